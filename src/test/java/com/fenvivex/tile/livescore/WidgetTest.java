/*
 * Covers the home-screen widget from both sides. Choosing a competition in SettingsPage saves it,
 * registers it at the server and draws the tile. A tap reopens the choice, and deleting the widget
 * tells the server. A failed or offline choice keeps the screen open, and a widget that is already
 * set shows its choice locked. In the first test AsyncTask work goes to a PausedExecutorService,
 * so background steps run only at each runAll and state can be asserted before and after them.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;
import utility.SettingHepler;

/** J19: the home-screen widget and its configuration screen SettingsPage. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sceltaDelCampionatoDisegnaIlWidgetEDisattivazione() {
        StandInServer server = Prova.server();
        // the id the app got from GCM at its start
        String regId = "widget-" + UUID.randomUUID();
        // The server keys widget registrations by this id, and the test reads them back through
        // server.widgets.
        GCMHelper.getGCMPreferences(app).edit().putString(GCMHelper.PROPERTY_REG_ID, regId).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MyWidgetProviderSimple.class, R.layout.widget_layout);
        // the app's background work runs when the test lets it
        PausedExecutorService fondo = new PausedExecutorService();
        // From here on, AsyncTask work queues in fondo instead of running.
        ShadowPausedAsyncTask.overrideExecutor(fondo);

        SettingsPage scelta = Robolectric.buildActivity(SettingsPage.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        // The first child of the content root is taken as SettingsPage's list.
        ListView lista = (ListView) ((ViewGroup) scelta.findViewById(android.R.id.content)).getChildAt(0);
        CheckBox serieA = (CheckBox) lista.getChildAt(0).findViewById(R.id.checkBoxWidget);
        assertEquals("Serie A", serieA.getText().toString());
        serieA.performClick();
        // The first runAll performs the registration, and idling then delivers its result, which
        // sets RESULT_OK and finishes the screen.
        fondo.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scelta.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(scelta).getResultCode());
        assertTrue(server.widgets(regId).contains("SerieA"));
        assertEquals("SerieA", SettingHepler.getPreferencesData("Data", "Widget" + id, app));
        // the tile is fetched and drawn off the main thread
        ImageView tile = (ImageView) widgets.getViewFor(id).findViewById(R.id.tileImageView);
        // Before the second runAll the tile has no image, because its download is still queued.
        assertNull(tile.getDrawable());
        fondo.runAll();
        assertTrue(((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth() > 300);

        // tapping the widget reopens the choice
        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent riapri = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), riapri.getComponent().getClassName());
        // WIDGET_CONFIGURED is the action that sceltaNonRiuscitaESceltaAttuale also uses to open
        // SettingsPage for a widget that is already set.
        assertEquals("WIDGET_CONFIGURED", riapri.getAction());
        assertEquals(id, riapri.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // removing it from the home screen: the server is told off the main thread
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, MyWidgetProviderSimple.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // After idling, the deletion is only queued, so the server still lists SerieA until
        // runAll.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.widgets(regId).contains("SerieA"));
        fondo.runAll();
        assertFalse(server.widgets(regId).contains("SerieA"));
        // The widget's local preference is removed along with the server entry.
        assertNull(SettingHepler.getPreferencesData("Data", "Widget" + id, app));
    }

    @Test
    public void sceltaNonRiuscitaESceltaAttuale() {
        Prova.server();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MyWidgetProviderSimple.class, R.layout.widget_layout);
        SettingsPage scelta = Robolectric.buildActivity(SettingsPage.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        ListView lista = (ListView) ((ViewGroup) scelta.findViewById(android.R.id.content)).getChildAt(0);

        // the app never started, so there is no registration id the server would take: the box is
        // ticked and unticked on the main thread
        CheckBox prima = (CheckBox) lista.getChildAt(0).findViewById(R.id.checkBoxWidget);
        // A CopyOnWriteArrayList lets the listener add from any thread while the test reads the
        // list.
        List<Thread> fili = new CopyOnWriteArrayList<>();
        prima.setOnCheckedChangeListener((casella, spuntata) -> fili.add(Thread.currentThread()));
        prima.performClick();
        // The dialog with the retry-later text appears only after the failed registration, so the
        // test waits for it.
        Prova.aspetta(() -> app.getString(R.string.Riprovapiutardi)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Two calls on the test's own thread mean one tick on the click and one untick after the
        // failure.
        assertEquals(Arrays.asList(Thread.currentThread(), Thread.currentThread()), fili);
        assertEquals(View.VISIBLE, lista.getVisibility());
        assertFalse(scelta.isFinishing());
        assertNull(SettingHepler.getPreferencesData("Data", "Widget" + id, app));

        // offline
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((CheckBox) lista.getChildAt(1).findViewById(R.id.checkBoxWidget)).performClick();
        // With no active network the dialog is already shown, without waiting, so the check
        // happens before any background work.
        assertEquals(app.getString(R.string.avvisoCOnnseeionedati),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(scelta.isFinishing());

        // tapping a widget that shows Serie A: that choice is ticked and cannot be chosen again
        SettingHepler.saveToPreferences("Data", "Widget" + id, "SerieA", app);
        // WIDGET_CONFIGURED with the id of a widget that already shows SerieA.
        SettingsPage diNuovo = Robolectric.buildActivity(SettingsPage.class,
                new Intent("WIDGET_CONFIGURED").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        CheckBox serieA = (CheckBox) ((ListView) ((ViewGroup) diNuovo.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0).findViewById(R.id.checkBoxWidget);
        assertTrue(serieA.isChecked());
        // The current choice is disabled so it cannot be sent again.
        assertFalse(serieA.isEnabled());
    }
}
