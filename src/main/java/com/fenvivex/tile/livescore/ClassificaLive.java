/*
 * One-page screen: the adapter gets the standings title, the "ClassificaLive" kind and the
 * championship from the intent, and SchermataPagine.mostraPagine lays it out.
 */
package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Live standings of the championship named by the "campionato" extra.
 */
public class ClassificaLive extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing "campionato" extra reaches the adapter as null.
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.ClassificaP1) },
				"ClassificaLive", intent.getStringExtra("campionato")));
	}
}
