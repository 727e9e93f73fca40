/*
 * Tests the list of today's and live matches. It covers three groupings (by competition, by date,
 * by status), the header dialog that scrolls to a group, reuse of a row for a match without odds,
 * a bet hub page built ahead of being shown, and status grouping against the device clock. The
 * helpers turn adapter rows into plain strings and drive the sort menu and its dialog. The last
 * test gives CalendarioViewModel an XML document built around the current time and turns the
 * network off, so that document is the one grouped.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivex.tile.livescore.adapter.ArrayAdapterCalendarioGrupped;
import com.fenvivex.tile.livescore.model.PartitaModel;
import com.fenvivex.tile.livescore.model.Separatore;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;

import viewmodel.CalendarioViewModel;

@RunWith(RobolectricTestRunner.class)
public class OggiLiveTest {

    /** A bet hub left open by another test would leave its profile in FragmentOggiLive's shared field. */
    @Before
    public void senzaProfiloDelBet() throws Exception {
        // FragmentOggiLive's profiloVm is static, so it is reset by reflection before each test.
        Field profilo = com.fenvivex.tile.livescore.Fragments.FragmentOggiLive.class.getDeclaredField("profiloVm");
        profilo.setAccessible(true);
        profilo.set(null, null);
    }

    /** The rows as drawn: "[header]" for a separator, "team1-team2" for a match. */
    static List<String> righe(ListView lista) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // A null convertView makes every row fresh, so all adapter items are rendered, not
            // just the visible ones, and none reuses another's state.
            View r = lista.getAdapter().getView(i, null, lista);
            // A row that has a separatoreTextView is a header. Any other row is read as a match
            // from its two team fields.
            TextView intestazione = (TextView) r.findViewById(R.id.separatoreTextView);
            out.add(intestazione != null ? "[" + intestazione.getText() + "]"
                    : ((TextView) r.findViewById(R.id.team1Calendario)).getText() + "-" + ((TextView) r.findViewById(R.id.team2Calendario)).getText());
        }
        return out;
    }

    /** Taps the sort menu item and chooses entry n of its dialog. */
    static void ordina(OggiLive a, int n) {
        // Menu.FIRST is the sort item. The dialog's entries map by index: 0 by competition, 1 by
        // date, 2 live.
        shadowOf(a).clickMenuItem(Menu.FIRST);
        ListView scelte = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(Arrays.asList("By competition", "By date", "Live"), voci(scelte));
        scelte.performItemClick(null, n, n);
    }

    /** The entries a dialog's list shows, once it is laid out. */
    static List<String> voci(ListView l) {
        // Prova.testi reads the list's children, so the wait lets every adapter entry be laid out
        // first.
        Prova.aspetta(() -> l.getChildCount() == l.getAdapter().getCount());
        return Prova.testi(l);
    }

    static String giorno(int mese, int giorno) {
        // The header text uses the device's medium date format. mese is one-based and
        // GregorianCalendar is zero-based, so giorno(5, 18) is 18 May 2013.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new GregorianCalendar(2013, mese - 1, giorno).getTime());
    }

    @Test
    public void tutteLePartite() {
        Prova.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OggiLive.class.getName(), intent.getComponent().getClassName());
        ActivityController<OggiLive> c = Robolectric.buildActivity(OggiLive.class, intent).setup();
        OggiLive a = c.get();
        ListView lista = (ListView) a.findViewById(R.id.calendarioListView);
        // Data arrives after setup, so the test waits for a non-empty adapter.
        Prova.aspetta(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 0);

        // grouped by competition, in name order
        assertEquals(Arrays.asList("[Champions League]", "Real Madrid-Manchester United", "Barcelona-Bayern Munich",
                "[Premier League]", "Arsenal-Chelsea", "Liverpool-Everton", "Tottenham-Newcastle",
                "[Serie A]", "Juventus-Milan", "Inter-Roma", "Napoli-Lazio", "Fiorentina-Torino", "Atalanta-Bologna"), righe(lista));

        // a header opens the list of groups; choosing one moves the list to it
        lista.performItemClick(null, 3, 3);
        Dialog gruppi = ShadowDialog.getLatestDialog();
        ListView voci = (ListView) gruppi.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Champions League", "Premier League", "Serie A"), voci(voci));
        // Serie A is at position 7 in the competition order: Champions League header and two
        // matches fill 0–2, Premier League header and three matches fill 3–6.
        voci.performItemClick(null, 2, 2);
        Prova.aspetta(() -> lista.getFirstVisiblePosition() == 7);
        assertFalse(gruppi.isShowing());

        ordina(a, 1);
        assertEquals(Arrays.asList("[" + giorno(5, 18) + "]", "Arsenal-Chelsea", "Liverpool-Everton",
                "[" + giorno(5, 19) + "]", "Napoli-Lazio", "Juventus-Milan", "Tottenham-Newcastle", "Fiorentina-Torino", "Inter-Roma", "Atalanta-Bologna",
                "[" + giorno(5, 21) + "]", "Real Madrid-Manchester United",
                "[" + giorno(5, 22) + "]", "Barcelona-Bayern Munich"), righe(lista));

        // by status against the device's date: the 2013 matches are finished or "next days"
        ordina(a, 2);
        assertEquals(Arrays.asList("[Finished]", "Arsenal-Chelsea", "Liverpool-Everton", "Napoli-Lazio",
                "[Next days]", "Juventus-Milan", "Tottenham-Newcastle", "Fiorentina-Torino", "Inter-Roma", "Atalanta-Bologna",
                "Real Madrid-Manchester United", "Barcelona-Bayern Munich"), righe(lista));
        c.pause().stop().destroy();
    }

    @Test
    public void paginaPrecaricataSiAggiornaQuandoDiventaVisibile() throws Exception {
        // the bet hub builds all its pages at once; today's matches become visible on the swipe
        BetImpostazioni bi = BetHubTest.apriHub("mario", "mario123");
        ((ViewPager) bi.findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 of the hub is today's matches, made current by the swipe above.
        BetHubTest.lista(BetHubTest.pagina(bi, 2));
        TimerTask aggiornamento = CampionatoTest.aggiornamento(CampionatoTest.frammento(bi, 2));
        // TimerTask.cancel returns true only if it stops an execution still scheduled, so this
        // proves a refresh is pending. It also keeps that refresh from firing during later tests.
        assertTrue(aggiornamento != null && aggiornamento.cancel());
    }

    @Test
    public void rigaRiusataSenzaQuoteNonLeMostra() {
        // An empty _1Bet counts as no odds.
        PartitaModel conQuote = new PartitaModel(), senza = new PartitaModel();
        conQuote._1Bet = "2.10";
        senza._1Bet = "";
        ArrayAdapterCalendarioGrupped righe = new ArrayAdapterCalendarioGrupped(new ArrayList<>(Arrays.asList(conQuote, senza)), RuntimeEnvironment.getApplication());
        View riga = righe.getView(0, null, null);
        assertEquals(View.VISIBLE, riga.findViewById(R.id.odds).getVisibility());
        // The row drawn for the match with odds is reused for the match without, and the odds view
        // must become GONE rather than keep showing.
        assertEquals(View.GONE, righe.getView(1, riga, null).findViewById(R.id.odds).getVisibility());
    }

    /** A livescoreNow match element; quando is a UTC instant. */
    static String partita(String id, Date quando, String inCorso, String finita) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // dateUtc is written in UTC, so the match times are independent of the test machine's
        // zone.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "<Match id=\"" + id + "\" dateUtc=\"" + f.format(quando) + "\" gameclock=\"\" status_inprogress=\"" + inCorso
                + "\" status_finished=\"" + finita + "\"><Competition id=\"ITA_1\"/><Competitor name=\"A" + id
                + "\"/><Competitor name=\"B" + id + "\"/><Score name=\"-\"/></Match>";
    }

    @Test
    public void statoRispettoAllaDataDelDispositivo() throws Exception {
        // Today's matches split into live, upcoming and finished; other days' finished matches join
        // "Finished", later days go under "Next days"; each group in time order.
        Context app = RuntimeEnvironment.getApplication();
        long ora = System.currentTimeMillis();
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The L keeps products such as
        // giorno * 3 in long arithmetic.
        long giorno = 24L * 3600 * 1000;
        // Matches 1–3 are now (in progress, not started, finished), 4 finished two days ago, 5 is
        // in two days and 6 in three.
        String xml = "<Live>" + partita("1", new Date(ora), "yes", "no") + partita("2", new Date(ora), "no", "no")
                + partita("3", new Date(ora), "no", "yes") + partita("4", new Date(ora - 2 * giorno), "no", "yes")
                + partita("5", new Date(ora + 2 * giorno), "no", "no") + partita("6", new Date(ora + giorno * 3), "no", "no") + "</Live>";
        CalendarioViewModel vm = new CalendarioViewModel(app);
        // offline, getAllLive reads the document it holds: give it one dated around the device's today
        Field documento = CalendarioViewModel.class.getDeclaredField("calendarioXml");
        documento.setAccessible(true);
        documento.set(vm, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
        // With no active network, getAllLive uses the document set above.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Sort type 2 is the live grouping, the same as entry 2 of the sort dialog.
        vm.setTipoOrdinamentoLive(2);
        vm.getAllLive(false);
        List<String> gruppi = new ArrayList<>();
        for (Object o : vm.TuttiLiveGrupped) {
            gruppi.add(o instanceof Separatore ? "[" + ((Separatore) o).testo + "]" : ((PartitaModel) o).id);
        }
        // Within "Finished", match 4 from two days ago comes before today's match 3, and "Next
        // days" lists 5 before 6, all by time.
        assertEquals(Arrays.asList("[Live]", "1", "[Upcoming]", "2", "[Finished]", "4", "3", "[Next days]", "5", "6"), gruppi);
    }
}
