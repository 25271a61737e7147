/*
 * Stand-in for the GraphView chart library (its 3.x API), which Maven Central does not serve. A
 * small working chart written from this app's calls: it scales every series to the view, draws the
 * title, grid lines with their values, the horizontal labels and each series in its colour.
 */
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * This is a plain View that scales to the data's own range, with no viewport, scrolling, zooming
 * or manual Y bounds; the library's GraphView offers all of these.
 */
public abstract class GraphView extends View {

	public static class GraphViewData {
		final double valueX;
		final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private final String title;
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private String[] horizontalLabels = {};
	private GraphViewStyle style = new GraphViewStyle(Color.BLACK, Color.BLACK, Color.GRAY);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void setHorizontalLabels(String[] horizontalLabels) {
		this.horizontalLabels = horizontalLabels;
		invalidate();
	}

	public void setGraphViewStyle(GraphViewStyle style) {
		this.style = style;
		invalidate();
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	/** Draws one series whose points are already in view coordinates; NaN marks a skipped point. */
	protected abstract void drawSeries(Canvas canvas, float[] x, float[] y, Paint paint);

	@Override
	protected void onDraw(Canvas canvas) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				if (Double.isNaN(d.valueX) || Double.isNaN(d.valueY)) continue;
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		}
		float text = 12 * getResources().getDisplayMetrics().density;
		float left = 3 * text, top = 2 * text, right = getWidth() - text, bottom = getHeight() - 2 * text;
		float w = right - left, h = bottom - top;
		paint.setTextSize(text);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(style.horizontalLabelsColor);
		canvas.drawText(title, getWidth() / 2f, 1.3f * text, paint);
		for (int l = 0; l < horizontalLabels.length; l++) {
			canvas.drawText(horizontalLabels[l], left + w * (l + 0.5f) / horizontalLabels.length, bottom + 1.5f * text, paint);
		}
		if (minX > maxX) return;
		double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int g = 0; g <= 4; g++) {
			float gy = bottom - h * g / 4;
			paint.setColor(style.gridColor);
			canvas.drawLine(left, gy, right, gy, paint);
			paint.setColor(style.verticalLabelsColor);
			canvas.drawText(String.valueOf(Math.round(minY + spanY * g / 4)), left - text / 3, gy + text / 3, paint);
		}
		paint.setStrokeWidth(text / 4);
		for (GraphViewSeries s : series) {
			float[] x = new float[s.values.length], y = new float[s.values.length];
			for (int k = 0; k < s.values.length; k++) {
				x[k] = (float) (left + (s.values[k].valueX - minX) / spanX * w);
				y[k] = (float) (bottom - (s.values[k].valueY - minY) / spanY * h);
			}
			paint.setColor(s.style.color);
			drawSeries(canvas, x, y, paint);
		}
	}
}
