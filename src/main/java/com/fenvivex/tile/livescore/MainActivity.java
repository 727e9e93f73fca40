/*
 * The app's main screen. It builds a navigation drawer of headers and entries, and a horizontal
 * grid of tiles. The tiles come from a bundled XML preferences asset merged with the copy kept in
 * internal storage. onCreate also starts a background GCMHelper init, a once-a-day loyalty-points
 * post for saved bet credentials, the app rater and an analytics screen hit. creaMenu needs
 * setContentView to have run first, because it looks up the grid. onResume rebuilds the grid only
 * when needRefresh finds that the stored enabled tiles no longer match the ones the adapter shows.
 */
package com.fenvivex.tile.livescore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterDrawer;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterImageThumbnail;
import com.fenvivex.tile.livescore.model.HeaderDrawer;
import com.fenvivex.tile.livescore.model.ItemDrawer;
import com.fenvivex.tile.livescore.model.MenuPrincipale;
import com.fenvivex.tile.livescore.model.MenuPrincipaleMain;
import com.fenvivex.tile.livescore.rate.AppRater;
import com.viewpagerindicator.PageIndicator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import utility.AsyncReusable;
import utility.Data;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.MyStorageManager;
import utility.NavigaHelper;
import utility.Risorse;
import utility.Server;
import utility.SettingHepler;

public class MainActivity extends ActionBarActivity{
	
	int Number=0;
	/**
	 * Holds the Activity so the anonymous drawer listener can hand it to AppRater.rateNow.
	 */
	private Activity act;
	private DrawerLayout mDrawerLayout;
	private  ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] mDrawerItemTitles;
	private ShareActionProvider myShareActionProvider;
	private TwoWayGridView mImageGrid;
	private ArrayAdapterImageThumbnail imageAdapter;
  	private AdView adView;
  	PageIndicator mIndicator;
  	ViewPager mPager;
  	public static String regId;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout_mainpage);
        act=this;
        // Both titles start as the activity title and are never reassigned here, so the drawer
        // toggle sets the same title on open and on close.
        mTitle = mDrawerTitle = getTitle();
        
        mDrawerItemTitles = new String[]{"Info","Notifiche",Risorse.getString("campionati", this),"bla"};
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
     
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        
       
        
        // Mixes HeaderDrawer and ItemDrawer objects in display order; ArrayAdapterDrawer renders
        // them and the click listener tells them apart by class.
        List<Object> datas = new ArrayList<Object>();
        
        datas.add(new HeaderDrawer("TILE LIVESCORE"));
        //oggi
        datas.add(new ItemDrawer(getString(R.string.tileTuttePartite),R.drawable.tuttirisultati,OggiLive.class));
        //scommesse
        datas.add(new ItemDrawer(getString(R.string.bet_user_control_scommetti),R.drawable.tilescommetti,BetImpostazioni.class));
        //news
        datas.add(new ItemDrawer("News",R.drawable.newsicon,News.class));
        //widget
        datas.add(new ItemDrawer("Widget",R.drawable.widgeticon,WidgetTutorial.class));
        
        datas.add(new HeaderDrawer(getString(R.string.Setting).toUpperCase()));
        //campionati
        datas.add(new ItemDrawer(getString(R.string.campionati),R.drawable.leaguesicon,Campionati.class));
        //notifiche
        datas.add(new ItemDrawer(getString(R.string.Setting2),R.drawable.alarmicon,Notifiche.class));
        //vota
    	String cleanText = getString(R.string.vota).replace(".","");
        // The rate entry has no target class; the click listener recognises it only by this
        // drawable, so changing the image breaks the rate action.
        datas.add(new ItemDrawer(cleanText,R.drawable.stella_bianca));
      //info
        datas.add(new ItemDrawer("Info",R.drawable.smile,Info.class));
        
        
        ArrayAdapterDrawer adapterDrawer = new ArrayAdapterDrawer(datas,this);
        mDrawerList.setAdapter(adapterDrawer);
        
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The exact class comparison ignores headers, and would also ignore any subclass
				// of ItemDrawer.
				if( parent.getAdapter().getItem(position).getClass().equals(ItemDrawer.class))
				{
					ItemDrawer item = (ItemDrawer) parent.getAdapter().getItem(position);
					if(item.classe!=null)
					{
						Map<String, String> parametri = new HashMap<String,String>();
						// Every drawer screen is opened with an empty parameter map from the
						// application context.
						NavigaHelper.naviga(getApplicationContext(), item.classe, parametri);
						
					}
					else
					{
						if(item.image== R.drawable.stella_bianca)
						{
							AppRater.rateNow(act);
						}
					}
				
				}
			}
		
		});
        
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The arguments are the drawer icon and the two accessibility strings for opening and
        // closing.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  
                mDrawerLayout,        
                R.drawable.regular_goal,  
                R.string.appBarAggiorna,  
                R.string.chiudi  
                ) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                // Invalidating the menu makes onCreateOptionsMenu run again, which also reinstalls
                // the share intent.
                supportInvalidateOptionsMenu(); 
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu(); 
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        
        try {
			// The helper is obtained on the UI thread, while init(0) runs in the background task.
			// A failure there is only printed, and the null result makes onResultsSucceeded a
			// no-op.
			final GCMHelper gcm=GCMHelper.getInstance(getApplicationContext(), this);
			
			GeneralAsyncTask myRequest= new GeneralAsyncTask(this);
			myRequest.setOnResultsListener(new AsyncReusable()
			{

				@Override
				public Object[] startBackgroundWork(Object... paramsImport) {
					try
					{
						gcm.init(0);
					}
					catch(Exception ec2)
					{
						
						ec2.printStackTrace();
					}
					return null;
				}

				@Override
				public void onResultsSucceeded(Object[] result) {
				}

			});
			myRequest.execute();
			
		}
		catch (Exception e) 
		{
		e.printStackTrace();
		}
       
		// creaMenu needs the grid view from the layout set above; aggiornaPunti only reads
		// preferences and may start a network post.
		creaMenu();
		aggiornaPunti();
        AppRater.app_launched(this);
        // The tracker comes from the Application object, and the screen name sent is the simple
        // class name, "MainActivity".
        Tracker t = ((TileLiveScoreApp) this.getApplication()).getTracker(
                TileLiveScoreApp.TrackerName.APP_TRACKER);
            t.setScreenName(this.getClass().getSimpleName());
            t.send(new HitBuilders.AppViewBuilder().build());
        Log.d("MIODEBUG", this.getClass().getSimpleName());
    }
    
    /**
     * Expects a "message" string extra and shows it as a long toast while a wake lock is held,
     * releasing the lock right after.
     */
    private final BroadcastReceiver mHandleMessageReceiver = 
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newMessage = intent.getExtras().getString("message");
                  
                    WakeLocker.acquire(getApplicationContext());
                    Toast.makeText(getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
                    WakeLocker.release();
                }
            };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
       // The share provider is fetched each time the menu is inflated, so setIntent has to follow
       // it every time.
       final MenuItem item = menu.findItem(R.id.menu_share);
        myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
       setIntent();
        return true;
    }
    
    
    
	/**
	 * Builds a plain-text ACTION_SEND intent carrying the hashtag. Any exception, such as a null
	 * provider, is swallowed and leaves sharing without an intent.
	 */
	private void setIntent()
	{
		try
		{
			Intent myIntent = new Intent();
			myIntent.setAction(Intent.ACTION_SEND);
			myIntent.putExtra(Intent.EXTRA_TEXT,"#TileLiveScore");
			myIntent.setType("text/plain");
			myShareActionProvider.setShareIntent(myIntent);
			
		}
		catch(Exception ex){}
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
    	 
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    	{
    		selectItem(position);
    	}
    }
   
    /**
     * Maps positions 0–3 to fixed screens with no parameters; any other position does nothing.
     */
    private void selectItem(int position) 
    {
    	switch (position) {
    	case 0: NavigaHelper.naviga(this, OggiLive.class, new HashMap<String, String>());
    			break;
    	case 1: NavigaHelper.naviga(this, Notifiche.class, new HashMap<String, String>());
    			break;
    	case 2: NavigaHelper.naviga(this, Campionati.class, new HashMap<String, String>());
    			break;
    	case 3: NavigaHelper.naviga(this, BetImpostazioni.class, new HashMap<String, String>());
    			break;
    	
    	
    	}

    }
    
    /**
     * Parses the bundled asset on every call. On first run it saves the asset to internal storage
     * and deserializes it. Otherwise it loads the stored copy. If the bundled "versione" is
     * higher, the stored tiles' abilitato flags are copied onto matching ids in the bundled
     * document, which is then saved and reloaded. For example, stored version 3 with tile 7
     * disabled and bundled version 4 gives a saved version 4 with tile 7 still disabled. Disabled
     * tiles are then dropped and the rest go to the grid.
     */
    private void creaMenu()
    {
    	 try 
    	 {
    		 InputStream raw =this.getApplicationContext().getAssets().open("xml/PreferenzeCampionati.xml");	 
    		 
    		 
    	     DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    	     DocumentBuilder builder = builderFactory.newDocumentBuilder();
    	     Document xmlpreferenze = builder.parse(raw);
    	     
    	     xmlpreferenze.getElementsByTagName("Squadra");
    	     
    	     MenuPrincipaleMain menuPrincipale;
    	     // First run: the bundled document becomes the stored copy as is.
    	     if (!MyStorageManager.FileExistInternalStorage("PreferenzeCampionati.xml",this)) {
    	         MyStorageManager.SalvaDocumentInternalStorage("PreferenzeCampionati.xml",xmlpreferenze,this);

    	          menuPrincipale=MyStorageManager.DeserializzaInternalStorage(MenuPrincipaleMain.class, "PreferenzeCampionati.xml",this);
    	      }
    	     else {
    	          menuPrincipale=MyStorageManager.DeserializzaInternalStorage(MenuPrincipaleMain.class, "PreferenzeCampionati.xml",this);
        	      
    	          if (menuPrincipale!=null)
    	        	  {
        	          //controllo che il documento contenuto all'interno del file sia aggiornato
    	        	  
        	          if (menuPrincipale.versione < Integer.parseInt(((Element)(xmlpreferenze.getElementsByTagName("versione")).item(0)).getFirstChild().getNodeValue())) {  
        	        	  //bisogna salvare nel nuovo documento aggiornato lo stato attivo e disattivo precedente 
        	        	  if (menuPrincipale.listaTile!=null && menuPrincipale.listaTile.size()>0)
        	        	  {
        	        		  for(int i=0;i<xmlpreferenze.getElementsByTagName("MenuPrincipale").getLength();i++)
        	        		  {
        	        			  Element menuElement=(Element)xmlpreferenze.getElementsByTagName("MenuPrincipale").item(i);	 
        	        			  Element idElement=(Element)menuElement.getElementsByTagName("id").item(0);
        	        			  String id=idElement.getFirstChild().getNodeValue();
        	        			  // k stays -1 when no stored tile has this id, so bundled entries
        	        			  // new in this version keep their bundled abilitato value.
        	        			  int k=-1;
        	        			  Boolean att = false;
        	        			  for(int j=0;j<menuPrincipale.listaTile.size();j++)
        	        			  {
        	        				  // Ids are compared as strings; if several stored tiles share
        	        				  // an id, the last one's flag wins.
        	        				  if(String.valueOf(menuPrincipale.listaTile.get(j).id).equals(id))
        	        				  {
        	        					  k= 0;
        	        					  att= menuPrincipale.listaTile.get(j).abilitato;
        	        				  }
        	        			  }
        	        			  if (k==0)
        	        			  {
        	        				  Element activeElement=(Element)menuElement.getElementsByTagName("abilitato").item(0); 
            	        			  activeElement.setTextContent(att.toString());
        	        			  } 
        	        		  }
        	        		  MyStorageManager.SalvaDocumentInternalStorage("PreferenzeCampionati.xml",xmlpreferenze,this);
        	        		  menuPrincipale=MyStorageManager.DeserializzaInternalStorage(MenuPrincipaleMain.class, "PreferenzeCampionati.xml",this);
        	        	  }

        	          }
    	        	  }
    	          else{
    	        	  // A stored file that deserializes to null is overwritten by the bundled
    	        	  // document, but menuPrincipale stays null for the rest of this call.
    	        	  MyStorageManager.SalvaDocumentInternalStorage("PreferenzeCampionati.xml",xmlpreferenze,this);
    	          }
    	      }
    	     
    	     if(menuPrincipale!=null)
    	     {
	     		// Disabled tiles are collected first and removed in a second pass, so removing
	     		// them doesn't shift the indices of the first loop.
	     		ArrayList<MenuPrincipale> daEliminare = new ArrayList<MenuPrincipale>();
	     		for(int i=0;i<menuPrincipale.listaTile.size();i++)
	     		{
	     			if(!menuPrincipale.listaTile.get(i).abilitato)
	     			{
	     				daEliminare.add(menuPrincipale.listaTile.get(i));
	     			}
	     		}
	     		
	     		for(int i=0;i<daEliminare.size();i++)
	     		{
	     			menuPrincipale.listaTile.remove(daEliminare.get(i));
	     		}
    	     }
    	     mImageGrid =(TwoWayGridView) findViewById(R.id.gridview);
    	     imageAdapter = new ArrayAdapterImageThumbnail(menuPrincipale.listaTile, this);
    	     mImageGrid.setAdapter(imageAdapter);
    	     
    	     mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
    	     
    	            @Override
    	            public void onItemClick(TwoWayAdapterView parent, View v,
    	                    int position, long id) {
    	            	// The tile's navigationUriString becomes the parameter map, and its class
    	            	// name is resolved under the app package, as package + "." + classe. A
    	            	// missing class or bad URI is only printed.
    	            	MenuPrincipale mp = (MenuPrincipale)parent.getAdapter().getItem(position);
    	            	try {
    	            		Map<String, String> map = NavigaHelper.getQueryMap(mp.navigationUriString);
    		    	            	NavigaHelper.naviga(getApplicationContext(),Class.forName(getApplicationContext().getPackageName()+"."+mp.classe),map );
    		    	           
    		    	      }
    		            catch (Exception e) 
    		            {
    		    	    e.printStackTrace();
    		    		}
    		    	         
    	            }
    	           
    	        });
    	 } 
    	 catch (Exception ex)
    	 {
    	  ex.printStackTrace();    
    	 } 
    	
    }
    
    /**
     * Takes the enabled tiles from storage and the adapter's list without the entries whose id is
     * -1 or -2. It compares their sizes, then their ids in order. For example, stored enabled
     * [1,4,7] against adapter [1,-1,4,7] filters to [1,4,7], so it returns false. Any exception,
     * such as no stored file or no adapter yet, returns true so the menu gets rebuilt.
     */
    private Boolean needRefresh()
    {
    	Boolean ret=false;
    	try
    	{
    		MenuPrincipaleMain menuPrincipale=MyStorageManager.DeserializzaInternalStorage(MenuPrincipaleMain.class, "PreferenzeCampionati.xml",this);
    		ArrayList<MenuPrincipale> tmpPr = new ArrayList<MenuPrincipale>();
    		for (MenuPrincipale item: menuPrincipale.listaTile)
    		{
    			if (item.abilitato)
    			{
    				tmpPr.add(item);
    			}
    		}
    		ArrayList<MenuPrincipale> copiaPr = new ArrayList<MenuPrincipale>();
    		for(MenuPrincipale item:this.imageAdapter.menuList)
    		{
    			if(item.id!=-1  && item.id!=-2)
    			{
    				copiaPr.add(item);
    			}
    		}
    		if(tmpPr.size()!=copiaPr.size())
    		{
    			return true;
    		}
    		for (int i =0;i<tmpPr.size();i++)
    		{
    			if(tmpPr.get(i).id!=copiaPr.get(i).id)
    			{
    				return true;
    			}
    		}
    	}
    	catch(Exception ex)
    	{
    		ret=true;
    	}
    	return ret;
    }
    
    private void aggiornaPunti()
    {
    	// Works only when both bet credentials are saved in the USERPROFILE preferences.
    	String username = SettingHepler.getPreferencesData("USERPROFILE", "bet-username",this);
    	String pass = SettingHepler.getPreferencesData("USERPROFILE", "bet-password",this);
    	if(username!=null && pass!=null)
    	{
    		String lastLogin = SettingHepler.getPreferencesData("USERPROFILE", "LastLogin",this);
    		// A missing LastLogin is set to today's short date first, so the date comparison below
    		// always has a value to parse.
    		if(lastLogin==null)
    		{
    			SettingHepler.saveToPreferences("USERPROFILE", "LastLogin",Data.oggiDataToShort(), this);
    		}
    		lastLogin=SettingHepler.getPreferencesData("USERPROFILE", "LastLogin",this);

    		Date dateServer = Data.getOggiDataToShortFromString(lastLogin);
    		// The post goes out only when the stored short date falls before Data.oggiData();
    		// otherwise the dates are just logged.
    		if(dateServer.before(Data.oggiData()))
    		{
		    	List<NameValuePair> post = new ArrayList<NameValuePair>();
				// Sends the add_punti_fedelta action with the saved username and password read
				// again from preferences.
				post.add(new BasicNameValuePair("action", "add_punti_fedelta"));
				post.add(new BasicNameValuePair("user_login", SettingHepler.getPreferencesData("USERPROFILE", "bet-username",this)));
				post.add(new BasicNameValuePair("user_password", SettingHepler.getPreferencesData("USERPROFILE", "bet-password",this)));
				Server.BasicPostDataToServerTask bk = new Server().basicPostDataToServerTask(post, "https://scores.example/app/liveScore/BetCms/wp-customRegistration.php");
				
				bk.setOnResultsListener(new Server.TaskCompleteDelegate()
		    	{
					@Override
					public void taskResult(Document xml) 
					{
						// Only "ok" or "okupdate" moves LastLogin to today. Any other code or a
						// null document leaves the date as it was, so the next launch tries again.
						if(xml!=null && (xml.getDocumentElement().getAttribute("error-code").equals("ok") || xml.getDocumentElement().getAttribute("error-code").equals("okupdate") ) )
						{
							SettingHepler.saveToPreferences("USERPROFILE", "LastLogin",Data.oggiDataToShort(), getApplicationContext());
							// Only "okupdate" shows the green "+ 5pt" toast; "ok" updates the date
							// silently.
							if(xml.getDocumentElement().getAttribute("error-code").equals("okupdate"))
							{
								GenericHelper.mostraToast(LayoutInflater.from(getApplicationContext()), getApplicationContext(), "+ 5pt", GenericHelper.ColoreToast.Verde,GenericHelper.SmileToast.SmileUp);

							}
							
							
						}
						
					}
		    	});
    		}
    		else
    		{
    			Log.d("MIODEBUG",SettingHepler.getPreferencesData("USERPROFILE", "LastLogin",this)+" >= "+Data.oggiData());
    		}
    	}
    }

	@Override
	public void onPause() {
		// The ad view, when one is set, is paused before super.onPause and destroyed before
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
    @Override
    public void onResume()
    {
         super.onResume();
         // This avoids rebuilding the grid on every resume, for example after returning from a
         // screen that did not change the tile preferences.
         if(needRefresh())
         {
        	 creaMenu();
         }
          if (adView != null) {
         	 adView.resume();
         }
    }
    @Override
    public void onStart() {
     super.onStart();
    
    }

    
    
    
}
