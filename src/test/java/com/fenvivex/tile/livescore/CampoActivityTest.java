/*
 * Checks the pitch screen, which places each starter's shirt number from a position code and shows
 * team shirt pictures fetched from the server. The helpers inspect the children of R.id.re: numeri
 * gathers the clickable number labels, magliaDalServer checks that the shirt images hold a bitmap,
 * and nellaMetaAlta counts the numbers above half the pitch height. One test holds AsyncTask work
 * in a paused executor to show the shirt request comes only after setup, then compares each
 * number's centre with coordinates derived from the display width. The other test serves an
 * undecodable shirt and checks that the numbers still appear and respond to taps.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CampoActivityTest {

    /** The tappable shirt numbers on the pitch, team 1 first. */
    static List<TextView> numeri(CampoActivity campo) {
        ViewGroup re = (ViewGroup) campo.findViewById(R.id.re);
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < re.getChildCount(); i++) {
            // Having a click listener is the only filter, so a TextView under R.id.re without one
            // is left out. An index in the result counts only the kept labels, in child order, and
            // is not a child index.
            if (re.getChildAt(i) instanceof TextView && re.getChildAt(i).hasOnClickListeners()) {
                out.add((TextView) re.getChildAt(i));
            }
        }
        return out;
    }

    /** Every shirt on the pitch shows the picture downloaded from the server. */
    static boolean magliaDalServer(CampoActivity campo) {
        ViewGroup re = (ViewGroup) campo.findViewById(R.id.re);
        // The loop starts at 1, so child 0 is never examined.
        for (int i = 1; i < re.getChildCount(); i++) {
            if (re.getChildAt(i) instanceof ImageView) {
                BitmapDrawable maglia = (BitmapDrawable) ((ImageView) re.getChildAt(i)).getDrawable();
                // A missing drawable or a zero-width bitmap counts as not downloaded. The cast
                // requires every ImageView after child 0 to hold a BitmapDrawable or nothing.
                if (maglia == null || maglia.getBitmap().getWidth() == 0) {
                    return false;
                }
            }
        }
        // With no ImageView after child 0 the result is true.
        return true;
    }

    /** How many shirt numbers stand in the upper half of the pitch (team 1's half). */
    static int nellaMetaAlta(CampoActivity campo) {
        // The pitch height is taken as width × 1080 / 692, and half of it is the boundary. For
        // example, a 692-pixel display gives 1080 / 2 = 540. A number counts as upper when its top
        // margin, not its centre, is below that value.
        double meta = campo.getWindowManager().getDefaultDisplay().getWidth() * 1080.0 / 692 / 2;
        int n = 0;
        for (TextView t : numeri(campo)) {
            if (((RelativeLayout.LayoutParams) t.getLayoutParams()).topMargin < meta) {
                n++;
            }
        }
        return n;
    }

    /**
     * putStringArrayListExtra needs an ArrayList, so the varargs are copied into a new mutable
     * one.
     */
    static ArrayList<String> lista(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    @Test
    public void posizioniDalCodice() {
        StandInServer server = Prova.server();
        // The count is read before the activity exists, so the comparisons below measure only this
        // screen's requests.
        int maglie = Prova.richieste(server, "/Maglie/101home.png");
        PausedExecutorService lavoro = new PausedExecutorService();
        // AsyncTask work queued by the activity now runs only when runAll is called, so the state
        // between setup and the download can be observed.
        ShadowPausedAsyncTask.overrideExecutor(lavoro);
        Intent intent = new Intent()
                .putExtra("idTeam1", "101").putExtra("idTeam2", "102")
                .putStringArrayListExtra("arrayLineup1Pos", new ArrayList<>(Arrays.asList("11", "95", "93")))
                .putStringArrayListExtra("arrayLineup1ShirtNumber", new ArrayList<>(Arrays.asList("1", "9", "7")))
                .putStringArrayListExtra("arrayLineup1Name", new ArrayList<>(Arrays.asList("P1", "A9", "A7")))
                .putStringArrayListExtra("arrayLineup2Pos", new ArrayList<>(Arrays.asList("11", "94")))
                .putStringArrayListExtra("arrayLineup2ShirtNumber", new ArrayList<>(Arrays.asList("1", "9")))
                .putStringArrayListExtra("arrayLineup2Name", new ArrayList<>(Arrays.asList("P2", "B9")));
        CampoActivity campo = Robolectric.buildActivity(CampoActivity.class, intent).setup().get();
        // the screen is up before the shirts are asked for: they are downloaded off the main thread
        assertEquals(maglie, Prova.richieste(server, "/Maglie/101home.png"));
        // runAll executes the held download. The override is then cleared so later tasks run
        // normally, and idling the main looper delivers what the task posted back to the UI
        // thread.
        lavoro.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one more request shows the home shirt is fetched once, after the screen was
        // built.
        assertEquals(maglie + 1, Prova.richieste(server, "/Maglie/101home.png"));
        double w = campo.getWindowManager().getDefaultDisplay().getWidth();
        // The play area is width × 640/692 by width × 1000/692, centred across the width and
        // within a height of width × 1080/692. It is cut into 22 rows over 95% of its height and 9
        // columns. For w = 692: area 640 × 1000, dX = 26, dY = 40, riga ≈ 43.18, colonna ≈ 71.11.
        double areaW = w * 640 / 692, areaH = w * 1000 / 692;
        double dX = (w - areaW) / 2, dY = (w * 1080 / 692 - areaH) / 2;
        double riga = areaH * 0.95 / 22, colonna = areaW / 9;
        List<TextView> n = numeri(campo);
        // Three team 1 entries and two team 2 entries in the intent give five numbers.
        assertEquals(5, n.size());
        // code "RC": R = line from the team's own goal, C = column of 9; "11" (goalkeeper) is put at "15"
        double[][] attesi = {
                {dX + 4.5 * colonna, dY + 0.5 * riga},               // team 1, 11 -> 15
                {dX + 4.5 * colonna, dY + 8.5 * riga},               // team 1, 95
                {dX + 2.5 * colonna, dY + 8.5 * riga},               // team 1, 93: left of centre
                {dX + areaW - 4.5 * colonna, dY + areaH - 0.5 * riga}, // team 2 mirrored, 11 -> 15
                {dX + areaW - 3.5 * colonna, dY + areaH - 8.5 * riga}, // team 2, 94: right of centre
        };
        for (int i = 0; i < 5; i++) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) n.get(i).getLayoutParams();
            // Margins place a label's top-left corner, so half of campo.magliaX and magliaY is
            // added to compare centres. The delta of 1.0 absorbs rounding to whole pixels.
            assertEquals(attesi[i][0], lp.leftMargin + campo.magliaX / 2, 1.0);
            assertEquals(attesi[i][1], lp.topMargin + campo.magliaY / 2, 1.0);
        }
    }

    @Test
    public void magliaCheNonEUnaFoto() {
        // the home shirt comes back as a body that is not a picture: the pitch still shows every number
        Prova.server();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // such a body decodes to null, as on a phone
        Intent intent = new Intent().putExtra("idTeam1", "105").putExtra("idTeam2", "102")
                .putStringArrayListExtra("arrayLineup1Pos", lista("11")).putStringArrayListExtra("arrayLineup1ShirtNumber", lista("1"))
                .putStringArrayListExtra("arrayLineup1Name", lista("P1")).putStringArrayListExtra("arrayLineup2Pos", lista("11"))
                .putStringArrayListExtra("arrayLineup2ShirtNumber", lista("1")).putStringArrayListExtra("arrayLineup2Name", lista("P2"));
        CampoActivity campo = Robolectric.buildActivity(CampoActivity.class, intent).setup().get();
        // Both numbers must appear even though team 1's shirt picture could not be decoded.
        Prova.aspetta(() -> numeri(campo).size() == 2);
        numeri(campo).get(0).performClick();
        // The first number is team 1's only starter. Its toast joins the shirt number and the name
        // with " - ".
        assertEquals("1 - P1", ShadowToast.getTextOfLatestToast());
    }
}
