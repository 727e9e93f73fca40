package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Player screen: biography and statistics of the player of the "id" and "nome" extras.
 */
public class ProfiloCalciatore extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { "Profile",
						"Statistics" },
				"ProfiloCalciatore", "", intent.getStringExtra("id"), intent.getStringExtra("nome")));
	}
}
