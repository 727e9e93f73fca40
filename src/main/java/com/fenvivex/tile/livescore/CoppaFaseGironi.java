/*
 * Four-page group screen: it passes the "Girone" stage and the group from "tipoFaseOGirone" to the
 * "Coppa" adapter kind, which Coppa and CoppaFaseEliminazione call with "Main" and "Eliminazione".
 */
package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * One group of a cup: standings, schedule, scorers and live. Extras "campionato" and
 * "tipoFaseOGirone" (the group letter).
 */
public class CoppaFaseGironi extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The standings page comes first here; the knockout screen has no such page.
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.ClassificaP1),
						getResources().getString(R.string.calendario),
						getResources().getString(R.string.MarcatoriP3),
						getResources().getString(R.string.LiveP2) },
				"Coppa", "Girone", intent.getStringExtra("tipoFaseOGirone"), intent.getStringExtra("campionato")));
	}
}
