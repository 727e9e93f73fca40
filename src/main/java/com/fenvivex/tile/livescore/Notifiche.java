/*
 * One page titled with the Setting2 string, filled by the adapter's "Notifiche" kind; the pager,
 * banner and analytics hit come from SchermataPagine.mostraPagine.
 */
package com.fenvivex.tile.livescore;

import android.os.Bundle;

import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;

/**
 * Team alerts: the teams to subscribe to.
 */
public class Notifiche extends SchermataPagine {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mostraPagine(new FragmentAdapter(getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.Setting2) },
				"Notifiche"));
	}
}
