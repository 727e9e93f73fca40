/*
 * Places bets through the UserControlBet dialog. apriInterRoma opens Live for match 1002 with the
 * extras a match row passes. tocca1 taps the "1" button of the first _bet1x2 row and waits for the
 * dialog's balance. The tests check the computed winnings and remaining points, the bet stored on
 * the server, and how the stake field handles typed input against the balance.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvivex.tile.livescore.model._bet1x2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;

/** J14: a bet placed from the odds of an upcoming match in Live, through UserControlBet. */
@RunWith(RobolectricTestRunner.class)
public class BetPuntaTest {

    /** Live of Inter-Roma (1002, not started, with odds) as a match row opens it. */
    static Live apriInterRoma() {
        Intent intent = new Intent().putExtra("campionato", "SerieA").putExtra("idpartita", "1002")
                .putExtra("team1", "Inter").putExtra("team2", "Roma").putExtra("dateUtc", "19-05-2013 19:45");
        return Robolectric.buildActivity(Live.class, intent).setup().get();
    }

    /** Taps the "1" odds button of the full-time result row and returns the dialog it opens, once the balance is in. */
    static UserControlBet tocca1(Live live) {
        ListView eventi = (ListView) BetHubTest.pagina(live, 0).findViewById(R.id.liveListView);
        Prova.aspetta(() -> eventi.getAdapter() != null && eventi.getAdapter().getCount() > 0);
        ListAdapter a = eventi.getAdapter();
        int riga = 0;
        // The loop has no upper bound, so the events list must contain a _bet1x2 row.
        while (!(a.getItem(riga) instanceof _bet1x2)) {
            riga++;
        }
        a.getView(riga, null, eventi).findViewById(R.id.b1).performClick();
        UserControlBet dialogo = (UserControlBet) ShadowDialog.getLatestDialog();
        // The balance is filled in after the dialog opens. Reading fields before saldotb has text
        // would see an empty dialog.
        Prova.aspetta(() -> testo(dialogo, R.id.saldotb).length() > 0);
        return dialogo;
    }

    static String testo(UserControlBet d, int id) {
        // A Dialog is not a View, so its fields are looked up under its content view.
        return BetHubTest.testo(d.findViewById(android.R.id.content), id);
    }

    @Test
    public void puntaSuInterRoma() {
        String nome = BetAccountTest.nuovoUtente();
        Live live = apriInterRoma();
        UserControlBet dialogo = tocca1(live);
        assertEquals("1000", testo(dialogo, R.id.saldotb));
        ((EditText) dialogo.findViewById(R.id.scommessa)).setText("100");
        // A stake of 100 at odds of 2.10 wins 100 × 2.10 = 210.0 and leaves 1000 − 100 = 900.0.
        assertEquals("210.0", testo(dialogo, R.id.vincita));
        assertEquals("900.0", testo(dialogo, R.id.puntiRimanenti));
        dialogo.findViewById(R.id.bottonescommetti).performClick();
        Prova.aspetta(() -> !dialogo.isShowing());
        // The first "bet" element of latest_bets is the newest one. Its quota 2.1 is the 2.10
        // shown on the button.
        Element bet = (Element) BetAccountTest.chiedi("latest_bets", "user_login", nome, "user_password", "pw").getElementsByTagName("bet").item(0);
        assertEquals("1002 1 1 100 2.1", bet.getAttribute("FK_partita") + " " + bet.getAttribute("FK_tipo_scommessa") + " "
                + bet.getAttribute("scelta") + " " + bet.getAttribute("puntata") + " " + bet.getAttribute("quota"));

        UserControlBet secondo = tocca1(live);
        // The balance is now 900, so a stake of 901 is refused with the not-enough-points error,
        // and the dialog stays open.
        assertEquals("900", testo(secondo, R.id.saldotb));
        ((EditText) secondo.findViewById(R.id.scommessa)).setText("901");
        secondo.findViewById(R.id.bottonescommetti).performClick();
        assertEquals(live.getString(R.string.bet_enough_ponts), testo(secondo, R.id.errorTb));
        assertTrue(secondo.isShowing());
    }

    /** The stake as typed: winnings and remaining points to two decimals; "0" cleared, letters dropped, "05" refused; above the balance. */
    @Test
    public void puntataDigitata() {
        BetAccountTest.nuovoUtente();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UserControlBet d = new UserControlBet(a, "1", "1", "2.10", "Inter", "Roma", "1002", "ITA_1", "");
        d.show();
        Prova.aspetta(() -> testo(d, R.id.saldotb).length() > 0);
        EditText puntata = (EditText) d.findViewById(R.id.scommessa);
        puntata.setText("7");
        // A stake of 7 at 2.10 wins 14.7 and leaves 1000 − 7 = 993.0.
        assertEquals("14.7 993.0", testo(d, R.id.vincita) + " " + testo(d, R.id.puntiRimanenti));
        puntata.setText("0");
        assertEquals("", puntata.getText().toString());
        puntata.setText("1a5");
        assertEquals("15", puntata.getText().toString());
        puntata.setText("05");
        // A leading zero is kept in the field but flagged as a bad integer, and the winnings are
        // cleared.
        assertEquals("05", puntata.getText().toString());
        assertEquals(a.getString(R.string.bet_error_integer), testo(d, R.id.errorTb));
        assertEquals("", testo(d, R.id.vincita));
        // 1001 is one point over the 1000 balance, so the remaining points are blanked and the
        // error is shown.
        puntata.setText("1001");
        assertEquals(a.getString(R.string.bet_enough_ponts), testo(d, R.id.errorTb));
        assertEquals("", testo(d, R.id.puntiRimanenti));
    }
}
