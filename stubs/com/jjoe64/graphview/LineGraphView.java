/*
 * Stand-in for the GraphView library's line chart (see GraphView.java): joins each series' points.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Only joins points; GraphView's version can also fill below.
 */
public class LineGraphView extends GraphView {

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, float[] x, float[] y, Paint paint) {
		for (int k = 1; k < x.length; k++) {
			if (!Float.isNaN(y[k - 1] + y[k] + x[k - 1] + x[k])) {
				canvas.drawLine(x[k - 1], y[k - 1], x[k], y[k], paint);
			}
		}
	}
}
