/*
 * Runs under Robolectric and checks three things. App's championship name lookup and code lookup
 * must undo each other, and both give an empty string for an unknown key. NavigaHelper.getQueryMap
 * must turn a query string into a key-to-value map. A DownloadFile must register one
 * download-complete receiver, which removes itself once the matching broadcast arrives.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void nomiECodiciDeiCampionatiSiCorrispondono() {
        for (String nome : new String[]{"SerieA", "ChampionsLeague", "DFB-Pokal", "2Bundesliga", "SupercupEngland"}) {
            // Each name must survive a round trip through its code, so a name missing from either
            // table, or two names sharing one code, fails here.
            assertEquals(nome, App.getCampionatiReverse(App.getCampionati(nome)));
        }
        assertEquals("ITA_1", App.getCampionati("SerieA"));
        assertEquals("INT_3", App.getCampionati("ChampionsLeague"));
    }

    @Test
    public void nomeOCodiceSconosciutoDaStringaVuota() {
        // Lookups are exact: a space or lowercase letters give no match, and no match gives an
        // empty string, not null.
        assertEquals("", App.getCampionati("Serie A"));
        assertEquals("", App.getCampionatiReverse("ita_1"));
    }

    @Test
    public void queryDiNavigazioneDiventaMappaDiExtra() {
        java.util.Map<String, String> m = NavigaHelper.getQueryMap("campionato=SerieA&id=7");
        assertEquals("SerieA", m.get("campionato"));
        assertEquals("7", m.get("id"));
        assertEquals(2, m.size());
        // A key with nothing after '=' maps to an empty string, and an empty query gives an empty
        // map.
        assertEquals("", NavigaHelper.getQueryMap("campionato=SerieA&filtro=").get("filtro"));
        assertTrue(NavigaHelper.getQueryMap("").isEmpty());
    }

    @Test
    public void ilDownloadFinitoTogliIlSuoRicevitore() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fine = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        new DownloadFile(app).scarica("Italia");
        assertEquals(1, shadowOf(app).getReceiversForIntent(fine).size());
        // the first download a test enqueues has id 0
        app.sendBroadcast(fine.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The broadcast is handled on the main looper, so the looper must be idled before the
        // receiver count can drop to zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(app).getReceiversForIntent(fine).size());
    }
}
