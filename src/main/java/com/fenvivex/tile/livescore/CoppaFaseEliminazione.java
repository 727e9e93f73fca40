/*
 * Three-page knockout screen: it passes the "Eliminazione" stage and the round from
 * "tipoFaseOGirone" to the same "Coppa" adapter kind, so that kind shows this round's matches,
 * scorers and live.
 */
package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * One knockout round of a cup: matches, scorers and live. Extras "campionato" and
 * "tipoFaseOGirone" (the round, e.g. "1/8").
 */
public class CoppaFaseEliminazione extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The arguments follow the order kind, stage, round, championship, the same order that
		// Coppa and CoppaFaseGironi use.
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.calendario),
						getResources().getString(R.string.MarcatoriP3),
						getResources().getString(R.string.LiveP2) },
				"Coppa", "Eliminazione", intent.getStringExtra("tipoFaseOGirone"), intent.getStringExtra("campionato")));
	}
}
