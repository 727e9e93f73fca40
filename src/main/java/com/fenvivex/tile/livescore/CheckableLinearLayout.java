/*
 * Holds the checked flag in the layout itself, so isChecked answers even for a row that has no
 * text child; toggle and the list both go through setChecked, which copies the flag onto that
 * child.
 */
package com.fenvivex.tile.livescore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * Row root for lists with checked items: the list's checked state is shown by the child
 * CheckedTextView R.id.text.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	private boolean checked;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		CheckedTextView text = (CheckedTextView) findViewById(R.id.text);
		// A row without a CheckedTextView with id text still records the flag; only the display is
		// skipped.
		if (text != null) {
			text.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
