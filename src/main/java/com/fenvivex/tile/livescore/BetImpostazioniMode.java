package com.fenvivex.tile.livescore;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvivex.tile.livescore.Fragments.FragmentAdapter;
import com.fenvivex.tile.livescore.Fragments.FragmentBetImpostazioniMode;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import utility.App;
import utility.GenericHelper;
import utility.Risorse;

/**
 * Single-page screen for one account action, chosen by the "mode" extra that BetImpostazioni sets.
 */
public class BetImpostazioniMode extends FragmentActivity {

	//oggetti per creare i tab e stabilire che fragment utilizzare
	PageIndicator mIndicator;
	FragmentAdapter mAdapter;
	ViewPager mPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//nasconde la status bar e l'action bar NB bisogna dare lo stesso thema generale all'activity
	    GenericHelper.nascondiAppBar(this);
		
		setContentView(R.layout.base_layout);

		// mode sets both the tab title, through Risorse.getString, and the page FragmentAdapter
		// builds. The values sent in are login, butt_change_pas, email_change, add_email and
		// lost_pass_button.
		String mode=getIntent().getStringExtra("mode");
	
		mAdapter = new FragmentAdapter(getSupportFragmentManager(), new String[] { Risorse.getString(mode, getApplicationContext())},"BetImpostazioniMode", mode );
		

		mPager = (ViewPager)findViewById(R.id.pager);
		// There is only one page, so a limit of 1 already keeps it in memory.
		mPager.setOffscreenPageLimit(1); // impostiamo il numero di pagine da mantenere in memora cosi quando cambiamo pagina si aggiornano solo quelle visualizzate.
		mPager.setAdapter(mAdapter);

		mIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		
		adView = (AdView)findViewById(R.id.adView);

        // The banner is hidden on a failed load and shown again on a later successful one.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            	//Gesione cosa succede col bannere nascosto
                if (adView != null) {               	                	
                    adView.setVisibility(View.GONE);
                    
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
            	//Gesione cosa succede col bannere visualizzato
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }

        });       
        
        // The emulator and App.TEST_DEVICE_ID receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice(App.TEST_DEVICE_ID)
        .build();
        
        
        adView.loadAd(adRequest);
        
       
		
	}//onCreate
	//metodi callback
	public void Button_Login(View v){
		// Each button callback finds the only fragment by the same fixed tag and hands the click
		// to the matching fragment method.
		FragmentBetImpostazioniMode obj= (FragmentBetImpostazioniMode)getSupportFragmentManager().findFragmentByTag("android:switcher:2131099758:0");
		
		obj.Button_Login();//ora che abbiamo l'oggetto possiamo chiamare il metodo
	}
	public void Button_CambiaEmail(View v){
		FragmentBetImpostazioniMode obj= (FragmentBetImpostazioniMode)getSupportFragmentManager().findFragmentByTag("android:switcher:2131099758:0");
		
		obj.Button_CambiaEmail();//ora che abbiamo l'oggetto possiamo chiamare il metodo
	}
	public void Button_AggiungiEmail(View v){
		FragmentBetImpostazioniMode obj= (FragmentBetImpostazioniMode)getSupportFragmentManager().findFragmentByTag("android:switcher:2131099758:0");
		
		obj.Button_AggiungiEmail();//ora che abbiamo l'oggetto possiamo chiamare il metodo
	}
	public void Button_ResetPass(View v){
		FragmentBetImpostazioniMode obj= (FragmentBetImpostazioniMode)getSupportFragmentManager().findFragmentByTag("android:switcher:2131099758:0");
		
		obj.Button_ResetPass();//ora che abbiamo l'oggetto possiamo chiamare il metodo
	}
	public void Button_PasswordDimenticata(View v){
		FragmentBetImpostazioniMode obj= (FragmentBetImpostazioniMode)getSupportFragmentManager().findFragmentByTag("android:switcher:2131099758:0");
		
		obj.Button_PasswordDimenticata();//ora che abbiamo l'oggetto possiamo chiamare il metodo
	}
	public void Button_CambiaPassword(View v){
		FragmentBetImpostazioniMode obj= (FragmentBetImpostazioniMode)getSupportFragmentManager().findFragmentByTag("android:switcher:2131099758:0");
		
		obj.Button_CambiaPassword();//ora che abbiamo l'oggetto possiamo chiamare il metodo
	}
	//fine metodi callback
	/*
	 * region ads
	 */
	private AdView adView;
	
    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null){
        	adView.resume();
        }
       
    }
    @Override
    public void onPause() {
    	
    	// The ad is paused before super.onPause, resumed after super.onResume and destroyed before
    	// super.onDestroy.
    	if(adView!=null){
    		adView.pause();
    	}        
        super.onPause();
    }
    @Override
    public void onDestroy() {
    	if(adView!=null){
    		adView.destroy();
    	}
        
        super.onDestroy();
    }
    /*
     * endregion
     */
}
