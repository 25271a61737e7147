/*
 * Stand-in for the GraphView library's data series (see GraphView.java): points and a colour.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

/**
 * Ignores description, which GraphView keeps for legends.
 */
public class GraphViewSeries {

	public static class GraphViewSeriesStyle {
		public int color;
	}

	final GraphViewSeriesStyle style;
	final GraphViewData[] values;

	public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewData[] values) {
		this.style = style;
		this.values = values;
	}
}
