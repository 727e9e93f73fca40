/*
 * Checks the team-alerts screen: an alphabetical team list with letter headers, a letter dialog
 * that jumps to a section, and checkboxes that subscribe or unsubscribe a team. A subscription is
 * recorded both on the server, keyed by the device's registration id, and in the NOTIFICHE shared
 * preferences. GCMHelper's static instance is cleared before and after every test, so no helper
 * from an earlier test carries over. The second test covers refused taps: no registration id yet,
 * and no active network.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import utility.SettingHepler;

/** J17: team alerts, from the drawer's Notifiche row. */
@RunWith(RobolectricTestRunner.class)
public class NotificheTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** GCMHelper keeps the context of its first caller for the process: each test starts it again. */
    static void nuovoGCMHelper() {
        // The static field instance is set to null by reflection, so the next GCMHelper call
        // builds a new one.
        ReflectionHelpers.setStaticField(GCMHelper.class, "instance", null);
    }

    /**
     * Running both before and after also clears whatever the last test of the run leaves behind.
     */
    @Before
    @After
    public void prima() {
        nuovoGCMHelper();
    }

    @Test
    public void iscrizioneESaltoAllaLettera() {
        StandInServer server = Prova.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registration finishes after MainActivity starts. The id is read only once it is
        // non-empty, so the server lookups below use the real id.
        Prova.aspetta(() -> !GCMHelper.getSPRegistrationId(app).isEmpty());
        String regId = GCMHelper.getSPRegistrationId(app);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Drawer position 7 opens Notifiche, which the next assertion confirms.
        drawer.performItemClick(null, 7, 7);
        Intent apri = shadowOf(app).getNextStartedActivity();
        assertEquals(Notifiche.class.getName(), apri.getComponent().getClassName());
        Notifiche notifiche = Robolectric.buildActivity(Notifiche.class, apri).setup().get();
        // The list view may not exist right after setup, so the test first waits for the view and
        // then for its rows.
        Prova.aspetta(() -> notifiche.findViewById(R.id.notificheListView) != null);
        ListView lista = (ListView) notifiche.findViewById(R.id.notificheListView);
        Prova.aspetta(() -> lista.getChildCount() > 0);
        // Each letter header ("A", "B") comes before the teams that start with it.
        assertEquals(Arrays.asList("A", "Arsenal", "Atalanta", "B", "Barcelona"), Prova.testi(lista).subList(0, 5));

        // the letter dialog jumps to the J teams
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        Dialog lettere = ShadowDialog.getLatestDialog();
        GridView griglia = (GridView) lettere.findViewById(R.id.gridView);
        assertEquals(15, griglia.getAdapter().getCount());
        // J's index is looked up, not fixed, so the test does not depend on which letters come
        // before it.
        int j = 0;
        while (!"J".equals(griglia.getAdapter().getItem(j)))
            j++;
        griglia.performItemClick(null, j, j);
        // The jump puts the J header first among the visible rows and closes the dialog.
        Prova.aspetta(() -> "J".equals(Prova.testi(lista).get(0)));
        assertFalse(lettere.isShowing());

        CheckBox juventus = casella(lista, "Juventus");
        juventus.performClick();
        // Subscribing shows on both sides: the server lists Juventus for regId, and the preference
        // holds the string "true".
        Prova.aspetta(() -> server.iscrizioni(regId).contains("Juventus"));
        Prova.aspetta(() -> "true".equals(app.getSharedPreferences("NOTIFICHE", 0).getString("Juventus", null)));
        assertTrue(juventus.isChecked());

        juventus.performClick();
        // Unsubscribing removes the preference key entirely rather than storing a false value.
        Prova.aspetta(() -> !app.getSharedPreferences("NOTIFICHE", 0).contains("Juventus"));
        assertFalse(server.iscrizioni(regId).contains("Juventus"));
        assertFalse(juventus.isChecked());
    }

    @Test
    public void primoToccoSenzaRegistrazioneFuoriLineaESceltePrecedenti() {
        StandInServer server = Prova.server();
        // A stored choice made before the screen opens, which the Atalanta checkbox must reflect.
        app.getSharedPreferences("NOTIFICHE", 0).edit().putString("Atalanta", "true").commit();
        // a widget removed from the home screen before the app is opened
        SettingHepler.saveToPreferences("Data", "Widget1", "SerieA", app);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, MyWidgetProviderSimple.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        // Idling the main looper delivers the widget-deleted broadcast before Notifiche is built.
        shadowOf(Looper.getMainLooper()).idle();
        // Notifiche is built directly, without MainActivity, so no registration has started before
        // the first tap.
        Notifiche notifiche = Robolectric.buildActivity(Notifiche.class).setup().get();
        Prova.aspetta(() -> notifiche.findViewById(R.id.notificheListView) != null);
        ListView lista = (ListView) notifiche.findViewById(R.id.notificheListView);
        Prova.aspetta(() -> lista.getChildCount() > 0);
        assertTrue(casella(lista, "Atalanta").isChecked());
        assertFalse(casella(lista, "Arsenal").isChecked());

        // no registration id yet: the tap is undone, the user is asked to retry and the device registers
        CheckBox arsenal = casella(lista, "Arsenal");
        // With no registration id, the tap is undone at once, a retry alert appears, and
        // registration then runs, as the wait below shows.
        arsenal.performClick();
        assertFalse(arsenal.isChecked());
        assertEquals(app.getString(R.string.Riprovapiutardi), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Prova.aspetta(() -> !GCMHelper.getSPRegistrationId(app).isEmpty());
        arsenal.performClick();
        Prova.aspetta(() -> server.iscrizioni(GCMHelper.getSPRegistrationId(app)).contains("Arsenal"));

        // offline: the tap is undone
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CheckBox barcelona = casella(lista, "Barcelona");
        barcelona.performClick();
        assertFalse(barcelona.isChecked());
        assertEquals(app.getString(R.string.avvisoCOnnseeionedati), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused tap leaves no preference for the team.
        assertFalse(app.getSharedPreferences("NOTIFICHE", 0).contains("Barcelona"));
    }

    /**
     * Only rows currently laid out as children are searched, so the team must be on screen.
     * Otherwise an AssertionError names the missing team.
     */
    private static CheckBox casella(ListView lista, String squadra) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            View riga = lista.getChildAt(i);
            TextView nome = (TextView) riga.findViewById(R.id.nomeSquadraNotifica);
            if (nome != null && squadra.equals(nome.getText().toString()))
                return (CheckBox) riga.findViewById(R.id.checkBoxNotifiche);
        }
        throw new AssertionError(squadra + " not shown");
    }
}
