/*
 * Checks the once-a-day login bonus. MainActivity is started with a stored LastLogin from an
 * earlier day, and it grants 5 points, shows a "+ 5pt" toast and stores today's short date. A
 * second start on the same day grants nothing. Points are read straight from the server through
 * BetAccountTest.chiedi for a fresh user from BetAccountTest.nuovoUtente.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;

import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utility.Data;
import utility.SettingHepler;

/** J15: the daily loyalty points asked for when MainActivity starts with a stored login. */
@RunWith(RobolectricTestRunner.class)
public class BetFedeltaTest {

    static String punti(String nome) {
        return BetAccountTest.chiedi("getpoints", "user_login", nome, "user_password", "pw").getDocumentElement().getAttribute("points");
    }

    /**
     * ProxySelector.setDefault is JVM-wide static state, so it is reset after every test. This
     * keeps whatever selector was in place here from reaching later tests.
     */
    @After
    public void diretto() {
        ProxySelector.setDefault(BetAccountTest.DIRETTO);
    }

    @Test
    public void cinquePuntiUnaVoltaAlGiorno() {
        String nome = BetAccountTest.nuovoUtente();
        SettingHepler.saveToPreferences("USERPROFILE", "LastLogin", "01-01-2020", RuntimeEnvironment.getApplication());
        List<URI> indirizzi = BetAccountTest.indirizzi();
        Robolectric.buildActivity(MainActivity.class).setup();
        Prova.aspetta(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("+ 5pt", BetAccountTest.testoToast());
        assertEquals(List.of(), BetAccountTest.inChiaro(indirizzi)); // the stored login goes over https only
        assertEquals(Data.oggiDataToShort(), BetAccountTest.pref("LastLogin"));
        // A new user starts at 1000 points, so one bonus gives 1000 + 5 = 1005.
        assertEquals("1005", punti(nome));

        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // An absent toast cannot be waited for, so a fixed second is allowed to pass before
        // asserting that none came and the points are still 1005.
        long fine = System.currentTimeMillis() + 1000;
        Prova.aspetta(() -> System.currentTimeMillis() > fine);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("1005", punti(nome));
    }
}
