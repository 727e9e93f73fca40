/*
 * Home-screen widget provider that shows one league tile image per widget. For each widget id,
 * onUpdate reads the league saved under "Widget"+id in the "Data" preferences, then downloads its
 * tile image on a background AsyncTask. It pushes a RemoteViews whose click opens SettingsPage for
 * that widget. onReceive takes over widget deletion: it removes that preference and tells the
 * server off the main thread, using the registration id from GCMHelper. Every other broadcast goes
 * to the default handling, which dispatches onUpdate.
 */
package com.fenvivex.tile.livescore;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import utility.GenericHelper;
import utility.ImageStorage;
import utility.SettingHepler;

public class MyWidgetProviderSimple extends AppWidgetProvider {

	
	
	public static String INSTANCED_PREFERENCE = "INSTANCED_PREFERENCE";
	public static String CONFIGURED_PREFERENCE = "CONFIGURED_PREFERENCE";
	public static String SHARED_PREFERENCES = "PHANTOM";
	/**
	 * Action set on the configuration intent that SettingsPage receives from a widget click.
	 */
	public static String ACTION_WIDGET_CONFIGURE = "WIDGET_CONFIGURED";
   @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
           super.onUpdate(context, appWidgetManager, appWidgetIds);
           // the images are downloaded off the main thread
           new AsyncTask<Void, Void, Void>() {
           @Override
           protected Void doInBackground(Void... params) {
           final int N = appWidgetIds.length;
        // Perform this loop procedure for each App Widget that belongs to this provider
           for (int i = 0; i < N; i++)  
           {
                 int appWidgetId = appWidgetIds[i];

              	String campionato =SettingHepler.getPreferencesData("Data", "Widget"+appWidgetId, context);
      			// Widgets with no saved league are skipped and keep whatever view they already
      			// show.
      			if (campionato!=null && !campionato.equals(""))
      			{
      				// The image is cached as league + ".png" and sized to the pixel width returned
      				// by GenericHelper.getPixelWidth.
      				Bitmap bm =ImageStorage.aggiornaWidget(context,
      					campionato+".png", "http://scores.example/app/liveScore/Script/Tile/TileWideWpHD"+campionato+".png",GenericHelper.getPixelWidth(context));
      				// The widget is updated only when a bitmap with a positive width came back;
      				// otherwise its old image stays.
      				if (!(bm==null || bm.equals("") || bm.getWidth()<=0))
      				{
      					AppWidgetManager instance = AppWidgetManager.getInstance(context);
      					 RemoteViews remoteViews = new RemoteViews(
				                    context.getPackageName(), R.layout.widget_layout);
				            Intent configIntent = new Intent(context,
				                    SettingsPage.class);	         
				            configIntent.setAction(ACTION_WIDGET_CONFIGURE);
				            
				            remoteViews.setImageViewBitmap(R.id.tileImageView, bm);

				            configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				                    appWidgetId);

				            // Using the widget id as the request code gives each widget its own
				            // PendingIntent. Otherwise intents differing only in extras would
				            // match, and every widget would open with the first widget's id.
				            PendingIntent cointentPendingIntent  = PendingIntent.getActivity(context, appWidgetId, configIntent, 0);

				            remoteViews.setOnClickPendingIntent(R.id.widget_root, cointentPendingIntent);
				            instance.updateAppWidget(appWidgetId, remoteViews);
      				}	
      					
      			}
      			
         }
           return null;
           }
           }.execute();
   }      
   
   @Override
   public void onReceive(Context context, Intent intent) 
   {
       final String action = intent.getAction();
       if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
    	   // A deletion broadcast without an id yields INVALID_APPWIDGET_ID and is ignored.
    	   final int appWidgetId = intent.getExtras().getInt(
                   AppWidgetManager.EXTRA_APPWIDGET_ID,
                   AppWidgetManager.INVALID_APPWIDGET_ID);
    	   
           if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                 this.onDeleted(context, new int[] { appWidgetId });
                  String campionato =SettingHepler.getPreferencesData("Data", "Widget"+appWidgetId, context);
                 if (campionato!=null && !campionato.equals(""))
      				{
                	 // The preference is removed first, so a later onUpdate no longer finds this
                	 // widget's league.
                	 SettingHepler.deleteFromPreferences("Data", "Widget"+appWidgetId, context);
                	 //disattivo in lettura
                	 GCMHelper.getInstance(context, null);
                	 String reguid = GCMHelper.getSPRegistrationId(context);
                	 // the server is told off the main thread
                	 new AsyncTask<Void, Void, Void>() {
                		 @Override
                		 protected Void doInBackground(Void... params) {
                	 ServerUtilities.disattivaWidget(context, campionato,reguid);
                			 return null;
                		 }
                	 }.execute();
      				}
               
           }
       } else {
           // Any other action, including updates, goes to AppWidgetProvider, which calls onUpdate
           // and the other callbacks.
           super.onReceive(context, intent);
       }
   }
   @Override
   public void onDeleted(Context context, int[] appWidgetIds) {
	   super.onDeleted(context, appWidgetIds);
    }
}
