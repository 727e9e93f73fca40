/*
 * One page titled "Widget", filled by the adapter's "WidgetTutorial" kind;
 * SchermataPagine.mostraPagine adds the pager, the indicator, the banner and the analytics hit.
 */
package com.fenvivex.tile.livescore;

import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Widget tutorial page.
 */
public class WidgetTutorial extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { "Widget" },
				"WidgetTutorial"));
	}
}
