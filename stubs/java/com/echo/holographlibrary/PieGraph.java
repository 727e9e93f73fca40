// Stand-in for the chart library's PieGraph: draws its slices as a ring, each slice's angle proportional to its value.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * This stub has no touch handling, unlike the library's PieGraph, which reports a touched slice to
 * its OnSliceClickedListener.
 */
public class PieGraph extends View {

	private final ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int innerCircleRatio; // inner radius as a fraction of the outer one, in 255ths
	private int padding; // gap between slices, in degrees

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrayList<PieSlice> getSlices() {
		return slices;
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	public void setInnerCircleRatio(int innerCircleRatio) {
		this.innerCircleRatio = innerCircleRatio;
		invalidate();
	}

	public void setPadding(int padding) {
		this.padding = padding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice slice : slices)
			total += Math.max(0, slice.getValue());
		if (total <= 0)
			return;
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
		float outer = Math.min(w, h) / 2, inner = outer * innerCircleRatio / 255f;
		RectF outerRect = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
		RectF innerRect = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
		float start = -90;
		for (PieSlice slice : slices) {
			float sweep = 360 * Math.max(0, slice.getValue()) / total;
			float gap = slices.size() > 1 ? Math.min(padding, sweep) / 2f : 0;
			path.reset();
			path.arcTo(outerRect, start + gap, sweep - 2 * gap);
			path.arcTo(innerRect, start + sweep - gap, -(sweep - 2 * gap));
			path.close();
			paint.setColor(slice.getColor());
			canvas.drawPath(path, paint);
			start += sweep;
		}
	}
}
