/*
 * Tests the Live match screen: score, clock and status, the events, line-up and odds pages, manual
 * and 30-second reloads, sharing, the legend dialog, the pitch it opens, and the match
 * notification bell. Helpers find a pager page's list by fragment tag, draw rows through the
 * adapter, read texts and background drawables, and locate the action bar menu by walking the view
 * tree. Timing tests hold AsyncTask work in a PausedExecutorService, change the screen, then
 * release it with runAll and idle the main looper. Bell tests store a registration id and reset
 * GCMHelper's static instance first.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.model.PartitaModel;
import com.fenvivex.tile.livescore.model.StorageNotifiche;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    static ListView lista(FragmentActivity a, int pagina) {
        String tag = "android:switcher:" + R.id.pager + ":" + pagina;
        // Pager pages exist only after a layout pass, so the fragment is awaited before its view
        // is read.
        Prova.aspetta(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // Page 0 of Campionato keeps its matches in calendarioListView. Every other page, and
        // every page of Live, uses liveListView.
        return (ListView) f.getView().findViewById(pagina == 0 && a instanceof Campionato ? R.id.calendarioListView : R.id.liveListView);
    }

    /** Row i of a list, as its adapter draws it. */
    static View riga(ListView l, int i) {
        // A null convertView makes the adapter inflate a fresh row, so the result reflects the
        // current data whatever the list has laid out.
        return l.getAdapter().getView(i, null, l);
    }

    static String testo(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String testo(android.app.Activity a, int id) {
        // Searching the decor view finds ids anywhere in the window, including the action bar.
        return testo(a.getWindow().getDecorView(), id);
    }

    /** The drawable resource a view shows as its background. */
    static int icona(View v, int id) {
        // getCreatedFromResId gives the resource a drawable was loaded from, to compare with
        // R.drawable ids.
        return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** From the SerieA live page, taps the row of the match and opens Live with the intent it starts. */
    static Live apriDaCampionato(String idPartita) {
        Prova.server();
        Campionato c = Robolectric.buildActivity(Campionato.class, new Intent().putExtra("campionato", "SerieA")).setup().get();
        ListView partite = lista(c, 0);
        Prova.aspetta(() -> partite.getAdapter() != null && partite.getAdapter().getCount() > 0);
        int r = 0;
        // There is no bound on r, so idPartita must be one of the listed matches.
        while (!((PartitaModel) partite.getAdapter().getItem(r)).id.equals(idPartita)) {
            r++;
        }
        partite.performItemClick(null, r, r);
        Intent intent = shadowOf(c).getNextStartedActivity();
        assertEquals(Live.class.getName(), intent.getComponent().getClassName());
        assertEquals("SerieA", intent.getStringExtra("campionato"));
        assertEquals(idPartita, intent.getStringExtra("idpartita"));
        // Only the day is checked, so the time part of dateUtc is free to differ.
        assertTrue(intent.getStringExtra("dateUtc").startsWith("19-05-2013"));
        Live live = Robolectric.buildActivity(Live.class, intent).setup().get();
        // Both the clock and the action menu must exist before callers tap menu entries.
        Prova.aspetta(() -> testo(live, R.id.Clock).length() > 0 && menu(live) != null);
        return live;
    }

    @Test
    public void rispostaPrimaDelPrimoLayout() {
        // the match file is in before the window's first layout has made the pager's pages: Live shows
        // it once page 0 exists, not at the 30-second reload
        StandInServer server = Prova.server();
        int prima = Prova.richieste(server, "/SerieA/1001.xml");
        PausedExecutorService lavoro = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(lavoro);
        Intent intent = new Intent().putExtra("campionato", "SerieA").putExtra("idpartita", "1001")
                .putExtra("team1", "Juventus").putExtra("team2", "Milan").putExtra("dateUtc", "19-05-2013 18:00");
        // Without visible() the window has had no layout, so the pager has no pages when the
        // download runs.
        ActivityController<Live> c = Robolectric.buildActivity(Live.class, intent).create().start().resume();
        lavoro.runAll();
        // Exactly one request means the result below comes from that first answer, not a reload.
        assertEquals(prima + 1, Prova.richieste(server, "/SerieA/1001.xml"));
        // The answer is delivered while the pages are still missing. The override is then cleared
        // so later work runs normally.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // visible() attaches and lays out the window; only now are the pages created.
        Live live = c.visible().get();
        Prova.aspetta(() -> testo(live, R.id.Clock).length() > 0);
        assertEquals("2 - 1", testo(live, R.id.Score));
        assertEquals(View.GONE, live.findViewById(R.id.linearLayoutProgressBar).getVisibility());
        // Seven event rows and eighteen line-up rows show the earlier answer reached pages made
        // after it arrived.
        assertEquals(7, lista(live, 0).getAdapter().getCount());
        assertEquals(18, lista(live, 2).getAdapter().getCount());
    }

    @Test
    public void ricaricaAutomatica() {
        // swiping to a team before the first answer; leaving and coming back; tapping the formation while
        // a 30-second reload is under way: no crash, and the reload timer runs whenever the screen shows
        Prova.server();
        PausedExecutorService lavoro = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(lavoro);
        Intent intent = new Intent().putExtra("campionato", "SerieA").putExtra("idpartita", "1001")
                .putExtra("team1", "Juventus").putExtra("team2", "Milan").putExtra("dateUtc", "19-05-2013 18:00");
        ActivityController<Live> c = Robolectric.buildActivity(Live.class, intent).setup();
        Live live = c.get();
        ((ViewPager) live.findViewById(R.id.pager)).setCurrentItem(1); // before the first answer
        // This runs the first download, after the swipe to page 1.
        lavoro.runAll();
        Prova.aspetta(() -> lista(live, 1).getAdapter() != null);
        assertEquals(18, lista(live, 1).getAdapter().getCount());

        c.pause().stop(); // home
        assertFalse(live.doAsynchronousTask.cancel()); // a task already cancelled answers false
        // Resuming must set up a new reload task, as the later cancel returning true confirms.
        c.restart().resume();
        lavoro.runAll();
        Prova.aspetta(() -> true);

        live.doAsynchronousTask.run(); // the 30-second tick: its reload is not in yet
        // Idling runs what the tick posted to the main thread, while its download stays held in
        // the paused executor.
        shadowOf(Looper.getMainLooper()).idle();
        ListView squadra1 = lista(live, 1);
        squadra1.performItemClick(riga(squadra1, 0), 0, 0);
        // Tapping the formation header while that reload is pending must not start the pitch
        // screen.
        assertNull(shadowOf(live).getNextStartedActivity());
        // The task set up on resume is still pending, so cancel succeeds. This also keeps it from
        // firing during the rest of the test.
        assertTrue(live.doAsynchronousTask.cancel());
        // Releasing the held reload lets it finish. A hidden progress bar marks its end.
        lavoro.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        Prova.aspetta(() -> live.findViewById(R.id.linearLayoutProgressBar).getVisibility() == View.GONE);
    }

    /** The action bar's menu of the screen. */
    static Menu menu(Live live) {
        ActionMenuView v = trova(live.getWindow().getDecorView());
        // This returns null until the action bar has been built with its ActionMenuView.
        return v == null ? null : v.getMenu();
    }

    /**
     * Depth-first search that returns the first ActionMenuView found, or null.
     */
    static ActionMenuView trova(View v) {
        if (v instanceof ActionMenuView) {
            return (ActionMenuView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ActionMenuView t = trova(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the menu entry and waits until the reload it starts has ended. */
    static void aggiorna(Live live) {
        View barra = live.findViewById(R.id.linearLayoutProgressBar);
        menu(live).performIdentifierAction(R.id.menu_aggiorna, 0);
        // The bar is visible right after the tap, so the reload starts at once; GONE then marks
        // its end.
        assertEquals(View.VISIBLE, barra.getVisibility());
        Prova.aspetta(() -> barra.getVisibility() == View.GONE);
    }

    /** The text the share button would send (ShareActionProvider keeps it in its chooser model). */
    static Intent condivisione(Live live) throws Exception {
        // ActivityChooserModel is not public API, so it is reached by reflection. The model
        // registered under the default history file name is the one Live's share provider fills,
        // and its getIntent returns the last intent set for sharing.
        Class<?> modello = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = modello.getMethod("get", android.content.Context.class, String.class);
        get.setAccessible(true);
        Method getIntent = modello.getMethod("getIntent");
        getIntent.setAccessible(true);
        return (Intent) getIntent.invoke(get.invoke(null, live, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
    }

    @Test
    public void partitaInCorso() throws Exception {
        Live live = apriDaCampionato("1001");
        assertEquals("2 - 1", testo(live, R.id.Score));
        assertEquals("67'", testo(live, R.id.Clock));
        assertEquals(live.getString(R.string.status_desc_2), testo(live, R.id.StatusText));

        // events: six incidents (substitutions left out), icons named after the type, team 2 on the right
        ListView eventi = lista(live, 0);
        // The description row comes last, after the six incidents.
        assertEquals(7, eventi.getAdapter().getCount());
        View gol = riga(eventi, 0);
        assertEquals("L. Ferrante", testo(gol, R.id.nameGiocatore));
        assertEquals("12'", testo(gol, R.id.minutoLeft));
        assertEquals(R.drawable.regular_goal, icona(gol, R.id.leftImageView));
        View giallo = riga(eventi, 1);
        assertEquals("A. Fontana", testo(giallo, R.id.nameGiocatore));
        // Row 1 belongs to team 2, so its card shows on the right image view.
        assertEquals(View.VISIBLE, giallo.findViewById(R.id.rigthImageView).getVisibility());
        assertEquals(R.drawable.yellow_card, icona(giallo, R.id.rigthImageView));
        assertEquals(R.drawable.red_card, icona(riga(eventi, 4), R.id.rigthImageView));
        View descrizione = riga(eventi, 6);
        assertEquals("referee: P. Galli", testo(descrizione, R.id.arbitroTextView));
        assertTrue(testo(descrizione, R.id.stadioTextViewEData).startsWith("Stadio Nord 19-05-2013"));

        // line-ups: formation header, 11 starters, substitutes header, 4 substitutes, coach
        ListView squadra1 = lista(live, 1);
        assertEquals(18, squadra1.getAdapter().getCount());
        assertEquals("Formation: 4-3-3", testo(riga(squadra1, 0), R.id.separatoreTextView));
        // Row 0 is the formation header, so row 10 is the tenth starter. A player row shows up to
        // two event icons.
        View ferrante = riga(squadra1, 10);
        assertEquals("9", testo(ferrante, R.id.shirtnumber));
        assertEquals("L. Ferrante", testo(ferrante, R.id.nameGiocatore));
        assertEquals(R.drawable.regular_goal, icona(ferrante, R.id.immagineEvento1));
        assertEquals(R.drawable.yellow_card, icona(ferrante, R.id.immagineEvento2));
        // Row 17 is the last row, the coach.
        assertEquals("Coach: A. Bertolini", testo(riga(squadra1, 17), R.id.separatoreTextView));
        ListView squadra2 = lista(live, 2);
        assertEquals(18, squadra2.getAdapter().getCount());
        assertEquals("Formation: 4-4-2", testo(riga(squadra2, 0), R.id.separatoreTextView));
        assertEquals("M. Lombardi", testo(riga(squadra2, 1), R.id.nameGiocatore));

        // Counting the match file before and after shows the menu reload makes exactly one
        // request.
        int prima = Prova.richieste(Prova.server(), "/SerieA/1001.xml");
        aggiorna(live);
        assertEquals(prima + 1, Prova.richieste(Prova.server(), "/SerieA/1001.xml"));
        assertEquals("2 - 1", testo(live, R.id.Score));

        Intent condividi = condivisione(live);
        assertEquals(Intent.ACTION_SEND, condividi.getAction());
        assertEquals("text/plain", condividi.getType());
        // The shared text is the tag, home team, score and away team, in that order.
        assertEquals("#TileLiveScore Juventus 2 - 1 Milan", condividi.getStringExtra(Intent.EXTRA_TEXT));

        menu(live).performIdentifierAction(R.id.menu_legenda, 0);
        Dialog legenda = ShadowDialog.getLatestDialog();
        assertTrue(legenda.isShowing());
        // The dialog's OK button dismisses it.
        legenda.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(legenda.isShowing());
    }

    @Test
    public void quoteSoloPrimaDelCalcioDInizio() {
        // 1002 has not started: description first, then the four odds rows of Bet/1002.xml
        Live live = apriDaCampionato("1002");
        // A match not yet started shows "-" as its clock.
        assertEquals("-", testo(live, R.id.Clock));
        assertEquals(live.getString(R.string.status_desc_1), testo(live, R.id.StatusText));
        ListView eventi = lista(live, 0);
        assertEquals(5, eventi.getAdapter().getCount());
        assertEquals("Referee: M. Orsini", testo(riga(eventi, 0), R.id.arbitroTextView));
        View finale = riga(eventi, 1);
        assertEquals("Final result", testo(finale, R.id.titoloScommessa));
        // Each odds button shows the outcome and its price on two lines.
        assertEquals("1\n2.10", testo(finale, R.id.b1));
        assertEquals("X\n3.30", testo(finale, R.id.bx));
        assertEquals("2\n3.40", testo(finale, R.id.b2));
        assertEquals("Half-time result", testo(riga(eventi, 2), R.id.titoloScommessa));
        View htft = riga(eventi, 3);
        assertEquals("Half-time/Full-time", testo(htft, R.id.titoloScommessa));
        assertEquals("2/2\n5.75", testo(htft, R.id.b9));
        View dc = riga(eventi, 4);
        assertEquals("Double chance", testo(dc, R.id.titoloScommessa));
        assertEquals("X or 2\n1.68", testo(dc, R.id.bx));
        assertEquals("1 or 2\n1.34", testo(dc, R.id.b2));
        // the odds of a match under way are never asked for
        assertEquals(0, Prova.richieste(Prova.server(), "/Bet/1001.xml"));
    }

    /** Taps the formation header on the first line-up page and opens the pitch with the intent it starts. */
    static CampoActivity apriCampo(Live live) {
        ((ViewPager) live.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 is team 1's line-up; the wait gives the pager time to create it.
        Prova.aspetta(() -> true);
        ListView squadra1 = lista(live, 1);
        squadra1.performItemClick(riga(squadra1, 0), 0, 0);
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(CampoActivity.class.getName(), intent.getComponent().getClassName());
        CampoActivity campo = Robolectric.buildActivity(CampoActivity.class, intent).setup().get();
        // The pitch draws its numbers after setup, so they are awaited.
        Prova.aspetta(() -> !CampoActivityTest.numeri(campo).isEmpty());
        return campo;
    }

    @Test
    public void campo() {
        Live live = apriDaCampionato("1001");
        int casa = Prova.richieste(Prova.server(), "/Maglie/101home.png");
        int fuori = Prova.richieste(Prova.server(), "/Maglie/102away.png");
        CampoActivity campo = apriCampo(live);
        // Opening the pitch requests team 101's home shirt and team 102's away shirt once each.
        assertEquals(casa + 1, Prova.richieste(Prova.server(), "/Maglie/101home.png"));
        assertEquals(fuori + 1, Prova.richieste(Prova.server(), "/Maglie/102away.png"));
        assertEquals("Stadio Nord", testo(campo, R.id.stadio));
        assertEquals("Referee: P. Galli", testo(campo, R.id.arbitro));
        assertEquals("Coach: A. Bertolini - Juventus 4-3-3", testo(campo, R.id.allenatoreTeam1));
        assertEquals("Coach: G. Rizzi - Milan 4-4-2", testo(campo, R.id.allenatoreTeam2));
        List<TextView> numeri = CampoActivityTest.numeri(campo);
        // 22 numbers: eleven starters per team.
        assertEquals(22, numeri.size());
        assertTrue(CampoActivityTest.magliaDalServer(campo));
        // Team 2's numbers follow team 1's, so index 9 is team 1's tenth starter and index 11 + 9
        // the same place for team 2.
        TextView nove = numeri.get(9);
        assertEquals("9", nove.getText().toString());
        nove.performClick();
        // Exactly one toast per tap.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("9 - L. Ferrante", ShadowToast.getTextOfLatestToast());
        numeri.get(11 + 9).performClick();
        assertEquals("9 - I. Fabbri", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void campoDopoAggiorna() {
        // issue 6: Live reuses its view model on refresh, the pitch must still get each starter once
        Live live = apriDaCampionato("1001");
        aggiorna(live);
        CampoActivity campo = apriCampo(live);
        // If a refresh duplicated starters the total would exceed 22. Exactly 11 in the upper half
        // shows team 1's starters appear once.
        assertEquals(22, CampoActivityTest.numeri(campo).size());
        assertEquals(11, CampoActivityTest.nellaMetaAlta(campo));
    }

    /** GCMHelper keeps the context of its first caller for the life of the JVM: start from a fresh one. */
    static void nuovoGCMHelper() throws Exception {
        Field istanza = GCMHelper.class.getDeclaredField("instance");
        istanza.setAccessible(true);
        istanza.set(null, null);
    }

    @Test
    public void notificaPartita() throws Exception {
        // nanoTime makes the id unique, so subscriptions the server holds for other ids cannot
        // affect the checks.
        String regId = "live-prova-" + System.nanoTime();
        // The id is stored before the helper is recreated, so the tap finds a registration and
        // subscribes at once.
        GCMHelper.getGCMPreferences(RuntimeEnvironment.getApplication()).edit().putString(GCMHelper.PROPERTY_REG_ID, regId).commit();
        nuovoGCMHelper();
        StandInServer server = Prova.server();
        Live live = apriDaCampionato("1001");
        // The NOTIFICHE store is where the screen records a match's subscription; its value for
        // 1001 follows the bell.
        StorageNotifiche notifiche = new StorageNotifiche(live, "NOTIFICHE");
        MenuItem campanella = menu(live).findItem(R.id.menu_notificapartita);
        assertEquals(R.drawable.ic_action_not_important, shadowOf(campanella.getIcon()).getCreatedFromResId());

        // The bell is tapped through its action bar view, as a user would, not through
        // performIdentifierAction.
        live.findViewById(R.id.menu_notificapartita).performClick();
        // The toast appears once the subscribe request has answered, so the server and store are
        // checked after it.
        Prova.aspetta(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Ok", ShadowToast.getTextOfLatestToast());
        assertTrue(server.iscrizioni(regId).contains("1001"));
        assertEquals("true", notifiche.getValoreByKey("1001"));
        assertEquals(R.drawable.ic_action_important, shadowOf(campanella.getIcon()).getCreatedFromResId());

        // A second tap unsubscribes: the server drops 1001, the store entry is cleared, and the
        // icon reverts.
        live.findViewById(R.id.menu_notificapartita).performClick();
        Prova.aspetta(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(server.iscrizioni(regId).contains("1001"));
        assertEquals("", notifiche.getValoreByKey("1001"));
        assertEquals(R.drawable.ic_action_not_important, shadowOf(campanella.getIcon()).getCreatedFromResId());
    }

    @Test
    public void campanellaSenzaRegistrazione() throws Exception {
        // no registration id stored yet: the tap registers the device only; nothing subscribed, icon unchanged
        nuovoGCMHelper();
        Live live = apriDaCampionato("1001");
        live.findViewById(R.id.menu_notificapartita).performClick();
        // The registration id is saved when registration completes. The extra wait lets any
        // follow-up work run before the checks.
        Prova.aspetta(() -> !GCMHelper.getSPRegistrationId(live).isEmpty());
        Prova.aspetta(() -> true);
        assertFalse(Prova.server().iscrizioni(GCMHelper.getSPRegistrationId(live)).contains("1001"));
        assertEquals("", new StorageNotifiche(live, "NOTIFICHE").getValoreByKey("1001"));
        MenuItem campanella = menu(live).findItem(R.id.menu_notificapartita);
        assertEquals(R.drawable.ic_action_not_important, shadowOf(campanella.getIcon()).getCreatedFromResId());
        // No toast is shown, since no subscription was attempted.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
