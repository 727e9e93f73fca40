package com.fenvivex.tile.livescore;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.fenvivex.tile.livescore.adapter.ArrayAdapterCampionati;
import com.fenvivex.tile.livescore.model.MenuPrincipale;
import com.fenvivex.tile.livescore.model.MenuPrincipaleMain;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import utility.MyStorageManager;

/**
 * Lets the user reorder the championships stored in PreferenzeCampionati.xml by drag and drop.
 */
public class Campionati extends ActionBarActivity {
	DragSortListView campionatiListView;
	ArrayAdapterCampionati aAdpt = null;
	MenuPrincipaleMain menuPrincipale = null;

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) { // from is an index into our
												// adapter
			if (from != to) {
				// A drop at the same index changes nothing. Otherwise the item is removed and then
				// inserted at to, which becomes its final index: in [A,B,C], from 0 to 2 gives
				// [B,C,A].
				DragSortListView list = campionatiListView;
				MenuPrincipale item = aAdpt.getItem(from);
				aAdpt.remove(item);
				aAdpt.insert(item, to);
				// Checked states move with the item so they stay on the same row.
				list.moveCheckState(from, to);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campionati_layout);
		campionatiListView = (DragSortListView) findViewById(android.R.id.list);//id dato alla lista nel layout della activity
		menuPrincipale = MyStorageManager
				.DeserializzaInternalStorage(MenuPrincipaleMain.class,
						"PreferenzeCampionati.xml", this);

		// With no stored file, or an empty list, the adapter stays null and the list shows
		// nothing.
		if (menuPrincipale != null) {
			if (menuPrincipale.listaTile != null
					&& menuPrincipale.listaTile.size() > 0) {

				aAdpt = new ArrayAdapterCampionati(menuPrincipale.listaTile,
						this, campionatiListView);
			}
		}

		campionatiListView.setDropListener(onDrop);
		campionatiListView.setAdapter(aAdpt);// impostiamo il dragSortListView
												// di questa activity con
												// l'adapter corretto
		
	}//onCreate
	
	@Override
	public void onBackPressed() {// override del metodo on back del componente
									// phone

		// salviamo l'ordine solo se le preferenze sono state caricate
		if (menuPrincipale != null && aAdpt != null) {
			// The new order is saved only on back press, and only when preferences were loaded.
			menuPrincipale.listaTile = (ArrayList)aAdpt.menuList;

			MyStorageManager.SerializzaInternalStorage(menuPrincipale, "PreferenzeCampionati.xml",
			 this);
		}

		super.onBackPressed();
	}

}//classe
