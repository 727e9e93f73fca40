package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;
import com.fenvivex.tile.livescore.model.StorageNotifiche;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import utility.App;
import utility.GenericHelper;

/**
 * Championship screen with six tabs: live, table, calendar, scorers, yellow cards and red cards.
 * They are built for the championship named by the "campionato" extra.
 */
public class Campionato extends FragmentActivity {
	// //////////////////////////////////// << push code
	int Number = 0;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private AsyncTask<String, String, String> aggiornaRegIdTask;
	private StorageNotifiche appPrefs;

	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	public static String regId;

	// /////////////////////// end push code >>

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] mDrawerItemTitles;

	PageIndicator mIndicator;
	FragmentAdapter mAdapter;
	ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// nasconde la status bar e l'action bar NB bisogna dare lo stesso thema
		// generale all'activity
		GenericHelper.nascondiAppBar(this);
		setContentView(R.layout.base_layout);

		// The "campionato" extra goes unchanged to FragmentAdapter. If it is absent,
		// getStringExtra returns null and null is passed on.
		Intent intent = getIntent();
		// da qui in poi usi adapter generico
		mAdapter = new FragmentAdapter(
				getSupportFragmentManager(),
				new String[] { getResources().getString(R.string.LiveP2),
						getResources().getString(R.string.ClassificaP1),
						getResources().getString(R.string.calendario),
						getResources().getString(R.string.MarcatoriP3),
						getResources()
								.getString(R.string.StatCartellinoGiallo),
						getResources().getString(R.string.StatCartellinoRosso) },
				"Campionato", "Main", "",
				intent.getStringExtra("campionato"));

		mPager = (ViewPager) findViewById(R.id.pager);
		// With six pages, a limit of 5 already keeps them all. 6 covers every tab, so none is
		// rebuilt on a swipe.
		mPager.setOffscreenPageLimit(6); // impostiamo il numero di pagine da
											// mantenere in memora cosi quando
											// cambiamo pagina si aggiornano
											// solo quelle visualizzate.
		mPager.setAdapter(mAdapter);

		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		adView = (AdView) findViewById(R.id.adView);

		// The banner stays hidden after a failed load and reappears only when a later load
		// succeeds.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Gesione cosa succede col bannere nascosto
				if (adView != null) {
					adView.setVisibility(View.GONE);
				}
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				// Gesione cosa succede col bannere visualizzato
				if (adView != null) {
					adView.setVisibility(View.VISIBLE);
				}
				super.onAdLoaded();
			}

		});

		// The emulator and App.TEST_DEVICE_ID are registered as test devices and receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(App.TEST_DEVICE_ID).build();

		// After the ad request, one screen view is sent under the class's simple name, so renaming
		// this class changes the reported screen.
		adView.loadAd(adRequest);

		// begin Google Analytics
		// Get tracker.
		Tracker t = ((TileLiveScoreApp) this.getApplication())
				.getTracker(TileLiveScoreApp.TrackerName.APP_TRACKER);

		// Set screen name.
		// Where path is a String representing the screen name.
		t.setScreenName(this.getClass().getSimpleName());

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		// end

	}// onCreate
	/*
	 * region ads
	 */
	private AdView adView;

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	public void onPause() {

		// The ad is paused before super.onPause, resumed after super.onResume and destroyed before
		// super.onDestroy.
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
