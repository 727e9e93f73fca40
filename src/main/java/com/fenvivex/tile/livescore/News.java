/*
 * One-page news screen: it lifts the thread policy and then builds the "News" adapter kind, which
 * SchermataPagine.mostraPagine lays out.
 */
package com.fenvivex.tile.livescore;

import android.os.Bundle;
import android.os.StrictMode;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * News list.
 */
public class News extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Disk or network work on the main thread raises no thread policy violation.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { "News" },
				"News"));
	}
}
