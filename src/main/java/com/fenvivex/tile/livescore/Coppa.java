/*
 * Five-page cup screen: the adapter gets the "Coppa" kind with the "Main" stage, an empty phase
 * and the championship extra, and SchermataPagine.mostraPagine lays it out.
 */
package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Cup screen: live, group grid, knockout grid, third-place match and final of the cup named by the
 * "campionato" extra.
 */
public class Coppa extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Only the first title comes from resources; the other four are fixed English strings.
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.LiveP2),
						"Groups",
						"Knockout",
						"3rd place",
						"Final" },
				"Coppa", "Main", "", intent.getStringExtra("campionato")));
	}
}
