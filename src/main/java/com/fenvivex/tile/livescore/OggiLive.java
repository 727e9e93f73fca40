/*
 * Builds the same pager, indicator and banner as SchermataPagine, but by hand, because it extends
 * ActionBarActivity and so can carry an options menu; the banner and analytics hit come from
 * SchermataPagine.mostraBanner. The single page is a FragmentOggiLive, and the menu item reaches
 * that page through its pager tag to open the filter menu. The ad view is resumed, paused and
 * destroyed along with the activity.
 */
package com.fenvivex.tile.livescore;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;
import com.fenvivex.tile.livescore.Fragments.FragmentOggiLive;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * All of today's matches, grouped by competition; the menu item sorts them by competition, day or
 * status.
 */
public class OggiLive extends ActionBarActivity {

	/**
	 * Menu.FIRST is the lowest id for app items; onOptionsItemSelected matches the only item by
	 * this id.
	 */
	private static final int MENU_FILTRA = Menu.FIRST;

	PageIndicator mIndicator;
	FragmentAdapter mAdapter;
	ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);

		mAdapter = new FragmentAdapter(getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.tileTuttePartite) },
				"OggiLive");

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(mAdapter);

		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		// mostraBanner also reports this screen to analytics under the name "OggiLive".
		adView = SchermataPagine.mostraBanner(this);
	}// onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title comes from R.string.filtra; the item sits in the action bar when there is room
		// and in the overflow otherwise.
		MenuItem item = menu.add(Menu.NONE, MENU_FILTRA, Menu.NONE, R.string.filtra);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_FILTRA) {
			// Finds the fragment of page 0 by its pager tag, built from the pager id; the cast
			// assumes that this page is a FragmentOggiLive.
			FragmentOggiLive obj = (FragmentOggiLive) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
			// When no fragment has that tag, the tap is still consumed but does nothing.
			if (obj != null) {
				obj.mostraMenuFiltro();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * region ads
	 */
	private AdView adView;

	@Override
	public void onResume() {
		super.onResume();
		// adView stays null only if onCreate never reached mostraBanner.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause, and destroyed before super.onDestroy, so it stops
		// while the activity is still alive.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	/*
	 * endregion
	 */
}
