/*
 * Tests the championship and team screens against the server started by Prova.server. tile finds a
 * home tile by its navigation address and returns the intent it starts. pagina switches the pager
 * and waits for an expected text before returning a page's texts. aggiornamento reads a live
 * page's scheduled TimerTask by reflection, to check that pausing stops the refresh. The remaining
 * tests cover opening a team from the standings, opening a match from the calendar, the calendar's
 * rounds, and the toast shown when there is no network.
 */
package com.fenvivex.tile.livescore;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenvivex.tile.livescore.model.MenuPrincipale;
import com.jess.ui.TwoWayGridView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Championship (J2) and team (J3) pages, the calendar's rounds and the offline message. */
@RunWith(RobolectricTestRunner.class)
public class CampionatoTest {

    /** Taps the home tile whose address is navigazione and returns the intent it starts. */
    static Intent tile(String navigazione) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TwoWayGridView griglia = (TwoWayGridView) home.findViewById(R.id.gridview);
        // Every tile whose address matches is clicked. If none matches, nothing is started, and
        // the returned intent is null.
        for (int i = 0; i < griglia.getAdapter().getCount(); i++) {
            if (((MenuPrincipale) griglia.getAdapter().getItem(i)).navigationUriString.equals(navigazione)) {
                griglia.performItemClick(null, i, i);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    static Fragment frammento(FragmentActivity a, int i) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    /** Shows page i of the pager and returns its texts once atteso is among them. */
    static List<String> pagina(FragmentActivity a, int i, String atteso) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(i);
        // Waiting for a given text, not just for the view, makes sure the page's data has arrived.
        // After a spinner change, it makes sure the new round has replaced the old one.
        Prova.aspetta(() -> frammento(a, i) != null && frammento(a, i).getView() != null
                && Prova.testi(frammento(a, i).getView()).contains(atteso));
        return Prova.testi(frammento(a, i).getView());
    }

    /** The 30-second refresh that a live page has scheduled (its timer task), or null. */
    static TimerTask aggiornamento(Fragment f) throws Exception {
        // getDeclaredField looks only in the fragment's own class and throws if the field is
        // missing. setAccessible is needed because the field is read from outside its class.
        Field campo = f.getClass().getDeclaredField("doAsynchronousTask");
        campo.setAccessible(true);
        return (TimerTask) campo.get(f);
    }

    static Campionato serieA() {
        return Robolectric.buildActivity(Campionato.class, new Intent().putExtra("campionato", "SerieA")).setup().get();
    }

    @Test
    public void campionatoDallaHome() {
        Prova.server();
        Intent intent = tile("campionato=SerieA");
        assertEquals(Campionato.class.getName(), intent.getComponent().getClassName());
        Campionato a = Robolectric.buildActivity(Campionato.class, intent).setup().get();

        assertTrue(pagina(a, 0, "67'").containsAll(asList("Juventus", "2 - 1", "Milan", "Napoli", "2 - 0", "Lazio")));
        // Only the first 9 texts are compared: the leader's row followed by the start of the next
        // team's.
        assertEquals(asList("1", "Juventus", "3", "3", "0", "0", "9", "2", "Fiorentina"), pagina(a, 1, "Juventus").subList(0, 9));
        assertTrue(pagina(a, 2, "Matchday : 4").containsAll(asList("Juventus", "2 - 1", "Milan", "Atalanta", "Bologna")));
        assertEquals(asList("Goal", "1", "L. Ferrante", "4"), pagina(a, 3, "L. Ferrante").subList(0, 4));
        assertEquals(asList("Yellow cards", "1", "A. Fontana", "3"), pagina(a, 4, "A. Fontana").subList(0, 4));
        assertEquals(asList("Red cards", "1", "R. Rinaldi", "1", "2", "D. Marchi", "1", "3", "L. Ricci", "1"), pagina(a, 5, "R. Rinaldi"));

        // another round in the spinner: round 5, its postponed match shows the status instead of the date
        ((Spinner) frammento(a, 2).getView().findViewById(R.id.spinner)).setSelection(4);
        // setSelection(4) is zero-based, so this is round 5. Waiting for "Postponed" ensures its
        // rows have loaded.
        List<String> giornata5 = pagina(a, 2, "Postponed");
        int roma = giornata5.indexOf("Roma");
        assertEquals(asList("Roma", "-", "Juventus"), giornata5.subList(roma, roma + 3));
        assertTrue(giornata5.contains("Matchday : 5") && !giornata5.contains("2 - 1"));
    }

    @Test
    public void laPaginaLiveNonSiAggiornaInPausa() throws Exception {
        Prova.server();
        ActivityController<Campionato> c = Robolectric.buildActivity(Campionato.class, new Intent().putExtra("campionato", "SerieA")).setup();
        pagina(c.get(), 0, "67'");
        // The task is captured before the pause, because resuming stores a new task in the same
        // field.
        TimerTask prima = aggiornamento(frammento(c.get(), 0));
        c.pause();
        // cancel() answers true only for a task still scheduled: the pause has stopped it, the resume starts another
        assertFalse(prima.cancel());
        c.resume();
        // Cancelling here also stops the newly scheduled refresh from running for the rest of the
        // test.
        assertTrue(aggiornamento(frammento(c.get(), 0)).cancel());
    }

    @Test
    public void squadraDallaClassifica() {
        Prova.server();
        Campionato a = serieA();
        pagina(a, 1, "Juventus");
        ListView classifica = (ListView) frammento(a, 1).getView().findViewById(R.id.classificaListView);
        // Row 0 is the leader, Juventus, whose id 101 travels in the intent.
        classifica.performItemClick(classifica.getChildAt(0), 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfiloSquadra.class.getName(), intent.getComponent().getClassName());
        assertEquals(asList("SerieA", "101", "Juventus"),
                asList(intent.getStringExtra("campionato"), intent.getStringExtra("id"), intent.getStringExtra("nome")));
        ProfiloSquadra s = Robolectric.buildActivity(ProfiloSquadra.class, intent).setup().get();

        // Home and away add up to the totals: 6 + 3 = 9 points, 5 + 2 = 7 goals scored and 1 + 1 =
        // 2 conceded.
        assertEquals(asList("Juventus", "1°", "Pts", "P", "W", "D", "L", "GF", "GA",
                "Total", "9", "3", "3", "0", "0", "7", "2", "Home", "6", "2", "2", "0", "0", "5", "1",
                "Away", "3", "1", "1", "0", "0", "2", "1"), pagina(s, 0, "1°"));
        List<String> calendario = pagina(s, 1, "Bologna");
        // All 5 calendar rows involve Juventus, so the team name appears exactly 5 times.
        assertEquals(5, ((ListView) frammento(s, 1).getView().findViewById(R.id.calendarioListView)).getAdapter().getCount());
        assertEquals(5, Collections.frequency(calendario, "Juventus"));
        assertEquals(asList("Goal", "1", "L. Ferrante", "4", "6", "P. Bruno", "2", "8", "E. Mancini", "1"), pagina(s, 2, "L. Ferrante"));
        assertEquals(asList("Yellow cards", "2", "A. Greco", "2", "5", "L. Ferrante", "1"), pagina(s, 3, "A. Greco"));
        assertEquals(asList("Red cards", "3", "L. Ricci", "1"), pagina(s, 4, "L. Ricci"));
    }

    @Test
    public void calendarioParteDallaGiornataCorrente() {
        Prova.server();
        Campionato a = serieA();
        pagina(a, 2, "Juventus");
        Spinner giornate = (Spinner) frammento(a, 2).getView().findViewById(R.id.spinner);
        // as many rounds as nRound says (18), the feed's current round chosen
        assertEquals(18, giornate.getAdapter().getCount());
        assertEquals("Matchday : 18", giornate.getAdapter().getItem(17));
        // Position 3 is zero-based, so the spinner opens on "Matchday : 4", the current round.
        assertEquals(3, giornate.getSelectedItemPosition());

        // a match opens Live with its competition, id and teams
        ListView partite = (ListView) frammento(a, 2).getView().findViewById(R.id.calendarioListView);
        // The first calendar row is Juventus-Milan, match 1001.
        partite.performItemClick(partite.getChildAt(0), 0, 0);
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(Live.class.getName(), live.getComponent().getClassName());
        assertEquals(asList("SerieA", "1001", "Juventus", "Milan"), asList(live.getStringExtra("campionato"),
                live.getStringExtra("idpartita"), live.getStringExtra("team1"), live.getStringExtra("team2")));
    }

    @Test
    public void senzaReteIlCalendarioLoDice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // a knockout round opens on its matches (FragmentPartite is the first page)
        CoppaFaseEliminazione a = Robolectric.buildActivity(CoppaFaseEliminazione.class,
                new Intent().putExtra("campionato", "ChampionsLeague").putExtra("tipoFaseOGirone", "1/2")).setup().get();
        Prova.aspetta(() -> true);
        // The network is marked disconnected before the activity is built, so the first page
        // resumes without data.
        assertTrue(frammento(a, 0).isResumed());
        assertTrue(ShadowToast.getLatestToast() != null);
        // The toast's text is read from its view, since the asserted message is what the user
        // sees.
        assertEquals(asList("No data connection available."), Prova.testi(ShadowToast.getLatestToast().getView()));
    }
}
