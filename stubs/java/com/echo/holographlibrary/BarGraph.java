// Stand-in for the chart library's BarGraph: draws its bars side by side, upward for positive values and downward for negative ones.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarGraph extends View {

	private ArrayList<Bar> bars = new ArrayList<Bar>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrayList<Bar> getBars() {
		return bars;
	}

	public void setBars(ArrayList<Bar> bars) {
		this.bars = bars;
		invalidate();
	}

	/**
	 * Only the bar rectangles are drawn here; the library's BarGraph also writes each bar's name
	 * beneath it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (bars.isEmpty())
			return;
		float max = 0, min = 0;
		for (Bar bar : bars) {
			max = Math.max(max, bar.getValue());
			min = Math.min(min, bar.getValue());
		}
		float range = max - min > 0 ? max - min : 1;
		float left = getPaddingLeft(), top = getPaddingTop();
		float w = getWidth() - left - getPaddingRight();
		float h = getHeight() - top - getPaddingBottom();
		float slot = w / bars.size(), gap = slot / 10;
		float zero = top + h * max / range;
		for (int i = 0; i < bars.size(); i++) {
			float y = zero - h * bars.get(i).getValue() / range;
			paint.setColor(bars.get(i).getColor());
			canvas.drawRect(left + i * slot + gap, Math.min(y, zero), left + (i + 1) * slot - gap, Math.max(y, zero), paint);
		}
	}
}
