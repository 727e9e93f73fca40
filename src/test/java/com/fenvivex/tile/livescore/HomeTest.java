/*
 * Tests the home screen: its drawer rows, the competition tiles read from the stored settings
 * file, the share action, and the screens and intents the drawer starts. Helpers read tile names
 * from the grid adapter, tap a drawer row by position, and read an asset as text. The tests rely
 * on the drawer's row positions: 4 widget tutorial, 6 competitions, 8 rate, 9 info. They also rely
 * on PreferenzeCampionati.xml in internal storage, which the home screen rereads when resumed and
 * replaces with the asset's choices when an older <versione> is found. The rating tests preset the
 * apprater shared preferences.
 */
package com.fenvivex.tile.livescore;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.ShareActionProvider;
import android.view.SubMenu;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvivex.tile.livescore.model.MenuPrincipale;
import com.jess.ui.TwoWayGridView;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen (J1) and the drawer rows that lead to tutorial, info, rating and competitions (J20, J21, J22, J16). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The names of the tiles the home grid shows, in order. */
    static List<String> tile(MainActivity home) {
        // Names come from the adapter, so tiles not laid out are counted too.
        ListAdapter a = ((TwoWayGridView) home.findViewById(R.id.gridview)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((MenuPrincipale) a.getItem(i)).descrizione);
        }
        return out;
    }

    /** Taps drawer row n of the home screen and returns the intent it starts. */
    static Intent riga(MainActivity home, int n) {
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, n, n);
        // The drawer starts activities through the application context, so the started intent is
        // read from the application's shadow, not the activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String asset(String nome) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(nome);
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one token. An empty asset makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void home() throws Exception {
        Prova.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        Prova.aspetta(() -> true);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        List<String> righe = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Every adapter row is drawn and its texts appended, so section headers such as
            // SETTINGS appear as entries of their own.
            righe.addAll(Prova.testi(drawer.getAdapter().getView(i, null, drawer)));
        }
        assertEquals(asList("TILE LIVESCORE", "All matches", "Bet", "News", "Widget", "SETTINGS",
                "Competitions", "Notifications", "Rate the app", "Info"), righe);
        assertTrue(drawer.isShown());

        // the enabled tiles of the asset, copied to internal storage on the first start
        assertEquals(asList("Serie A", "Premier League", "Liga", "1. Bundesliga", "Ligue 1", "Champions League",
                "Europa League"), tile(home));
        // The child count equals the tile count, so all seven tiles are actually laid out.
        assertEquals(7, ((TwoWayGridView) home.findViewById(R.id.gridview)).getChildCount());
        assertTrue(home.getFileStreamPath("PreferenzeCampionati.xml").exists());

        // share: the provider offers the apps that take a text; picking one sends "#TileLiveScore"
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(new ComponentName("app.example.chat", "app.example.chat.Send"));
        IntentFilter filtro = new IntentFilter(Intent.ACTION_SEND);
        filtro.addDataType("text/plain");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(new ComponentName("app.example.chat", "app.example.chat.Send"), filtro);
        MenuBuilder menu = new MenuBuilder(home);
        // The options menu is inflated into a bare MenuBuilder. The provider then fills a submenu
        // with one entry per matching app, and entry 0 is the app registered above.
        home.onCreateOptionsMenu(menu);
        ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));
        SubMenu app = menu.addSubMenu("share");
        share.onPrepareSubMenu(app);
        ((MenuItemImpl) app.getItem(0)).invoke();
        // Choosing the entry starts the share intent aimed at that app's component.
        Intent inviato = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, inviato.getAction());
        assertEquals("#TileLiveScore", inviato.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("app.example.chat.Send", inviato.getComponent().getClassName());
    }

    @Test
    public void tutorialDelWidgetNellaLinguaDelPaese() {
        Prova.server();
        // The default locale is process-wide, so it is saved and restored in finally to keep other
        // tests unaffected.
        Locale prima = Locale.getDefault();
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent intent = riga(home, 4);
            assertEquals(WidgetTutorial.class.getName(), intent.getComponent().getClassName());
            // The locale is changed after the home screen exists, so only the tutorial's choice of
            // page depends on it.
            Locale.setDefault(Locale.ITALY);
            WidgetTutorial italia = Robolectric.buildActivity(WidgetTutorial.class, intent).setup().get();
            Prova.aspetta(() -> italia.findViewById(R.id.webview) != null);
            // The Italian locale loads the page with the "it" suffix; the UK locale below has no
            // page of its own.
            assertEquals("file:///android_asset/widget_tut/indexit.htm",
                    shadowOf((WebView) italia.findViewById(R.id.webview)).getLastLoadedUrl());
            // a country without its own page gets the default one
            Locale.setDefault(Locale.UK);
            WidgetTutorial uk = Robolectric.buildActivity(WidgetTutorial.class, intent).setup().get();
            Prova.aspetta(() -> uk.findViewById(R.id.webview) != null);
            assertEquals("file:///android_asset/widget_tut/index.htm",
                    shadowOf((WebView) uk.findViewById(R.id.webview)).getLastLoadedUrl());
        } finally {
            Locale.setDefault(prima);
        }
    }

    @Test
    public void infoScriveAlSupporto() {
        Prova.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = riga(home, 9);
        assertEquals(Info.class.getName(), intent.getComponent().getClassName());
        Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
        Prova.aspetta(() -> info.findViewById(R.id.emailButton) != null);
        info.findViewById(R.id.emailButton).performClick();
        Intent scelta = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The email button wraps an ACTION_SENDTO intent in a chooser whose title is the extra
        // checked here.
        assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
        assertEquals("Send email...", scelta.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI the address is the scheme-specific part.
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Tile LiveScore Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void votaApreLaPaginaDelloStore() {
        Prova.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh start shows no rating prompt, so the tap below is the only route to the store.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent store = riga(home, 8);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 8 opens the store page directly, with a market URI naming the app's own package.
        assertEquals("market://details?id=com.fenvivex.tile.livescore", store.getDataString());
    }

    @Test
    public void dopoAbbastanzaAvviiChiedeDiVotare() {
        Prova.server();
        // six launches, the first four days ago: the seventh start asks
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog chiede = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chiede.isShowing());
        assertEquals("Rate Tile LiveScore", shadowOf(chiede).getTitle().toString());
        // The positive button opens the store and marks the app as rated, which is why the next
        // start stays silent.
        chiede.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Prova.aspetta(() -> true);
        assertEquals("market://details?id=com.fenvivex.tile.livescore",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // once rated it never asks again
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void campionatiRiordinaEAbilita() {
        Prova.server();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        Intent intent = riga(home, 6);
        assertEquals(Campionati.class.getName(), intent.getComponent().getClassName());
        // Home is paused and stopped while Campionati is in front, as on a device. Resuming it
        // later must pick up the saved changes.
        c.pause().stop();
        ActivityController<Campionati> cc = Robolectric.buildActivity(Campionati.class, intent).setup();
        DragSortListView lista = (DragSortListView) cc.get().findViewById(android.R.id.list);
        Prova.aspetta(() -> lista.getChildCount() > 0);
        List<String> righe = Prova.testi(lista);
        assertEquals(asList("Serie A", "Premier League", "Liga", "1. Bundesliga"), righe.subList(0, 4));
        // There are 33 competitions, only some ticked. Row 7 starts unticked.
        assertEquals(33, lista.getCount());
        assertTrue(lista.isItemChecked(0) && !lista.isItemChecked(7));
        // the row's flag is the country's drawable
        assertEquals(shadowOf(home.getResources().getDrawable(R.drawable.italia)).getCreatedFromResId(),
                shadowOf(lista.getChildAt(0).findViewById(R.id.nazioneImageView).getBackground()).getCreatedFromResId());

        // Champions League dragged to the top, Liga unticked, Serie B ticked, then Back
        lista.moveItem(5, 0);
        // (the list keeps Serie A's row in place, so Champions League is now just above it)
        assertEquals("Champions League", ((MenuPrincipale) lista.getItemAtPosition(0)).descrizione);
        // After the move the order is ChampionsLeague, Serie A, Premier League, Liga, 1.
        // Bundesliga, Ligue 1, Europa League, Serie B. So position 3 unticks Liga and position 7
        // ticks Serie B.
        lista.performItemClick(null, 3, 3);
        lista.performItemClick(null, 7, 7);
        assertFalse(lista.isItemChecked(3));
        assertTrue(lista.isItemChecked(0) && lista.isItemChecked(7));
        // Back closes the screen, and the changes must already be stored, because home reads them
        // when resumed.
        cc.get().onBackPressed();
        assertTrue(cc.get().isFinishing());

        c.start().resume();
        // Only ticked rows become tiles, in the new order: the moved cup first, Liga gone, Serie B
        // last.
        assertEquals(asList("Champions League", "Serie A", "Premier League", "1. Bundesliga", "Ligue 1",
                "Europa League", "Serie B"), tile(home));
    }

    @Test
    public void unaNuovaVersioneConservaLeScelte() throws Exception {
        // a file stored by an older version, where the user disabled Premier League and enabled Serie B
        String vecchio = asset("xml/PreferenzeCampionati.xml").replace("<versione>1</versione>", "<versione>0</versione>")
                .replaceFirst("(Premier League</descrizione>\\s*<abilitato>)true", "$1false")
                .replaceFirst("(Serie B</descrizione>\\s*<abilitato>)false", "$1true");
        Prova.server();
        File file = RuntimeEnvironment.getApplication().getFileStreamPath("PreferenzeCampionati.xml");
        // The file is written before the first start, so home finds an existing file instead of
        // copying the asset.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), vecchio.getBytes(StandardCharsets.UTF_8));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Premier League absent and Serie B present show the user's choices survive while the file
        // is upgraded.
        assertEquals(asList("Serie A", "Liga", "1. Bundesliga", "Ligue 1", "Champions League", "Europa League", "Serie B"),
                tile(home));
        // the stored file now has the asset's version
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<versione>1</versione>"));
    }
}
