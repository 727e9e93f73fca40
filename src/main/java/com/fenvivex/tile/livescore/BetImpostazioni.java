package com.fenvivex.tile.livescore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;
import com.fenvivex.tile.livescore.Fragments.FragmentProfiloUtente;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.HashMap;
import java.util.Map;

import utility.App;
import utility.NavigaHelper;
import utility.SettingHepler;

import viewmodel.ProfiloUtenteViewModel;

/**
 * Bet screen with four tabs. Each account action opens BetImpostazioniMode with a "mode" extra,
 * and its results are forwarded to the profile tab.
 */
public class BetImpostazioni extends ActionBarActivity {
	PageIndicator mIndicator;
	FragmentAdapter mAdapter;
	ViewPager mPager;

	public ProfiloUtenteViewModel profiloVm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The view model must exist before the adapter is built, because it is handed to the
		// adapter as its last argument. After a rotation the pages keep the one they had.
		profiloVm = (ProfiloUtenteViewModel) getLastCustomNonConfigurationInstance();
		if (profiloVm == null) {
			profiloVm = new ProfiloUtenteViewModel(getApplicationContext());
		}

		setContentView(R.layout.base_layout);

		mAdapter = new FragmentAdapter(getSupportFragmentManager(),
				new String[] {
						getResources().getString(R.string.bet_profilo_utente),
						getResources()
								.getString(R.string.bet_ultime_scommesse),
						getResources().getString(R.string.bet_quote),
						getResources().getString(R.string.ClassificaP1) }, "Bet", profiloVm);

		mPager = (ViewPager) findViewById(R.id.pager);
		// Any of the four pages has at most three neighbours, so a limit of 4 keeps every tab
		// alive and none is rebuilt on a swipe.
		mPager.setOffscreenPageLimit(4); // impostiamo il numero di pagine da
											// mantenere in memora cosi quando
											// cambiamo pagina si aggiornano solo
											// quelle visualizzate.
		mPager.setAdapter(mAdapter);

		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		adView = (AdView) findViewById(R.id.adView);

		// The banner stays hidden after a failed load and is shown again only when a later load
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

		// The emulator and App.TEST_DEVICE_ID are registered as test devices, so they receive test
		// ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(App.TEST_DEVICE_ID).build();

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

	} // onCreate

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return profiloVm;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu is inflated only when both username and password are stored. Otherwise the menu
		// stays empty, and true is still returned.
		String username = SettingHepler
				.getPreferencesData("USERPROFILE", "bet-username", this);

		String password = SettingHepler
				.getPreferencesData("USERPROFILE", "bet-password", this);

		if (username != null && password != null) {
			getMenuInflater().inflate(R.menu.user_profile, menu);// carichiamo il
																	// menu con
																	// logout,
																	// cambia
																	// pass,add/remove
																	// email
			String email = SettingHepler.getPreferencesData("USERPROFILE",
					"bet-email", this);
			// The same item either changes or adds the email, depending on whether one is stored.
			// onOptionsItemSelected checks this again.
			MenuItem mi = menu.findItem(R.id.add_or_remove_email);

			if (email != null) {
				mi.setTitle(getString(R.string.email_change));
			} else {
				mi.setTitle(getString(R.string.add_email));
			}
		}

		return true;
	}

	// metodo per gestire i click
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.butt_change_pas:
			// qui abbiamo selezionato cambia password facciamo partire beimpostazioni mode
			// e con l'intent passiamo la modalita ossia cambia password
			Map<String, String> parametri1 = new HashMap<String, String>();
			// These mode strings must match what BetImpostazioniMode passes to Risorse.getString
			// and FragmentAdapter, which use them to pick the title and the page.
			parametri1.put("mode", "butt_change_pas");

			NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
					BetImpostazioniMode.class, parametri1);

			break;
		case R.id.add_or_remove_email:
			// qui abbiamo selezionato cambia email facciamo partire beimpostazioni mode
			// e con l'intent passiamo la modalita ossia cambia/aggiungi email
			String email = SettingHepler.getPreferencesData("USERPROFILE",
					"bet-email", this);

			// Preferences are read again at click time instead of relying on the title set when
			// the menu was built.
			if (email != null) {
				Map<String, String> parametri2 = new HashMap<String, String>();
				parametri2.put("mode", "email_change");

				NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
						BetImpostazioniMode.class, parametri2);
			} else {
				Map<String, String> parametri3 = new HashMap<String, String>();
				parametri3.put("mode", "add_email");

				NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
						BetImpostazioniMode.class, parametri3);
			}

			break;
		// Logout removes all three stored keys, so a later onCreateOptionsMenu finds no
		// credentials and inflates no items.
		case R.id.logout:
			// delete account data from preferences
			SettingHepler
					.deleteFromPreferences("USERPROFILE", "bet-username", this);
			SettingHepler
					.deleteFromPreferences("USERPROFILE", "bet-password", this);
			SettingHepler.deleteFromPreferences("USERPROFILE", "bet-email",
					this);

			// redirect to main activity
			Map<String, String> parametri = new HashMap<String, String>();
			// Earlier activities are removed on the way back to MainActivity, and finish closes
			// this one too.
			NavigaHelper.navigaRimuoviPrecedenti(this, MainActivity.class, parametri);
			finish();
			break;

		}
		return false;
	}// public boolean onOptionsItemSelected(MenuItem item)

	/*
	 * region metodi
	 */

	public void Button_Registra(View v) {

		// The profile fragment is looked up by a fixed tag string. findFragmentByTag returns null
		// when no fragment carries that tag.
		FragmentProfiloUtente obj = (FragmentProfiloUtente) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:2131099758:0");
		obj.Button_Registra();// ora che abbiamo l'oggetto possiamo chiamare il
								// metodo
	}

	public void Button_Login(View v) {
		// faccio partire beimpostazioni mode e con l'intent passiamo la
		// modalita ossia login
		Map<String, String> parametri = new HashMap<String, String>();
		parametri.put("mode", "login");

		NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
				BetImpostazioniMode.class, parametri);

	}

	public void Button_CambiaPasswordMode(View v) {
		// qui abbiamo selezionato cambia password facciamo partire
		// beimpostazioni mode
		// e con l'intent passiamo la modalita ossia cambia password
		Map<String, String> parametri = new HashMap<String, String>();
		parametri.put("mode", "butt_change_pas");

		NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
				BetImpostazioniMode.class, parametri);

	}

	public void Button_CambiaEmailMode(View v) {
		// qui abbiamo selezionato cambia email facciamo partire
		// beimpostazioni mode
		// e con l'intent passiamo la modalita ossia cambia email
		Map<String, String> parametri = new HashMap<String, String>();
		parametri.put("mode", "email_change");

		NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
				BetImpostazioniMode.class, parametri);

	}

	public void Button_AggiungiEmailMode(View v) {
		// qui abbiamo selezionato aggiungi email facciamo partire
		// beimpostazioni mode
		// e con l'intent passiamo la modalita ossia aggiungi email
		Map<String, String> parametri = new HashMap<String, String>();
		parametri.put("mode", "add_email");

		NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
				BetImpostazioniMode.class, parametri);

	}

	public void Button_LostPasswordMode(View v) {
		// qui abbiamo selezionato password dimenticata facciamo partire
		// beimpostazioni mode
		// e con l'intent passiamo la modalita ossia password dimenticata
		Map<String, String> parametri = new HashMap<String, String>();
		parametri.put("mode", "lost_pass_button");

		NavigaHelper.navigaPerRisultato(this, getApplicationContext(),
				BetImpostazioniMode.class, parametri);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// inoltriamo il risultato al fragment del profilo utente

		FragmentProfiloUtente obj = (FragmentProfiloUtente) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:2131099758:0");

		// Results are passed on only while the profile fragment exists; otherwise they are
		// dropped.
		if (obj != null) {
			obj.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*
	 * endregion
	 */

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

		// The ad is paused before super.onPause and resumed after super.onResume, so it runs only
		// while the activity is in the foreground.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The banner is destroyed before the activity itself is torn down.
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}
	/*
	 * endregion
	 */
}
