// Stand-in for the two-way grid library's TwoWayGridView: lays out every adapter item in a grid of equal cells, scrolls vertically by dragging, reports item clicks.
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAbsListView {

	private ListAdapter adapter;
	private int cellWidth, cellHeight, columns = 1, contentHeight;
	private float lastY;
	private boolean dragging;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			creaFigli();
		}

		@Override
		public void onInvalidated() {
			creaFigli();
		}
	};

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		creaFigli();
	}

	// One child per adapter item; a click on a child becomes an item click.
	private void creaFigli() {
		// Builds every item view at once and never passes a recycled convertView, unlike the
		// library, which makes only the visible views and reuses them.
		removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int position = i;
				final View child = adapter.getView(i, null, this);
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						performItemClick(v, position, adapter.getItemId(position));
					}
				});
				addView(child);
			}
		}
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		cellWidth = 0;
		cellHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, unspecified);
			cellWidth = Math.max(cellWidth, child.getMeasuredWidth());
			cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
		}
		int padX = getPaddingLeft() + getPaddingRight();
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getChildCount() * cellWidth + padX : MeasureSpec.getSize(widthMeasureSpec);
		// The column count comes from the width alone; the library also lets the caller set the
		// number of columns, and this stub has no such setting.
		columns = Math.max(1, cellWidth == 0 ? 1 : (width - padX) / cellWidth);
		int rows = (getChildCount() + columns - 1) / columns;
		contentHeight = rows * cellHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
	}

	// Spare width is shared out evenly between and around the columns.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int gap = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight() - columns * cellWidth) / (columns + 1));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + gap + (i % columns) * (cellWidth + gap) + (cellWidth - child.getMeasuredWidth()) / 2;
			int top = getPaddingTop() + (i / columns) * cellHeight + (cellHeight - child.getMeasuredHeight()) / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		scrollTo(0, Math.min(getScrollY(), Math.max(0, contentHeight - getHeight())));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int y = getScrollY() + (int) (lastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
			lastY = ev.getY();
		}
		return true;
	}
}
