/*
 * Drives the player-profile flow end to end under Robolectric. A lineup row in Live opens
 * ProfiloCalciatore, whose second pager page lists statistics per competition. Tapping a figure
 * opens ProfiloCalciatoreDettaglio with the matches behind it, and tapping a match opens Live
 * again. The helpers are shared across the tests: statistiche swipes to the statistics page before
 * reading it, tocca turns a row tap into a started detail screen by replaying the intent the app
 * asked for, and righe flattens each adapter row into one string so a whole list compares in one
 * assertEquals.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfiloCalciatoreTest {

    /** The statistics page of the player screen, after swiping to it. */
    static ListView statistiche(ProfiloCalciatore p) {
        ((ViewPager) p.findViewById(R.id.pager)).setCurrentItem(1);
        // The pager's current item is set first, and ExtraPartitaTest.lista is then asked for the
        // same page index 1.
        return ExtraPartitaTest.lista(p, 1, R.id.statisticheGiocatoreListView);
    }

    /** Taps view id in row r of the statistics list and returns the screen it opens. */
    static ActivityController<ProfiloCalciatoreDettaglio> tocca(ProfiloCalciatore p, ListView stat, int r, int id) {
        // A fresh row view comes from the adapter rather than from an on-screen child, so the row
        // need not be laid out; the click on the view with that id must start an activity through
        // p.
        stat.getAdapter().getView(r, null, stat).findViewById(id).performClick();
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is checked and then replayed with buildActivity; the detail screen gets exactly the
        // extras the app set.
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(ProfiloCalciatoreDettaglio.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ProfiloCalciatoreDettaglio.class, i).setup();
    }

    /**
     * Each row becomes one string of its visible, non-empty texts joined by a space: a header row
     * yields its single text, and a statistics row yields label and value pairs in layout order.
     */
    static List<String> righe(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            out.add(String.join(" ", Prova.testi(l.getAdapter().getView(i, null, l))));
        }
        return out;
    }

    @Test
    public void calciatore() {
        ActivityController<Live> c = ExtraPartitaTest.apriLive();
        ListView formazione = ExtraPartitaTest.lista(c.get(), 1, R.id.liveListView);
        // performItemClick passes a null view, so the list's click listener must work from the
        // position alone.
        formazione.performItemClick(null, 10, 10); // L. Ferrante, no. 9
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ProfiloCalciatore.class.getName(), i.getComponent().getClassName());
        ActivityController<ProfiloCalciatore> pc = Robolectric.buildActivity(ProfiloCalciatore.class, i).setup();
        ProfiloCalciatore p = pc.get();
        View pagine = p.findViewById(R.id.pager);
        // Profile data arrives in the background, so waiting for the full name keeps the next
        // assertion off a still-empty page.
        Prova.aspetta(() -> Prova.testi(pagine).contains("Luca Ferrante"));
        // The whole visible text of the pager is compared, so an added, missing or reordered field
        // fails the test.
        assertEquals(Arrays.asList("Luca Ferrante", "Nationality: Italia", "Date of birth: 14-03-1990", "Role: Attacker",
                "Height: 182 cm", "Weight: 77 Kg"), Prova.testi(pagine));

        // The rows alternate a competition header and a figures row: rows 0 and 2 are headers and
        // rows 1 and 3 hold the figures, which is why tocca is given rows 1 and 3.
        ListView stat = statistiche(p);
        assertEquals(Arrays.asList("Serie A 2012-2013",
                "Yellow cards 1 Red cards 0 Subbed out 1 Subbed in 0 Goals 4 Own goals 0 Penalties scored 1 Penalties missed 0 Assists 2",
                "Champions League 2012-2013",
                "Yellow cards 0 Red cards 0 Subbed out 2 Subbed in 1 Goals 3 Own goals 0 Penalties scored 0 Penalties missed 0 Assists 1"), righe(stat));

        // The yellow-card figure of row 1 opens the detail screen, whose calendar list on page 0
        // must hold exactly one match row.
        ActivityController<ProfiloCalciatoreDettaglio> dc = tocca(p, stat, 1, R.id.ammonizioniN);
        ListView partite = ExtraPartitaTest.lista(dc.get(), 0, R.id.calendarioListView);
        assertEquals(Arrays.asList("Juventus 2-1 Milan"), righe(partite));
        // Opening a match must carry both the competition key and the match id to Live.
        partite.performItemClick(null, 0, 0);
        Intent live = shadowOf(dc.get()).getNextStartedActivity();
        assertEquals(Live.class.getName(), live.getComponent().getClassName());
        assertEquals("SerieA", live.getStringExtra("campionato"));
        assertEquals("1001", live.getStringExtra("idpartita"));

        // The screens are released newest first: the detail screen, then the profile, then Live.
        dc.pause().stop().destroy();
        pc.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void statisticaDellaSecondaLega() {
        // A statistic takes stage and link from the header just above it: the Champions League goals
        // list only that league's matches, and each opens Live in that competition.
        Prova.server();
        // ProfiloCalciatore is started directly with the id and nome extras instead of through
        // Live, after the server is started so its downloads find data.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProfiloCalciatore.class).putExtra("id", "1110").putExtra("nome", "L. Ferrante");
        ActivityController<ProfiloCalciatore> pc = Robolectric.buildActivity(ProfiloCalciatore.class, i).setup();
        ListView stat = statistiche(pc.get());
        // Row 3 is the figures row under the second header, and its goal view opens the detail
        // screen.
        ActivityController<ProfiloCalciatoreDettaglio> dc = tocca(pc.get(), stat, 3, R.id.goal);
        assertEquals("Champions League 2012-2013", dc.get().getIntent().getStringExtra("stage"));
        ListView partite = ExtraPartitaTest.lista(dc.get(), 0, R.id.calendarioListView);
        assertEquals(Arrays.asList("Juventus 2-0 Ajax", "Juventus 2-1 Real Madrid", "Juventus 1-2 Bayern Munich"), righe(partite));
        // Position 2 is the third match row; its intent must carry that competition's key, the
        // match id and the second team.
        partite.performItemClick(null, 2, 2);
        Intent live = shadowOf(dc.get()).getNextStartedActivity();
        assertEquals("ChampionsLeague", live.getStringExtra("campionato"));
        assertEquals("2303", live.getStringExtra("idpartita"));
        assertEquals("Bayern Munich", live.getStringExtra("team2"));
        dc.pause().stop().destroy();
        pc.pause().stop().destroy();
    }

    @Test
    public void statisticaNonScaricata() {
        // the matches behind a statistic cannot be had (no file for the player): the spinner goes and a
        // toast asks to try later
        Prova.server();
        // The extras match those of a detail screen opened from a statistic: player id, stage,
        // statistic key, competition link and name.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProfiloCalciatoreDettaglio.class).putExtra("idGiocatore", "1111")
                .putExtra("stage", "Serie A 2012-2013").putExtra("idStatistiche", "YC").putExtra("link", "SerieA").putExtra("nome", "L. Rossi");
        ProfiloCalciatoreDettaglio d = Robolectric.buildActivity(ProfiloCalciatoreDettaglio.class, i).setup().get();
        // The toast is posted only after the background download fails, so the looper is pumped
        // until one exists.
        Prova.aspetta(() -> ShadowToast.getLatestToast() != null);
        assertEquals(Arrays.asList(d.getString(R.string.Riprovapiutardi)), Prova.testi(ShadowToast.getLatestToast().getView()));
        // The progress container must be hidden too, so the screen does not keep spinning after
        // the failure.
        assertEquals(View.GONE, d.findViewById(R.id.linearLayoutProgressBar).getVisibility());
    }
}
