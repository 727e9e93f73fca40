/*
 * Follows the Live screen's menu to the live standings and to the highlights list. apriLive builds
 * Live with the extras a match row would send and waits for its clock text. lista waits for a
 * pager fragment, found by the tag FragmentPagerAdapter gives each page, and then for its list to
 * hold rows. Each child screen is built from the intent its parent started. The controllers are
 * wound down in reverse order of creation.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExtraPartitaTest {

    /** Live for Juventus-Milan as a match row opens it. */
    static ActivityController<Live> apriLive() {
        Prova.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Live.class).putExtra("campionato", "SerieA")
                .putExtra("idpartita", "1001").putExtra("team1", "Juventus").putExtra("team2", "Milan")
                .putExtra("dateUtc", "19-05-2013 18:00");
        ActivityController<Live> c = Robolectric.buildActivity(Live.class, intent).setup();
        // A non-empty clock is the sign that the match answer has been shown, so the menu acts on
        // a loaded screen.
        Prova.aspetta(() -> ((TextView) c.get().findViewById(R.id.Clock)).getText().length() > 0);
        return c;
    }

    /** The list of a pager page, once its adapter holds rows. */
    static ListView lista(FragmentActivity a, int pagina, int id) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which lets
        // the page be found without going through the adapter.
        String tag = "android:switcher:" + R.id.pager + ":" + pagina;
        // Pager pages are added only after a layout pass, so the lookup waits first.
        Prova.aspetta(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ListView l = (ListView) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
        // Rows can arrive after the adapter is set, so both conditions are awaited.
        Prova.aspetta(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        return l;
    }

    @Test
    public void classificaLiveEVideo() {
        ActivityController<Live> c = apriLive();
        Live live = c.get();

        shadowOf(live).clickMenuItem(R.id.menu_classificalive);
        Intent i = shadowOf(live).getNextStartedActivity();
        assertEquals(ClassificaLive.class.getName(), i.getComponent().getClassName());
        ActivityController<ClassificaLive> cc = Robolectric.buildActivity(ClassificaLive.class, i).setup();
        ListView classifica = lista(cc.get(), 0, R.id.classificaListView);
        // the live table: Juventus with the running match counted (4 played, 12 points)
        assertEquals(10, classifica.getAdapter().getCount());
        assertEquals(Arrays.asList("1", "Juventus", "4", "4", "0", "0", "12"), Prova.testi(classifica.getAdapter().getView(0, null, classifica)));

        shadowOf(live).clickMenuItem(R.id.menu_highlights);
        i = shadowOf(live).getNextStartedActivity();
        assertEquals(Video.class.getName(), i.getComponent().getClassName());
        ActivityController<Video> vc = Robolectric.buildActivity(Video.class, i).setup();
        ListView video = lista(vc.get(), 0, R.id.calendarioListView);
        // The list rows are the video titles, in the order the answer gives them.
        assertEquals(Arrays.asList("Juventus-Milan 1-0: gol di Ferrante (12')", "Juventus-Milan 2-1: gol di Mancini (64')"), Prova.testi(video));
        // Position 1 is the second video. The tap starts an ACTION_VIEW intent whose data is the
        // watch URL built from that video's id.
        video.performItemClick(null, 1, 1);
        Intent yt = shadowOf(vc.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, yt.getAction());
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=sAmPleVid02"), yt.getData());

        // Child screens are shut down before Live, the reverse of the order they were created.
        vc.pause().stop().destroy();
        cc.pause().stop().destroy();
        c.pause().stop().destroy();
    }
}
