/*
 * Opens a one-page screen whose title is the "nome" extra. All five intent extras go to the
 * FragmentAdapter after the string "ProfiloCalciatoreDettaglio".
 */
package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Matches behind one statistic of a player. Extras "stage", "idGiocatore", "idStatistiche", "link"
 * and "nome".
 */
public class ProfiloCalciatoreDettaglio extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getStringExtra gives null for any extra the starting intent left out, and such nulls are
		// passed on unchecked, in the order stage, idGiocatore, idStatistiche, link, nome.
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { intent.getStringExtra("nome") },
				"ProfiloCalciatoreDettaglio", intent.getStringExtra("stage"), intent.getStringExtra("idGiocatore"), intent.getStringExtra("idStatistiche"), intent.getStringExtra("link"), intent.getStringExtra("nome")));
	}
}
