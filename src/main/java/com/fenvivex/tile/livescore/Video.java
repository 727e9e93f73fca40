/*
 * One "Video" page: the adapter gets the "Video" kind, then the championship and the match id, in
 * that order, and SchermataPagine.mostraPagine builds the screen around it.
 */
package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Highlights of the match named by the "idpartita" and "campionato" extras.
 */
public class Video extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra reaches the adapter as null.
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { "Video" },
				"Video", intent.getStringExtra("campionato"), intent.getStringExtra("idpartita")));
	}
}
