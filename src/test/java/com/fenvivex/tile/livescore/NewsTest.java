/*
 * Drives the news screen: it is opened from the main drawer, its rows load pictures and open
 * article links, the picture fetch runs off the test's thread, and the feed follows the device
 * language. Each test starts with Prova.server(), and the StandInServer it returns is asked how
 * often a given image name was requested. The picture is set only after a fetch on another thread,
 * so checks on images go through Prova.aspetta and are not made straight after getView.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvivex.tile.livescore.adapter.ArrayAdapterNews;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import viewmodel.NewsViewModel;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Each row's image URI is this base plus a file name, and Prova.richieste counts requests by
     * that file name.
     */
    static final String IMMAGINI = "http://scores.example/app/liveScore/Notizie/immagini/";

    @Test
    public void notizie() {
        Prova.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(News.class.getName(), intent.getComponent().getClassName());
        ActivityController<News> c = Robolectric.buildActivity(News.class, intent).setup();
        // The news screen's list uses the calendarioListView id.
        ListView lista = ExtraPartitaTest.lista(c.get(), 0, R.id.calendarioListView);
        // The run's default locale gives the English titles, in feed order. Compare
        // notizieNellaLinguaDelPaese, which switches to Italy.
        assertEquals(Arrays.asList("Juventus lead Milan at the hour mark", "Champions League: semi-final draw completed",
                "Ferrante tops the scoring chart after four rounds"), Prova.testi(lista));
        View riga = lista.getChildAt(0);
        // The click waits until the first row's picture is bound, so it acts on a fully bound row.
        Prova.aspetta(() -> ((ImageView) riga.findViewById(R.id.immagineNews)).getDrawable() != null);
        riga.findViewById(R.id.titoloNews).performClick();
        // A title click starts an ACTION_VIEW intent carrying the article link as its data.
        Intent articolo = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, articolo.getAction());
        assertEquals(Uri.parse("http://news.example/2013/05/19/juventus-milan"), articolo.getData());
        c.pause().stop().destroy();
    }

    @Test
    public void rigaRiciclata() {
        // A reused row shows the new item's image (the old item had none) and opens the new item's link.
        StandInServer server = Prova.server();
        Application app = RuntimeEnvironment.getApplication();
        // Item one has no image (two-argument constructor), item two has one the server holds, and
        // item three names a file the server lacks.
        ArrayAdapterNews adapter = new ArrayAdapterNews(Arrays.asList(
                new com.fenvivex.tile.livescore.model.News("Uno", Uri.parse("http://news.example/uno")),
                new com.fenvivex.tile.livescore.model.News("Due", Uri.parse("http://news.example/due"), Uri.parse(IMMAGINI + "notizia2.png")),
                new com.fenvivex.tile.livescore.model.News("Tre", Uri.parse("http://news.example/tre"), Uri.parse(IMMAGINI + "manca.png"))), app);
        FrameLayout padre = new FrameLayout(app);
        // The FrameLayout only serves as the parent for inflation.
        View riga = adapter.getView(0, null, padre);
        ImageView immagine = riga.findViewById(R.id.immagineNews);
        // The count is taken before reuse, so the wait can demand exactly one new notizia2.png
        // request made by the reused row.
        int prima = Prova.richieste(server, "notizia2.png");
        // Passing riga as convertView must hand back the same view, or immagine would refer to a
        // view no longer shown.
        assertEquals(riga, adapter.getView(1, riga, padre));
        Prova.aspetta(() -> Prova.richieste(server, "notizia2.png") == prima + 1 && immagine.getDrawable() != null);
        assertEquals(View.VISIBLE, immagine.getVisibility());
        riga.findViewById(R.id.titoloNews).performClick();
        // The link must be item two's, which shows the click handler is bound again on reuse.
        assertEquals(Uri.parse("http://news.example/due"), shadowOf(app).getNextStartedActivity().getData());

        // reused again for an item whose picture the server lacks: the old picture does not stay
        int mancanti = Prova.richieste(server, "manca.png");
        adapter.getView(2, riga, padre);
        // The check on the drawable comes only after the manca.png request is seen, so a picture
        // left over from item two must already be cleared.
        Prova.aspetta(() -> Prova.richieste(server, "manca.png") == mancanti + 1);
        assertNull(immagine.getDrawable());
    }

    @Test
    public void immagineLettaFuoriDalThreadPrincipale() {
        // Android refuses the network on the main thread: the row's picture is read on another one
        Prova.server();
        Application app = RuntimeEnvironment.getApplication();
        // The list is written on the loading thread and read on the test thread, so a concurrent
        // list is used.
        List<Thread> fili = new CopyOnWriteArrayList<>();
        // URLConnection consults the default ResponseCache for each request, so get records the
        // thread doing the network read. Returning null from both methods leaves the request
        // uncached.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String metodo, Map<String, List<String>> intestazioni) {
                fili.add(Thread.currentThread());
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection c) {
                return null;
            }
        });
        try {
            ArrayAdapterNews adapter = new ArrayAdapterNews(Arrays.asList(new com.fenvivex.tile.livescore.model.News(
                    "Due", Uri.parse("http://news.example/due"), Uri.parse(IMMAGINI + "notizia2.png"))), app);
            ImageView immagine = adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.immagineNews);
            Prova.aspetta(() -> immagine.getDrawable() != null);
            // This passes only if at least one request was recorded and none was made on the
            // test's own thread.
            assertFalse(fili.isEmpty() || fili.contains(Thread.currentThread()));
        } finally {
            // The default ResponseCache is process-wide, so it is reset even on failure, or later
            // tests would still be recorded.
            ResponseCache.setDefault(null);
        }
    }

    @Test
    public void notizieNellaLinguaDelPaese() {
        // An Italian device reads newsit.xml
        Prova.server();
        // Locale.setDefault is JVM-wide, so the old value is kept and restored in finally.
        Locale prima = Locale.getDefault();
        Locale.setDefault(Locale.ITALY);
        try {
            NewsViewModel vm = new NewsViewModel(RuntimeEnvironment.getApplication());
            // The assertions right after need vm.News to be filled by the time getNews returns.
            vm.getNews();
            assertEquals(3, vm.News.size());
            assertEquals("La Juventus avanti sul Milan dopo un'ora di gioco", vm.News.get(0).getTitolo());
        } finally {
            Locale.setDefault(prima);
        }
    }
}
