/*
 * Base of the paged screens. A subclass builds a FragmentAdapter in onCreate and hands it to
 * mostraPagine, which hides the app bar, inflates base_layout, attaches the adapter to the pager
 * and the indicator, and starts the banner. mostraBanner is static, so OggiLive, which has a
 * different base class, uses it as well. The banner kept in adView is resumed, paused and
 * destroyed with the activity.
 */
package com.fenvivex.tile.livescore;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import utility.App;
import utility.GenericHelper;

/**
 * A screen of pages made as Campionato is: base_layout with the pager, its title indicator and the
 * ad banner, and a screen view sent to analytics.
 */
public abstract class SchermataPagine extends FragmentActivity {

	/**
	 * These three are set only by mostraPagine and stay null until it runs.
	 */
	PageIndicator mIndicator;
	FragmentAdapter mAdapter;
	ViewPager mPager;

	// to call from onCreate, after super.onCreate
	protected void mostraPagine(FragmentAdapter adapter) {
		// nasconde la status bar e l'action bar
		GenericHelper.nascondiAppBar(this);
		setContentView(R.layout.base_layout);

		mAdapter = adapter;
		mPager = (ViewPager) findViewById(R.id.pager);
		// every page is kept, so none is rebuilt on a swipe
		mPager.setOffscreenPageLimit(adapter.getCount());
		mPager.setAdapter(mAdapter);

		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		// The title indicator reads its titles from the pager's adapter, so the adapter must be
		// set first.
		mIndicator.setViewPager(mPager);

		adView = mostraBanner(this);
	}

	/**
	 * Loads the ad banner of base_layout, hidden while no ad is shown, and sends the screen view to
	 * analytics. Returns the banner, whose pause, resume and destroy follow the activity.
	 */
	static AdView mostraBanner(Activity activity) {
		// The activity must already show a layout holding R.id.adView, such as base_layout;
		// otherwise findViewById gives null and the next line throws.
		final AdView adView = (AdView) activity.findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load hides the banner so it takes no room; a later successful load
				// shows it again.
				adView.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});

		// The emulator and the device App.TEST_DEVICE_ID receive test ads instead of live ones.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(App.TEST_DEVICE_ID).build();
		adView.loadAd(adRequest);

		// The cast requires the application class to be TileLiveScoreApp, which creates the
		// tracker once and shares it across all screens.
		Tracker t = ((TileLiveScoreApp) activity.getApplication())
				.getTracker(TileLiveScoreApp.TrackerName.APP_TRACKER);
		// Each screen reports under its simple class name, for example "Coppa" or
		// "ProfiloSquadra".
		t.setScreenName(activity.getClass().getSimpleName());
		t.send(new HitBuilders.AppViewBuilder().build());
		return adView;
	}

	/*
	 * region ads
	 */
	private AdView adView;

	@Override
	public void onResume() {
		super.onResume();
		// A subclass that never calls mostraPagine leaves adView null, and these lifecycle methods
		// then skip the ad.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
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
