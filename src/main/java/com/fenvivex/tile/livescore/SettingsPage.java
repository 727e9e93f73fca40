/*
 * Widget configuration screen, started with the widget id in its intent. It reads the home tiles
 * from the assets XML, keeps those whose navigation URI has a "campionato" query value, and lists
 * them through ArrayAdapterWidget. When the adapter reports a successful registration, the screen
 * saves the choice, redraws the widget at once through MyWidgetProviderSimple.onUpdate and returns
 * the id with RESULT_OK.
 */
package com.fenvivex.tile.livescore;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.fenvivex.tile.livescore.adapter.ArrayAdapterWidget;
import com.fenvivex.tile.livescore.model.MenuPrincipale;
import com.fenvivex.tile.livescore.model.MenuPrincipaleMain;
import com.fenvivex.tile.livescore.model.WidgetModel;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

import utility.App;
import utility.NavigaHelper;
import utility.SettingHepler;

/**
 * Widget configuration: lists the competitions of the home tiles (assets xml/PreferenzeCampionati.xml);
 * the one chosen, once registered at the server by ArrayAdapterWidget, is saved in prefs "Data"
 * under "Widget" + widget id and drawn on the widget.
 */
public class SettingsPage extends Activity {

	/**
	 * Read once in onCreate and used as the preference key suffix; for example, id 42 is stored
	 * under "Widget42".
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// leaving without a choice cancels the widget placement
		setResult(RESULT_CANCELED);

		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Without a valid id there is no widget to configure, so the screen closes at once with
		// the RESULT_CANCELED already set.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		ListView listView = new ListView(this);
		setContentView(listView);

		// the competition this widget shows now is checked, and so disabled
		String attuale = SettingHepler.getPreferencesData("Data", "Widget" + appWidgetId, this);
		// The list stays empty if the asset cannot be read or parsed; the error is only logged and
		// an empty list is shown.
		List<WidgetModel> campionati = new ArrayList<WidgetModel>();
		try {
			MenuPrincipaleMain menu = new Persister().read(MenuPrincipaleMain.class,
					getAssets().open("xml/PreferenzeCampionati.xml"));
			for (MenuPrincipale mp : menu.listaTile) {
				// A tile whose URI carries campionato=SerieA adds "SerieA"; tiles without that
				// query value are skipped.
				String nome = NavigaHelper.getQueryMap(mp.navigationUriString).get("campionato");
				if (nome != null) {
					WidgetModel wm = new WidgetModel(nome, this);
					// The match is exact and case-sensitive; equals is called on nome, which is
					// never null here, so a null attuale simply leaves the row unchecked.
					wm.check = nome.equals(attuale);
					campionati.add(wm);
				}
			}
		} catch (Exception e) {
			Log.e(App.LOGCATTAG, "SettingsPage ", e);
		}

		ArrayAdapterWidget adapter = new ArrayAdapterWidget(campionati, this, listView);
		adapter.setCallback(new ArrayAdapterWidget.ClickAdapterCallback() {
			@Override
			public void RegisterSuccess(String nomeCampionato) {
				SettingHepler.saveToPreferences("Data", "Widget" + appWidgetId, nomeCampionato, SettingsPage.this);
				// onUpdate is called directly because, when a widget has a configuration activity,
				// drawing the new widget for the first time is left to that activity.
				new MyWidgetProviderSimple().onUpdate(SettingsPage.this,
						AppWidgetManager.getInstance(SettingsPage.this), new int[] { appWidgetId });

				// RESULT_OK with the same widget id tells the host to keep the widget; leaving any
				// other way keeps RESULT_CANCELED, and the placement is dropped.
				setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
				finish();
			}
		});
		listView.setAdapter(adapter);
	}
}
