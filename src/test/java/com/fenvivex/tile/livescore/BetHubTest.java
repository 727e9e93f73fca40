/*
 * Drives the bet hub (BetImpostazioni) end to end. apriHub stores a login and opens the hub from
 * MainActivity's drawer. pagina waits for a pager page's fragment view, and lista waits for that
 * page's list to fill. Each test then switches pages and reads texts through Prova.testi: profile
 * (0), latest bets (1), today's matches (2) and ranking (3). The tests cover the points-drop
 * arrow, ranking paging, a stale stored password, and two hubs at once plus recreation.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.PieGraph;
import com.fenvivex.tile.livescore.model.ClassficaGiocatoreModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utility.SettingHepler;
import viewmodel.ProfiloUtenteViewModel;

/** J13: the bet hub of a logged-in user with settled and pending bets (mario of the sample data). */
@RunWith(RobolectricTestRunner.class)
public class BetHubTest {

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>", so
     * the tag finds page i. The wait covers both the fragment existing and its view being created,
     * because the pager builds pages lazily.
     */
    static View pagina(FragmentActivity a, int i) {
        String tag = "android:switcher:" + R.id.pager + ":" + i;
        Prova.aspetta(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Stores the login as the app does, then opens the hub from the drawer of MainActivity. */
    static BetImpostazioni apriHub(String utente, String password) {
        // Prova.server is called before the preferences are written and MainActivity is built.
        Prova.server();
        SettingHepler.saveToPreferences("USERPROFILE", "bet-username", utente, RuntimeEnvironment.getApplication());
        SettingHepler.saveToPreferences("USERPROFILE", "bet-password", password, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // Item 2 of the drawer starts the hub, so the intent MainActivity queued is replayed into
        // a fresh BetImpostazioni.
        return Robolectric.buildActivity(BetImpostazioni.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static String testo(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The wait needs at least one row, so this helper cannot be used for a list that is expected
     * to stay empty.
     */
    static ListAdapter lista(View pagina) {
        ListView l = (ListView) pagina.findViewById(R.id.calendarioListView);
        Prova.aspetta(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        return l.getAdapter();
    }

    @Test
    public void hubDiMario() {
        BetImpostazioni bi = apriHub("mario", "mario123");
        View profilo = pagina(bi, 0);
        Prova.aspetta(() -> testo(profilo, R.id.salutoHtml).length() > 0);
        assertEquals("Hello mario,", testo(profilo, R.id.salutoHtml));
        assertEquals("2450.0pt", testo(profilo, R.id.puntiHtml));
        assertEquals("3.0°", testo(profilo, R.id.posizioneHtml));
        assertEquals("4.0", testo(profilo, R.id.scommesseVinteValoreHtml));
        assertEquals("3.0", testo(profilo, R.id.scommessePerseValoreHtml));
        PieGraph torta = (PieGraph) profilo.findViewById(R.id.chart);
        // mario has 4 won and 3 lost bets. 4 of 7 is about 57% and 3 of 7 is about 43%, so the
        // slices are 57 and 43.
        assertEquals(57f, torta.getSlices().get(0).getValue(), 0);
        assertEquals(Color.GREEN, torta.getSlices().get(0).getColor());
        assertEquals(43f, torta.getSlices().get(1).getValue(), 0);
        assertEquals(Color.RED, torta.getSlices().get(1).getColor());
        long rosse = ((BarGraph) profilo.findViewById(R.id.GraficoVintoPerso)).getBars().stream().filter(b -> b.getColor() == Color.RED).count();
        assertEquals(3, rosse); // mario's three lost bets
        List<String> migliore = Prova.testi(profilo.findViewById(R.id.scommessaMiglioreView));
        assertTrue(migliore.toString(), migliore.containsAll(List.of("Atalanta", "Bologna", "3-1", "132.0 pt")));
        List<String> peggiore = Prova.testi(profilo.findViewById(R.id.scommessaPeggioreView));
        assertTrue(peggiore.toString(), peggiore.containsAll(List.of("Milan", "Inter", "0-1", "150.0 pt")));
        profilo.findViewById(R.id.bottoneNascondiMostraDettaglio).performClick();
        ListView perTipo = (ListView) profilo.findViewById(R.id.scommesseMiglioriListView);
        assertEquals(View.VISIBLE, perTipo.getVisibility());
        // The per-type list appears only after the detail button is clicked. It holds 4 rows, and
        // row 2 is the third type.
        assertEquals(4, perTipo.getAdapter().getCount());
        List<String> tipo3 = Prova.testi(perTipo.getAdapter().getView(2, null, perTipo));
        assertTrue(tipo3.toString(), tipo3.containsAll(List.of("Half-time/Full-time", "Total points won: 132.0pt", "Atalanta", "Bologna")));

        ((ViewPager) bi.findViewById(R.id.pager)).setCurrentItem(1);
        ListAdapter ultime = lista(pagina(bi, 1));
        assertEquals(9, ultime.getCount());
        List<String> ultima = Prova.testi(ultime.getView(0, null, null)); // the latest: pending, on 1010
        assertTrue(ultima.toString(), ultima.containsAll(List.of("Bologna", "Juventus", "Double chance: X or 2", "1.35", "120 pt")));

        ((ViewPager) bi.findViewById(R.id.pager)).setCurrentItem(2);
        ListAdapter oggi = lista(pagina(bi, 2));
        String righe = "";
        for (int i = 0; i < oggi.getCount(); i++) {
            // Each row's text list is appended through List.toString. The expected substring below
            // therefore carries its ", " separators.
            righe += Prova.testi(oggi.getView(i, null, null));
        }
        assertTrue(righe, righe.contains("Inter, -, Roma, 2.10, 3.30, 3.40"));

        ((ViewPager) bi.findViewById(R.id.pager)).setCurrentItem(3);
        ListAdapter classifica = lista(pagina(bi, 3));
        // A ranking page holds 10 rows, and mario, in 3rd place, is at index 2.
        assertEquals(10, classifica.getCount());
        ClassficaGiocatoreModel terzo = (ClassficaGiocatoreModel) classifica.getItem(2);
        assertEquals("mario 2450 3", terzo.nomeGiocatore + " " + terzo.punti + " " + terzo.posizione);
    }

    /** Points that dropped since the last visit (the cached reply) show a red down arrow. */
    @Test
    public void puntiInCalo() {
        String nome = BetAccountTest.nuovoUtente();
        View prima = pagina(apriHub(nome, "pw"), 0);
        // A new user shows 1000.0pt. Waiting for that exact text makes sure this visit's reply is
        // the one being compared against later.
        Prova.aspetta(() -> testo(prima, R.id.puntiHtml).equals("1000.0pt"));
        // The stake of 100 drops the balance to 900, so the next visit sees fewer points than the
        // last.
        assertEquals("ok", BetAccountTest.azione("punta", "user_login", nome, "user_password", "pw", "FK_partita", "1002",
                "FK_tipo_scommessa", "1", "scelta", "1", "puntata", "100", "competition", "ITA_1", "dateUtc", "19-05-2013 19:45"));
        // No new login is stored here: the second hub reuses the preferences written by apriHub.
        View dopo = pagina(Robolectric.buildActivity(BetImpostazioni.class).setup().get(), 0);
        Prova.aspetta(() -> testo(dopo, R.id.puntiHtml).contains("900"));
        Spanned punti = (Spanned) ((TextView) dopo.findViewById(R.id.puntiHtml)).getText();
        assertEquals("▼900.0pt", punti.toString());
        // The arrow is the first character, so the span over 0..1 is the one that colours it.
        assertEquals(0xFFD12020, punti.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    /** A user ranked on the second page finds that page, starting at place 11, with the user's own row marked. */
    @Test
    public void classificaDallaPaginaDellUtente() {
        BetImpostazioni bi = apriHub("luigi", "luigi123");
        View profilo = pagina(bi, 0);
        Prova.aspetta(() -> testo(profilo, R.id.salutoHtml).length() > 0);
        ((ViewPager) bi.findViewById(R.id.pager)).setCurrentItem(3);
        ListAdapter classifica = lista(pagina(bi, 3));
        // luigi is in 11th place, so his page starts with him at index 0. His row alone gets the
        // grey background, and the next row is white.
        ClassficaGiocatoreModel luigi = (ClassficaGiocatoreModel) classifica.getItem(0);
        assertEquals("11 luigi 1180", luigi.posizione + " " + luigi.nomeGiocatore + " " + luigi.punti);
        assertEquals(Color.argb(155, 209, 209, 209), luigi.coloreSfondo);
        assertEquals(Color.WHITE, ((ClassficaGiocatoreModel) classifica.getItem(1)).coloreSfondo);
        ProfiloUtenteViewModel vm = new ProfiloUtenteViewModel(bi);
        // Page "1" starts at place 1, unlike luigi's own page, which started at place 11.
        vm.getClassificaScommesse("1"); // a page other than the user's
        assertEquals("1", vm.ClassificaScommesse.get(0).posizione);
    }

    /** A stored password the server no longer takes (changed on another phone) leaves the hub standing. */
    @Test
    public void passwordCambiataAltrove() {
        View profilo = pagina(apriHub("mario", "vecchia"), 0);
        Prova.aspetta(() -> testo(profilo, R.id.salutoHtml).equals("Hello mario,"));
    }

    /** A second hub (the bet dialog opens one) leaves the first its own pages; a rotated hub fills its pages again. */
    @Test
    public void dueHubERotazione() {
        BetImpostazioni primo = apriHub("mario", "mario123");
        pagina(primo, 0);
        // The second hub is built while the first still exists. The first must still fill its own
        // ranking page with 10 rows.
        ActivityController<BetImpostazioni> secondo = Robolectric.buildActivity(BetImpostazioni.class).setup();
        ((ViewPager) primo.findViewById(R.id.pager)).setCurrentItem(3);
        assertEquals(10, lista(pagina(primo, 3)).getCount());

        ((ViewPager) secondo.get().findViewById(R.id.pager)).setCurrentItem(3);
        lista(pagina(secondo.get(), 3));
        // recreate() tears down and rebuilds the activity as a rotation would. The new instance's
        // pages must load their ranking and greeting again.
        secondo.recreate();
        assertEquals(10, lista(pagina(secondo.get(), 3)).getCount());
        View profilo = pagina(secondo.get(), 0);
        Prova.aspetta(() -> testo(profilo, R.id.salutoHtml).equals("Hello mario,"));
    }
}
