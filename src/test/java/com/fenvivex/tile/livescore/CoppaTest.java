/*
 * Tests the cup screens reached from the home tile: the Coppa pager with its group and round
 * grids, the group screen, the knockout-round screen, and the behaviour that changes between the
 * two cups. cella taps a grid cell by its label and returns the intent that was started. Each
 * screen is then built from that exact intent, so the extras a parent sends are what the child
 * receives. pagina and frammento, imported from CampionatoTest, read a pager page's fragment and
 * its texts.
 */
package com.fenvivex.tile.livescore;

import static com.fenvivex.tile.livescore.CampionatoTest.frammento;
import static com.fenvivex.tile.livescore.CampionatoTest.pagina;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cup (J4): its pages, a group and a knockout round; the rules that change with the cup. */
@RunWith(RobolectricTestRunner.class)
public class CoppaTest {

    /** Taps the cell labelled voce in the grid on page i and returns the intent it starts. */
    static Intent cella(Coppa a, int i, String voce) {
        // The position is where voce appears in the grid's texts, which assumes each cell
        // contributes one text and the texts follow cell order.
        GridView griglia = (GridView) frammento(a, i).getView().findViewById(R.id.gridViewGironeFase);
        int p = Prova.testi(griglia).indexOf(voce);
        griglia.performItemClick(griglia.getChildAt(p), p, p);
        // getNextStartedActivity removes the intent it returns, so a later call yields the next
        // one or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void coppaDallaHome() {
        Prova.server();
        Intent intent = CampionatoTest.tile("campionato=ChampionsLeague");
        // The cup's tile starts Coppa rather than the league screen.
        assertEquals(Coppa.class.getName(), intent.getComponent().getClassName());
        Coppa a = Robolectric.buildActivity(Coppa.class, intent).setup().get();

        // Page 1 lists group letters and page 2 lists rounds. On the two match pages, subList(1,
        // 4) skips the row's first text and keeps home team, "-" and away team.
        assertTrue(pagina(a, 0, "Real Madrid").containsAll(asList("Manchester United", "Barcelona", "Bayern Munich")));
        assertEquals(asList("A", "B", "C", "D", "E", "F", "G", "H"), pagina(a, 1, "A"));
        assertEquals(asList("1/8", "1/4", "1/2"), pagina(a, 2, "1/2"));
        assertEquals(asList("Manchester United", "-", "Bayern Munich"), pagina(a, 3, "Manchester United").subList(1, 4));
        assertEquals(asList("Real Madrid", "-", "Barcelona"), pagina(a, 4, "Real Madrid").subList(1, 4));

        // group A: standings, its schedule, its scorers, the live matches
        Intent gruppo = cella(a, 1, "A");
        assertEquals(CoppaFaseGironi.class.getName(), gruppo.getComponent().getClassName());
        CoppaFaseGironi g = Robolectric.buildActivity(CoppaFaseGironi.class, gruppo).setup().get();
        assertEquals(asList("1", "Juventus", "6", "4", "2", "0", "14", "2", "Real Madrid"), pagina(g, 0, "Juventus").subList(0, 9));
        pagina(g, 1, "Ajax");
        // pagina is called first so the schedule page is loaded before its adapter is counted; the
        // group has twelve rows.
        assertEquals(12, ((ListView) frammento(g, 1).getView().findViewById(R.id.calendarioListView)).getAdapter().getCount());
        assertEquals(asList("Goal", "1", "J. Moreno", "4"), pagina(g, 2, "J. Moreno").subList(0, 4));
        assertTrue(pagina(g, 3, "Real Madrid").contains("Barcelona"));

        // the semi-finals: their matches, the knockout scorers, the live matches
        Intent turno = cella(a, 2, "1/2");
        assertEquals(CoppaFaseEliminazione.class.getName(), turno.getComponent().getClassName());
        CoppaFaseEliminazione e = Robolectric.buildActivity(CoppaFaseEliminazione.class, turno).setup().get();
        pagina(e, 0, "Real Madrid");
        // The same pattern applies on the round's first page: two rows for the semi-finals.
        assertEquals(2, ((ListView) frammento(e, 0).getView().findViewById(R.id.calendarioListView)).getAdapter().getCount());
        assertEquals(asList("Goal", "1", "K. Brandt", "2"), pagina(e, 1, "K. Brandt").subList(0, 4));
        assertTrue(pagina(e, 2, "Real Madrid").contains("Barcelona"));
    }

    @Test
    public void regoleDelleCoppe() {
        Prova.server();
        // the cups' standings open no team page (App.noDettaglioClassifica)
        CoppaFaseGironi g = Robolectric.buildActivity(CoppaFaseGironi.class,
                new Intent().putExtra("campionato", "ChampionsLeague").putExtra("tipoFaseOGirone", "A")).setup().get();
        pagina(g, 0, "Juventus");
        ListView classifica = (ListView) frammento(g, 0).getView().findViewById(R.id.classificaListView);
        // In a league this tap on the first standings row would open a team page; here nothing is
        // started.
        classifica.performItemClick(classifica.getChildAt(0), 0, 0);
        assertNull(shadowOf(g).getNextStartedActivity());

        // the other cup has twelve groups and a round of 32
        Coppa a = Robolectric.buildActivity(Coppa.class, new Intent().putExtra("campionato", "EuropaLeague")).setup().get();
        // "L" is the last of twelve letters, so the longer grid is checked in full.
        assertEquals(asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"), pagina(a, 1, "L"));
        assertEquals(asList("1/16", "1/8", "1/4", "1/2"), pagina(a, 2, "1/16"));
        Intent turno = cella(a, 2, "1/16");
        // The round cell passes the cup and the round label as the extras campionato and
        // tipoFaseOGirone. These are the same keys used above to build CoppaFaseGironi directly.
        assertEquals(asList(CoppaFaseEliminazione.class.getName(), "EuropaLeague", "1/16"), asList(turno.getComponent().getClassName(),
                turno.getStringExtra("campionato"), turno.getStringExtra("tipoFaseOGirone")));
    }
}
