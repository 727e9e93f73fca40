/*
 * Shows one live match as a three-page pager (events, then each team's players) under a header
 * with both team logos, the score, the status and the clock, all filled from a LiveViewModel.
 * onCreate reads the match from the launching Intent, builds the pager and starts a 30-second
 * timer. Each tick posts to the UI thread, clears liveVm and calls aggiorna, which loads the model
 * in a background task and pushes its data into whichever page fragments exist. liveVm is the
 * shared state read by the page listener, the lineup navigation and the share text. The timer is
 * cancelled on pause, on back and before opening another screen, and onResume refreshes at once
 * and restarts it.
 */
package com.fenvivex.tile.livescore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;
import com.fenvivex.tile.livescore.Fragments.FragmentDettaglioLive;
import com.fenvivex.tile.livescore.model.StorageNotifiche;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import utility.App;
import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.ImageStorage;
import utility.NavigaHelper;

import viewmodel.LiveViewModel;

public class Live extends ActionBarActivity {

	FragmentAdapter        mAdapter;
	ViewPager              mPager;
	PageIndicator          mIndicator;
	int Number = 0;
	private GCMHelper gcm;
	
	private AdView adView;
	/**
	 * Latest model from a finished refresh; a timer tick sets it to null, and it stays null until
	 * the next answer arrives, which is why its readers check for null.
	 */
	private LiveViewModel liveVm;
	/**
	 * Copied from the launching Intent in onCreate; getStringExtra returns null for a missing
	 * extra, so these can be null despite the empty-string defaults.
	 */
	private String team1 ="";
	private String team2 ="";
	private String campionato = "";
	private String idPartita = "";
	/**
	 * Created lazily by whichever runs first, onCreateOptionsMenu or the notification item; values
	 * are looked up by idPartita.
	 */
	private StorageNotifiche appPrefs;
	 /**
	  * Each timerGO replaces both the timer and its task; a cancelled Timer cannot schedule again,
	  * so a new one is made every time.
	  */
	 Timer timer = new Timer();
	 TimerTask doAsynchronousTask = null;
	  /**
	   * Null until onCreateOptionsMenu runs; setIntent depends on it.
	   */
	  private ShareActionProvider myShareActionProvider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
		setContentView(R.layout.base_layout_live);
		// Lets network and disk work run on the main thread on API levels above Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); }
		Intent intent = getIntent();
		// Three titles (the events label and the two team names), matching pager positions 0 to 2
		// used by the listener and the refresh.
		mAdapter = new FragmentAdapter(getSupportFragmentManager(), 
				new String[] { getResources().getString(R.string.eventi),intent.getStringExtra("team1"),
			intent.getStringExtra("team2")},
		    "Live",intent.getStringExtra("campionato"),intent.getStringExtra("team1"),intent.getStringExtra("team2")
		    ,intent.getStringExtra("idpartita"), intent.getStringExtra("dateUtc"),
		    "");
		
		idPartita=intent.getStringExtra("idpartita");
		campionato=intent.getStringExtra("campionato");
		team1 = intent.getStringExtra("team1");
		team2 = intent.getStringExtra("team2");
		ImageView im1 = (ImageView)findViewById(R.id.logoTeam1Live);
		ImageView im2 = (ImageView)findViewById(R.id.logoTeam2Live);
		ImageStorage.setImageViewLogoSquadra(team1 + ".png",im1,this);
		ImageStorage.setImageViewLogoSquadra(team2 + ".png",im2,this);
	    
	    mPager = (ViewPager)findViewById(R.id.pager);
	    //importante per sapere l'adapter quanti frame deve tenere warm....
	    mPager.setOffscreenPageLimit(3);
	    mPager.setAdapter(mAdapter);
	    mPager.setCurrentItem(0);
	    mIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
	    mIndicator.setViewPager(mPager);
	   
	    try {
	    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
		
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				
				// Team lists are copied from liveVm only when the page has none yet, so a page
				// already filled by a refresh is not reloaded on every swipe. Before the first
				// answer liveVm is null: the answer fills the page.
				if (position == 1) {
					// Pages are found by a tag built from the pager id and the position; the
					// lookup returns null until the fragment for that page has been added.
					FragmentDettaglioLive obj = (FragmentDettaglioLive)
							getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
							
					if (obj != null) {
						if (liveVm != null && (obj.Squadra1 == null || obj.Squadra1.size() == 0)) {
							obj.Squadra1 = liveVm.Squadra1;
							obj.caricaGiocatori1();
						}
						//click su formazione
						obj.setCallback(new FragmentDettaglioLive.FormazioneClickCallback()
                         {
                             // Tapping the lineup on either team page runs navigaFormazione; the
                             // callback is set anew each time the page is selected.
                             public void formazionePressed()
                             {
                            	 navigaFormazione();
                             }
									
                         });
								
					}
						
				}
				
				else 
					if (position == 2) {
						FragmentDettaglioLive obj = (FragmentDettaglioLive)
								getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
								
						if (obj != null) {
							// Same rule as page 1, applied to Squadra2.
							if (liveVm != null && (obj.Squadra2 == null || obj.Squadra2.size() == 0)) {
								obj.Squadra2 = liveVm.Squadra2;
								obj.caricaGiocatori2();
							}
							
							//click su formazione
							obj.setCallback(new FragmentDettaglioLive.FormazioneClickCallback()
	                         {
	                             public void formazionePressed()
	                             {
	                            	 navigaFormazione();
	                             }
										
	                         });
						}
					}
			}
	    	
	    });
	    }catch (Exception err) {
	    	Log.e("MIODEBUG","timerGO Live ",err);
	    }
	    
	    
	    // onResume follows onCreate and cancels this timer before starting another.
	    timerGO();
	    // Used by the notification menu item to register or remove this match.
	    gcm = GCMHelper.getInstance(this.getApplicationContext(),this);
	   	adView = (AdView) findViewById(R.id.adView);
	   	// The banner is shown only after an ad loads and is hidden when loading fails.
	   	adView.setAdListener(new AdListener(){

	   		@Override
	   		public void onAdFailedToLoad(int errorCode) {
	   			if (adView!=null) adView.setVisibility(View.GONE);
	   			super.onAdFailedToLoad(errorCode);
	   		}

	   		@Override
	   		public void onAdLoaded() {
	   			if (adView!=null) adView.setVisibility(View.VISIBLE);
		   
	   			super.onAdLoaded();
	   		}
	   	});
		 AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .addTestDevice(App.TEST_DEVICE_ID)
		        .build();
						adView.loadAd(adRequest);
						// Sends one screen view named after this class.
						Tracker t = ((TileLiveScoreApp) getApplication()).getTracker(
						        TileLiveScoreApp.TrackerName.APP_TRACKER);
						t.setScreenName(this.getClass().getSimpleName());
						t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Stops the refresh timer before leaving. onResume restarts it on return. The lineup screen
	 * opens only when team 1 has at least one player name; otherwise, or while a reload has
	 * cleared liveVm, the tap does nothing and the timer keeps running.
	 */
	private void navigaFormazione() {
		if (liveVm == null || liveVm.arrayLineup1Name == null || liveVm.arrayLineup1Name.size() == 0) return;
		try {
	    	try {
	    		// Cancelled so no refresh runs while the lineup screen is open.
	    		if (timer!=null) timer.cancel();
	    		if (doAsynchronousTask!=null) doAsynchronousTask.cancel();
	    	}
	    	
	    	catch (Exception  err) {
	    		Log.e("MIODEBUG","onResume FragmentLive ",err);
	    	}
	    	try {
	    	// Every extra except the three match fields comes from the current liveVm, with three
	    	// string lists per team for names, positions and shirt numbers.
	    	Intent intent1 = new Intent(Live.this,CampoActivity.class);
			intent1.putExtra("campionato",campionato);
			intent1.putExtra("team1",team1);
			intent1.putExtra("team2",team2);
			intent1.putExtra("idTeam1",liveVm.id1);
			intent1.putExtra("idTeam2",liveVm.id2);
			intent1.putExtra("allenatoreTeam1",liveVm.allenatore1);
			intent1.putExtra("allenatoreTeam2",liveVm.allenatore2);
			intent1.putExtra("formazioneTeam1",liveVm.formazione1);
			intent1.putExtra("formazioneTeam2",liveVm.formazione2);
			intent1.putExtra("arbitro",liveVm.arbitro);
			intent1.putExtra("stadio",liveVm.stadio);
			intent1.putStringArrayListExtra("arrayLineup1Name",liveVm.arrayLineup1Name);
			intent1.putStringArrayListExtra("arrayLineup1Pos",liveVm.arrayLineup1Pos);
			intent1.putStringArrayListExtra("arrayLineup1ShirtNumber",liveVm.arrayLineup1ShirtNumber);
			intent1.putStringArrayListExtra("arrayLineup2Name",liveVm.arrayLineup2Name);
			intent1.putStringArrayListExtra("arrayLineup2Pos",liveVm.arrayLineup2Pos);
			intent1.putStringArrayListExtra("arrayLineup2ShirtNumber",liveVm.arrayLineup2ShirtNumber);
		
			startActivity (intent1);
			
	    	} catch (Exception err) { Log.d("ffff","");}
			
		}
		catch (Exception err) { Log.d("ffff","");}
	}

	public void timerGO() {
	    try {
	    	if (timer==null)	timer = new Timer();
	    	// Bound to the calling thread; onCreate and onResume call this on the UI thread, where
	    	// fragment lookups and view updates must happen.
	    	final Handler handler = new Handler();
	    	// Runs on the Timer's own thread, so it only posts work to the handler.
	    	doAsynchronousTask= new TimerTask () {
	    		@Override
	    		public void run() {
	    			handler.post(new Runnable() {
	    				public void run() {
	    					
	    					try { 
	    						FragmentDettaglioLive f=
	    					     (FragmentDettaglioLive)
	    						getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
	    						
	    					    // The tick is skipped when page 0 exists and its userControlBet
	    					    // reports showing; the next try comes 30 s later.
	    					    if (f == null || f.userControlBet==null || 
	    					    		!f.userControlBet.isShowing()) {
	    						// Clearing liveVm makes startBackgroundWork build a new
	    						// LiveViewModel instead of refreshing the old one.
	    						liveVm = null;
	    			    		aggiorna();
	    					    }
	    					} catch (Exception err) { }
	    				}
	    			});
	    		}
	    		};
	    		
	    		timer = new Timer();
	    		// First run 30000 ms after the call, then every 30000 ms: a call at t = 0
	    		// refreshes at 30 s, 60 s, 90 s and so on.
	    		timer.schedule(doAsynchronousTask,30000,30000);
	    	
	    }	catch (Exception err) {
	    	Log.e("MIODEBUG","timerGO Live ",err);
	    } 
	}
	
	private void aggiorna() {
		try {
			// The progress bar shown here is hidden again only in the page-0 branch of the result
			// handler.
			final LinearLayout ly = (LinearLayout)findViewById(R.id.linearLayoutProgressBar);
			ly.setVisibility(View.VISIBLE);
			GeneralAsyncTask myRequest = new GeneralAsyncTask(this);
		    myRequest.setOnResultsListener(new AsyncReusable() {
		    	// Receives the array returned by startBackgroundWork, whose first item is the
		    	// model.
		    	public void onResultsSucceeded(Object... result) {
		    		try { 
		    			liveVm = (LiveViewModel) result[0];
		    			FragmentDettaglioLive obj = (FragmentDettaglioLive) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		    		    // The header texts, the events and the hidden progress bar all depend on
		    		    // page 0, which the pager makes at its first layout: an answer that comes
		    		    // before that layout waits for it.
		    		    if (obj == null && !ViewCompat.isLaidOut(mPager)) {
		    		    	mPager.post(new Runnable() { public void run() { onResultsSucceeded(result); } });
		    		    	return;
		    		    }
		    		    if (obj != null) {
							((TextView)findViewById(R.id.Score)).setText(liveVm.Score);
							((TextView)findViewById(R.id.StatusText)).setText(liveVm.StatusText);
							((TextView)findViewById(R.id.Clock)).setText(liveVm.Clock);
							// Events are replaced as a whole and the page is redrawn by
							// caricaEventi.
							obj.Eventi = liveVm.Eventi;
							obj.caricaEventi();
							ly.setVisibility(View.GONE);
							// Rebuilds the share text so it carries the new score.
							setIntent();
		    		    
		    		    }
		    			
		    		    // Unlike the page listener, this overwrites the team lists even when a
		    		    // page already has them, so each answer refreshes every team page that
		    		    // exists.
		    		    FragmentDettaglioLive obj1 = (FragmentDettaglioLive) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		    		    if (obj1 != null) {
		    		    	obj1.Squadra1 = liveVm.Squadra1;
		    		    	obj1.caricaGiocatori1();
		    		    }
		    		    
		    		    FragmentDettaglioLive obj2 = 
		    	    			(FragmentDettaglioLive) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		    	    	if (obj2 != null) {
		    	    		obj2.Squadra2 = liveVm.Squadra2;
	    	    		
		    	    		obj2.caricaGiocatori2();
		    	    	}
		    	    	
		    	    } catch (Exception err) { Log.e("MIODEBUG","onResultsSucceeded Live ", err);}
		    	}
		    			
		    	@Override
				public Object[] startBackgroundWork(Object... objs) {
					// A liveVm that already exists is reused, and only a null one is recreated.
					// The work keeps it in vm and the result handler stores it back in liveVm
					// on the UI thread, so a timer tick that clears liveVm meanwhile does not
					// reach this work.
					LiveViewModel vm = liveVm;
					try {
		    		if (vm==null) {
		    		   vm = new LiveViewModel(getApplicationContext());
		    		}
		    			// Match data is fetched before the lineup; an exception in either is
		    			// logged and vm is still returned, so the handler gets whatever was
		    			// filled.
		    			vm.getLive(campionato, idPartita,false);
			    		vm.caricaFormazione();	
		    		} catch (Exception err) { Log.e("MIODEBUG","startBackgroundWork Live " ,err);}
					return new Object[] { vm };
				}
		    });
		    myRequest.execute();
			
		}
		catch (Exception err) { Log.e("MIODEBUG","aggiorna Live ",err); }
	}
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_live, menu);
		// Leagues listed in App.noDettaglio lose the menu_classificalive item.
		if (App.noDettaglio.contains(campionato)) {
			menu.removeItem(R.id.menu_classificalive);
		}
		MenuItem item = menu.findItem(R.id.menu_share);
		// The share provider exists only from here on, so setIntent is called now to fill it.
		myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
		setIntent();
		if (appPrefs == null)
		{
			appPrefs = new StorageNotifiche(getApplicationContext(),"NOTIFICHE");
		}
		
		// A non-empty stored value for this match gives the notification item the important icon;
		// otherwise the icon from the menu resource stays.
		String check = appPrefs.getValoreByKey(idPartita);
		if (check !=null &&
				!check.equals("")) {
			menu.findItem(R.id.menu_notificapartita).setIcon(R.drawable.ic_action_important);
			
		}
		
		return true;
	}
	private void setIntent()
	{
		try {
		// With team1 A, team2 B and score 2-1 the text is "#TileLiveScore A 2-1 B"; with no model
		// or no score it is "#TileLiveScore A B".
		Intent myIntent = new Intent();
	    myIntent.setAction(Intent.ACTION_SEND);
	    if (liveVm !=null &&
	    		liveVm.Score !=null)
	    myIntent.putExtra(Intent.EXTRA_TEXT, "#TileLiveScore " + team1 + " " +liveVm.Score  + " " + team2);
	    else
	    	myIntent.putExtra(Intent.EXTRA_TEXT, "#TileLiveScore " + team1 + " " + team2);
	    myIntent.setType("text/plain");
	    // Before onCreateOptionsMenu the provider is null; the exception is swallowed and no share
	    // intent exists until the menu is built.
	    myShareActionProvider.setShareIntent(myIntent);
		}
		catch (Exception err) { }
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		if (id == R.id.menu_aggiorna)
		{
			// A manual refresh keeps liveVm, so the background work refetches into the same model.
			aggiorna();
			
		}
		
		else if (id ==R.id.menu_notificapartita)
		{
			if (appPrefs == null)
			{
				appPrefs = new StorageNotifiche(getApplicationContext(),"NOTIFICHE");
			}
			
			// The stored value picks the request: non-empty sends "1" with the match id, empty or
			// missing sends "0".
			String check = appPrefs.getValoreByKey(idPartita);
			if (check !=null &&
					!check.equals(""))
			{
			
				GCMHelper.RegisterOrRemoveServerGMAAsyncTask bk = gcm.registerOrRemoveGCMAsync("1",idPartita);
				// A null task leaves the icon unchanged and sets no listener.
				if (bk != null)
				{
					// The icon flips before the answer; a null result restores the previous icon
					// and shows the retry message, any other result keeps it and shows Ok.
					item.setIcon(R.drawable.ic_action_not_important);
					bk.setOnResultsListener(new GCMHelper.TaskDelegate() {

						@Override
						public void taskCompletionResult(String result) {
							if (result !=null) {
								   item.setIcon(R.drawable.ic_action_not_important);
									Toast.makeText(getApplicationContext(), "Ok", Toast.LENGTH_LONG).show(); }
							else { 
								item.setIcon(R.drawable.ic_action_important);
								Toast.makeText(getApplicationContext(), R.string.Riprovapiutardi, Toast.LENGTH_LONG).show();  }
							
						}});
				}
			}
			else
			{
				GCMHelper.RegisterOrRemoveServerGMAAsyncTask bk = gcm.registerOrRemoveGCMAsync("0",idPartita);
				if (bk != null)
				{
					item.setIcon(R.drawable.ic_action_important);
					bk.setOnResultsListener(new GCMHelper.TaskDelegate() {

						@Override
						public void taskCompletionResult(String result) {
							if (result ==null) { 
								item.setIcon(R.drawable.ic_action_not_important);
								Toast.makeText(getApplicationContext(), R.string.Riprovapiutardi, Toast.LENGTH_LONG).show(); }
							else { 	 item.setIcon(R.drawable.ic_action_important);
							Toast.makeText(getApplicationContext(), "Ok", Toast.LENGTH_LONG).show(); }
						}});
				}
			}
			
			
		}
		else if (id ==R.id.menu_highlights) {
	    	// The timer is stopped before leaving for the highlights screen; this branch returns
	    	// true without calling super.
	    	try {
	    		if (timer!=null) timer.cancel();
	    		if (doAsynchronousTask!=null) doAsynchronousTask.cancel();
	    	}
	    	
	    	catch (Exception  err) {
	    		Log.e("MIODEBUG","onResume FragmentLive ",err);
	    	}
	    	Map<String, String> parametri = new HashMap<String, String>();
	    	parametri.put("idpartita", idPartita);
	    	parametri.put("campionato", campionato);
	    	NavigaHelper.naviga(this,Video.class,parametri);
		}
		else {
			if (id ==R.id.menu_legenda) {
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.legenda_layout);
				// Widens the dialog window to the full screen width.
				dialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
				dialog.setTitle(R.string.legenda);
				Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
				// se cliccato annulla
				dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
			
			// Only the league is passed; the standings screen needs no match id.
			if (id ==R.id.menu_classificalive)
			{
		    	try {
		    		if (timer!=null) timer.cancel();
		    		if (doAsynchronousTask!=null) doAsynchronousTask.cancel();
		    	}
		    	
		    	catch (Exception  err) {
		    		Log.e("MIODEBUG","onResume FragmentLive ",err);
		    	}
				
				Map<String, String> parametri = new HashMap<String, String>();
				
		    	parametri.put("campionato", campionato);
			    NavigaHelper.naviga(this,ClassificaLive.class,parametri);
			}
			
			// Everything not handled above, including the legenda and menu_classificalive items,
			// also goes to super, and its result is returned.
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret;
	}
	
	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
			// Cancelled after super returns.
			if (timer!=null) timer.cancel();
    		if (doAsynchronousTask!=null) doAsynchronousTask.cancel();	
		}
		catch (Exception err) { Log.e("MIODEBUG","onBackPressed Live " ,err);}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// No refresh while the screen is away or after it is gone; onResume starts the timer again.
		if (timer!=null) timer.cancel();
		if (doAsynchronousTask!=null) doAsynchronousTask.cancel();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
	    try {
	    	 super.onResume();
	    	 if (adView!=null) adView.resume();	
	    	try {
	    		// Both branches refresh, so each resume loads the match at once instead of waiting
	    		// 30 s for the first tick.
	    		if (liveVm==null) 
	    	   aggiorna();
	    		else {
	           aggiorna();}
	    	} catch(Exception err) {}
	    	
	   // The timer from onCreate or an earlier resume is cancelled first, so it does not keep
	   // running beside the one timerGO starts.
	   if (timer!=null) timer.cancel();
	   if (doAsynchronousTask!=null) doAsynchronousTask.cancel();
	   timerGO();

	    }
	    catch (Exception err) {
	    	Log.e("MIODEBUG","onResume FragmentLive ",err);
	    }
	}
}
