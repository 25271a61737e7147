/*
 * Stand-in for the GraphView library's colour style (see GraphView.java).
 */
package com.jjoe64.graphview;

/**
 * Holds only colours; GraphView's style carries more settings.
 */
public class GraphViewStyle {
	final int verticalLabelsColor;
	final int horizontalLabelsColor;
	final int gridColor;

	public GraphViewStyle(int verticalLabelsColor, int horizontalLabelsColor, int gridColor) {
		this.verticalLabelsColor = verticalLabelsColor;
		this.horizontalLabelsColor = horizontalLabelsColor;
		this.gridColor = gridColor;
	}
}
