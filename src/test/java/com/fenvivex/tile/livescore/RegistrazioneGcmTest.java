/*
 * Checks that starting MainActivity refreshes the push registration id kept in the GCMHelper
 * preferences and keeps the server's subscriptions on the current id. Each test first seeds an old
 * id and an app version. It then launches MainActivity through avvia, which waits until the stored
 * id differs from the old one. Finally it asks StandInServer which subscriptions belong to which
 * id.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** J23: the start of MainActivity keeps the push registration id current at the server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrazioneGcmTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Running NotificheTest.nuovoGCMHelper both before and after each test keeps a stored id from
     * carrying over into the next test.
     */
    @Before
    @After
    public void prima() {
        NotificheTest.nuovoGCMHelper();
    }

    private void vecchioId(String id, int versione) {
        // appVersion is stored alongside the id, and a version below the current one marks the id
        // as left by an older build.
        GCMHelper.getGCMPreferences(app).edit().putString(GCMHelper.PROPERTY_REG_ID, id)
                .putInt("appVersion", versione).commit();
    }

    private String avvia(String vecchio) {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With "" as the old value the wait ends once any id is stored; with a random old id it
        // ends only on a different one.
        Prova.aspetta(() -> !GCMHelper.getSPRegistrationId(app).equals(vecchio));
        return GCMHelper.getSPRegistrationId(app);
    }

    @Test
    public void idCambiatoIgnotoAlServerRiscriveLeIscrizioni() {
        StandInServer server = Prova.server();
        // The random suffix yields an id the server has never seen.
        String vecchio = "vecchio-" + UUID.randomUUID();
        vecchioId(vecchio, GCMHelper.getAppVersion(app));
        // NOTIFICHE entries set to "true" are the phone's own subscriptions, here a team and a
        // match id; the server has none for the old id, so both must be registered again under the
        // new id.
        app.getSharedPreferences("NOTIFICHE", 0).edit().putString("Juventus", "true").putString("1001", "true").commit();

        String nuovo = avvia(vecchio);

        Prova.aspetta(() -> server.iscrizioni(nuovo).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Juventus", "1001")), server.iscrizioni(nuovo));
    }

    @Test
    public void primoAvvioEIdNotoAlServer() throws Exception {
        StandInServer server = Prova.server();
        // first start: the id GCM gives is stored for this app version
        String id = avvia("");
        // A second register call must return the id the app stored, showing the stored value came
        // from registration.
        assertEquals(GoogleCloudMessaging.getInstance(app).register(GCMHelper.SENDER_ID), id);
        assertEquals(GCMHelper.getAppVersion(app), GCMHelper.getGCMPreferences(app).getInt("appVersion", -1));

        // an id stored by an older version and known to the server: its subscriptions move to the new id
        NotificheTest.nuovoGCMHelper();
        String vecchio = "vecchio-" + UUID.randomUUID();
        // The old id is subscribed at the server to a team that the local NOTIFICHE does not list,
        // so the result shows that the new id's subscriptions are taken from the server, not from
        // the phone.
        ServerUtilities.register(app, "Inter", vecchio);
        vecchioId(vecchio, GCMHelper.getAppVersion(app) - 1);
        app.getSharedPreferences("NOTIFICHE", 0).edit().putString("Roma", "true").commit();

        String nuovo = avvia(vecchio);

        // The id matches the one from the first start, and the old id is left with no
        // subscriptions.
        assertEquals(id, nuovo);
        assertEquals(new HashSet<>(Arrays.asList("Inter")), server.iscrizioni(nuovo));
        assertTrue(server.iscrizioni(vecchio).isEmpty());
    }
}
