/*
 * Shows a paged screen with one page titled "Info", built by a FragmentAdapter from the string
 * "Info" and displayed through mostraPagine.
 */
package com.fenvivex.tile.livescore;

import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Info page.
 */
public class Info extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { "Info" },
				"Info"));
	}
}
