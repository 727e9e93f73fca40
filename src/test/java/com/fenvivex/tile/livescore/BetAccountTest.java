/*
 * Robolectric tests of the betting account screens. They register from the hub's profile page;
 * change the password and e-mail, log out, reset a lost password and log in through
 * BetImpostazioniMode; and check the messages shown for server error codes or for no reply. Each
 * test first calls Prova.server(), whose log() later supplies the reset key. Helpers find buttons
 * by their text, fill fields, post actions with the app's own Server methods, and record every
 * connection address through a replaced ProxySelector, which the @After method restores.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utility.Server;
import utility.SettingHepler;

/** J12: the account actions of the betting game, from the hub's profile page and BetImpostazioniMode. */
@RunWith(RobolectricTestRunner.class)
public class BetAccountTest {

    /**
     * Used only by the direct posts in chiedi; the account test never calls those helpers, so
     * every address it records comes from the app itself.
     */
    static final String AZIONI = "http://server.example/app/liveScore/BetCms/wp-customRegistration.php";

    /** A user the server does not know yet, registered at the server (1000 points) and stored as the app's login. */
    static String nuovoUtente() {
        Prova.server();
        // nanoTime gives a fresh name such as "u123456789" on each call, so repeated runs against
        // the same server never hit a name that is already taken.
        String nome = "u" + System.nanoTime();
        // azione returns the reply's error-code attribute, and "ok" means the registration
        // succeeded; the e-mail is left empty.
        assertEquals("ok", azione("register", "user_login", nome, "user_email", "", "user_password", "pw"));
        // The login is stored where the app keeps it, in prefs "USERPROFILE" under bet-username
        // and bet-password, which pref reads back.
        SettingHepler.saveToPreferences("USERPROFILE", "bet-username", nome, RuntimeEnvironment.getApplication());
        SettingHepler.saveToPreferences("USERPROFILE", "bet-password", "pw", RuntimeEnvironment.getApplication());
        return nome;
    }

    /** Posts one action to the betting server as the app does; returns its reply. */
    static Document chiedi(String azione, String... parametri) {
        List<NameValuePair> post = new ArrayList<NameValuePair>();
        // "action" goes first, followed by the name and value pairs; an odd count of parametri
        // throws on the last name.
        post.add(new BasicNameValuePair("action", azione));
        for (int i = 0; i < parametri.length; i += 2) {
            post.add(new BasicNameValuePair(parametri[i], parametri[i + 1]));
        }
        // A synchronous post on the test thread; it returns null when the request or the parse
        // fails.
        return Server.basicPostDataToServer(post, AZIONI);
    }

    static String azione(String azione, String... parametri) {
        // A failed post makes chiedi return null, and getDocumentElement then throws
        // NullPointerException.
        return chiedi(azione, parametri).getDocumentElement().getAttribute("error-code");
    }

    static String pref(String chiave) {
        return SettingHepler.getPreferencesData("USERPROFILE", chiave, RuntimeEnvironment.getApplication());
    }

    static Button bottone(View v, String testo) {
        // Text must match exactly, and only a button that is currently shown counts.
        if (v instanceof Button && ((Button) v).getText().toString().equals(testo) && v.isShown()) {
            return (Button) v;
        }
        // Searches depth-first, so the first match in view order wins; it returns null when
        // nothing matches, and the caller's performClick then throws.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = bottone(((ViewGroup) v).getChildAt(i), testo);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    static void scrivi(Activity a, int id, String testo) {
        ((EditText) a.findViewById(id)).setText(testo);
    }

    /** Taps a button of the hub and builds the BetImpostazioniMode it starts. */
    static BetImpostazioniMode apri(BetImpostazioni hub, String testo) {
        // The tap must start an activity; getNextStartedActivity removes that intent from the
        // shadow's queue, so each intent is read once.
        bottone(hub.getWindow().getDecorView(), testo).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // setup drives the new screen through create, start, resume and visible, as the system
        // would.
        BetImpostazioniMode bim = Robolectric.buildActivity(BetImpostazioniMode.class, intent).setup().get();
        BetHubTest.pagina(bim, 0);
        return bim;
    }

    /** Taps a button of BetImpostazioniMode and waits for the screen to close with its result. */
    static void conferma(BetImpostazioniMode bim, String testo) {
        bottone(bim.getWindow().getDecorView(), testo).performClick();
        // isFinishing turns true only once the screen calls finish, which happens after the
        // server's reply has been handled.
        Prova.aspetta(bim::isFinishing);
    }

    /**
     * Saved when the class loads, before any test replaces it, so diretto can put the original
     * selector back.
     */
    static final ProxySelector DIRETTO = ProxySelector.getDefault();
    /**
     * volatile, because the app's network threads read it while the test thread sets it.
     */
    static volatile boolean senzaServer;

    /** From now on records the address of every connection; while senzaServer is set, none is made, as with no server. */
    static List<URI> indirizzi() {
        // CopyOnWriteArrayList, because background connections add addresses while the test thread
        // may be reading the list.
        List<URI> visti = new CopyOnWriteArrayList<URI>();
        // Every URL connection asks the default ProxySelector for a proxy before it connects, so
        // select sees each address.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                visti.add(uri);
                if (senzaServer) {
                    // The exception propagates out of the connection attempt, and Server's catch
                    // turns it into a null reply.
                    throw new IllegalArgumentException("no server");
                }
                // NO_PROXY makes the connection go straight to its host.
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress indirizzo, IOException e) {
            }
        });
        return visti;
    }

    /** Those of the addresses that post to the betting game over plain http. */
    static List<URI> inChiaro(List<URI> indirizzi) {
        return indirizzi.stream().filter(u -> u.toString().matches("http://.*/wp-customRegistration\\.php")).collect(Collectors.toList());
    }

    @After
    public void diretto() {
        // Runs after every test, even a failed one, so no later test inherits the cut-off server
        // or the recording selector.
        senzaServer = false;
        ProxySelector.setDefault(DIRETTO);
    }

    static String testoToast() {
        // Only the latest toast is read, through the view with id text inside its own layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void account() {
        Prova.server();
        // Recording starts before the hub is built, so every connection of the flow, registration
        // included, is listed.
        List<URI> indirizzi = indirizzi();
        String nome = "u" + System.nanoTime();
        BetImpostazioni hub = Robolectric.buildActivity(BetImpostazioni.class).setup().get();
        View profilo = BetHubTest.pagina(hub, 0);
        // With no login stored, the profile page shows its registration mode.
        assertEquals(View.VISIBLE, profilo.findViewById(R.id.modeRegistration).getVisibility());
        // The first tap opens the registration form; the second tap, after the fields are filled,
        // submits it.
        bottone(profilo, "Register").performClick();
        scrivi(hub, R.id.tbUsername, nome);
        scrivi(hub, R.id.tbPassword, "pw1");
        scrivi(hub, R.id.tbRipertiPassword, "pw1");
        bottone(profilo, "Register").performClick();
        // The toast and the greeting appear only after the server replies, so they are polled
        // instead of asserted at once.
        Prova.aspetta(() -> ShadowToast.showedToast(hub.getString(R.string.reg_ok)));
        Prova.aspetta(() -> BetHubTest.testo(profilo, R.id.salutoHtml).equals("Hello " + nome + ","));
        // A new account starts with 1000 points, shown as "1000.0pt".
        assertEquals("1000.0pt", BetHubTest.testo(profilo, R.id.puntiHtml));

        BetImpostazioniMode bim = apri(hub, "Change password");
        scrivi(bim, R.id.tbChangePasswordOld, "pw1");
        scrivi(bim, R.id.tbChangePasswordNew, "pw2");
        scrivi(bim, R.id.tbChangePasswordRetypeNew, "pw2");
        conferma(bim, "Change password");
        assertEquals("pw2", pref("bet-password"));
        // Robolectric does not pass the result back on its own, so the hub receives it here, as
        // onActivityResult would, and shows the success toast.
        shadowOf(hub).receiveResult(bim.getIntent(), shadowOf(bim).getResultCode(), shadowOf(bim).getResultIntent());
        assertEquals(hub.getString(R.string.pass_change_ok), testoToast());

        bim = apri(hub, "Add e-mail");
        scrivi(bim, R.id.tbAddEmail, nome + "@mail.example");
        conferma(bim, "Add e-mail");
        bim = apri(hub, "Change e-mail");
        scrivi(bim, R.id.tbChangeEmail, nome + "@altra.example");
        // Changing the address requires the current password, which is pw2 by now.
        scrivi(bim, R.id.tbPasswordChangeEmail, "pw2");
        conferma(bim, "Change e-mail");
        assertEquals(nome + "@altra.example", pref("bet-email"));

        // A fresh hub builds its menu from the stored profile; with an e-mail saved, the
        // add_or_remove_email item carries the email_change title.
        BetImpostazioni hub2 = Robolectric.buildActivity(BetImpostazioni.class).setup().get();
        Menu menu = new RoboMenu(hub2);
        hub2.onCreateOptionsMenu(menu);
        assertEquals(hub2.getString(R.string.email_change), menu.findItem(R.id.add_or_remove_email).getTitle());
        // Logout clears the stored name and password and starts MainActivity.
        hub2.onOptionsItemSelected(menu.findItem(R.id.logout));
        assertNull(pref("bet-username"));
        assertNull(pref("bet-password"));
        assertEquals(MainActivity.class.getName(), shadowOf(hub2).getNextStartedActivity().getComponent().getClassName());

        BetImpostazioni hub3 = Robolectric.buildActivity(BetImpostazioni.class).setup().get();
        BetHubTest.pagina(hub3, 0);
        BetImpostazioniMode persa = apri(hub3, "Lost password");
        scrivi(persa, R.id.tbLostPasswordUserNameEmail, nome);
        bottone(persa.getWindow().getDecorView(), "Get a new password").performClick();
        // The key and new-password fields appear only after the server has accepted the request.
        Prova.aspetta(() -> persa.findViewById(R.id.modeLostPasswordConfirmNewPassword).getVisibility() == View.VISIBLE);
        // The reset key is never shown in the app, so the test takes it from the server's log line
        // "reset key for <name>: <key>", keeping the text after the last space; "reset key for
        // u42: abc" gives "abc".
        String riga = Prova.server().log().stream().filter(r -> r.startsWith("reset key for " + nome + ": ")).findFirst().get();
        scrivi(persa, R.id.tbLostPasswordKey, riga.substring(riga.lastIndexOf(' ') + 1));
        scrivi(persa, R.id.tbLostPasswordNew, "pw3");
        scrivi(persa, R.id.tbLostPasswordRetypeNew, "pw3");
        conferma(persa, "Reset password");
        assertEquals("pw3", pref("bet-password"));

        BetImpostazioniMode login = apri(hub3, "Login");
        // Logs in with the changed e-mail address, yet the stored username afterwards is the
        // account name.
        scrivi(login, R.id.tbLoginEmail, nome + "@altra.example");
        scrivi(login, R.id.tbLoginPassword, "pw3");
        conferma(login, "Login");
        assertEquals(nome, pref("bet-username"));
        // Passing the result back to hub3 refreshes its profile page with the greeting and shows
        // the logged_ok toast.
        shadowOf(hub3).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        View profilo3 = BetHubTest.pagina(hub3, 0);
        Prova.aspetta(() -> BetHubTest.testo(profilo3, R.id.salutoHtml).equals("Hello " + nome + ","));
        assertEquals(hub3.getString(R.string.logged_ok), testoToast());
        // The list covers every connection since the start of the test, not only the last login.
        assertEquals(List.of(), inChiaro(indirizzi)); // names and passwords go over https only
    }

    static String messaggio() {
        // Waits until an alert dialog exists and returns its message; the tests call
        // ShadowAlertDialog.reset between checks so that a previous dialog is not read again.
        Prova.aspetta(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The server's error-code names the string shown: a wrong password at login, a taken name at registration. */
    @Test
    public void erroriDelServerPerNome() {
        Prova.server();
        BetImpostazioni hub = Robolectric.buildActivity(BetImpostazioni.class).setup().get();
        View profilo = BetHubTest.pagina(hub, 0);
        // Assumes the server already has a user "mario" whose password is not "sbagliata"; the
        // registration below reuses that name and expects it to be taken.
        BetImpostazioniMode login = apri(hub, "Login");
        scrivi(login, R.id.tbLoginEmail, "mario");
        scrivi(login, R.id.tbLoginPassword, "sbagliata");
        bottone(login.getWindow().getDecorView(), "Login").performClick();
        assertEquals(login.getString(R.string.err_password_errata), messaggio());
        // After the error both fields are enabled again, so the user can retry.
        assertTrue(login.findViewById(R.id.tbLoginEmail).isEnabled() && login.findViewById(R.id.tbLoginPassword).isEnabled());
        assertNull(pref("bet-username"));

        // Clears the recorded dialogs, so messaggio waits for the registration error rather than
        // returning the login one.
        ShadowAlertDialog.reset();
        bottone(profilo, "Register").performClick();
        scrivi(hub, R.id.tbUsername, "mario");
        scrivi(hub, R.id.tbPassword, "x");
        scrivi(hub, R.id.tbRipertiPassword, "x");
        bottone(profilo, "Register").performClick();
        assertEquals(hub.getString(R.string.err_utente_esistente), messaggio());
        assertNull(pref("bet-username"));
    }

    /** With no answer from the server, login and lost password say so and leave their fields usable for a retry. */
    @Test
    public void serverSenzaRisposta() {
        Prova.server();
        BetImpostazioni hub = Robolectric.buildActivity(BetImpostazioni.class).setup().get();
        BetHubTest.pagina(hub, 0);
        BetImpostazioniMode login = apri(hub, "Login");
        BetImpostazioniMode persa = apri(hub, "Lost password");
        // Recording is switched on only after both screens are open, so opening them still reaches
        // the server.
        indirizzi();
        // From here every connection attempt fails inside select, as if there were no server at
        // all.
        senzaServer = true;
        scrivi(login, R.id.tbLoginEmail, "mario");
        scrivi(login, R.id.tbLoginPassword, "mario123");
        bottone(login.getWindow().getDecorView(), "Login").performClick();
        // A failed post shows Riprovapiutardi rather than a message chosen by a server error code.
        assertEquals(login.getString(R.string.Riprovapiutardi), messaggio());
        assertTrue(login.findViewById(R.id.tbLoginEmail).isEnabled() && login.findViewById(R.id.tbLoginPassword).isEnabled());
        ShadowAlertDialog.reset();
        scrivi(persa, R.id.tbLostPasswordUserNameEmail, "mario");
        bottone(persa.getWindow().getDecorView(), "Get a new password").performClick();
        assertEquals(persa.getString(R.string.Riprovapiutardi), messaggio());
        assertTrue(persa.findViewById(R.id.tbLostPasswordUserNameEmail).isEnabled());
    }
}
