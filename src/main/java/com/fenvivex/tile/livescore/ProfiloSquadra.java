package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Team screen: table row, calendar, scorers, yellow and red cards. Extras "campionato", "id" (team id)
 * and "nome" (team name).
 */
public class ProfiloSquadra extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.ClassificaP1),
						getResources().getString(R.string.calendario),
						getResources().getString(R.string.MarcatoriP3),
						getResources().getString(R.string.StatCartellinoGiallo),
						getResources().getString(R.string.StatCartellinoRosso) },
				"ProfiloSquadra", intent.getStringExtra("campionato"), intent.getStringExtra("id"), intent.getStringExtra("nome")));
	}
}
