/*
 * Provides the helpers every test class uses. server starts a StandInServer on a data folder, and
 * richieste counts the requests it logged. aspetta pumps the main looper while background threads
 * finish, and testi flattens a view tree into its visible texts. Because only shown text is
 * collected, tests assert what a user would read.
 */
package com.fenvivex.tile.livescore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: the stand-in server on the sample data, and waiting for the app's background work. */
public final class Prova {

    private Prova() {
    }

    public static StandInServer server() {
        // The folder comes from the standin.data system property, or stubs/data when that is
        // unset; the server is returned so tests can read its log, subscriptions and widgets.
        return StandInServer.start(new File(System.getProperty("standin.data", "stubs/data")));
    }

    /** How many requests the stand-in server got for a path that holds file. */
    public static int richieste(StandInServer server, String file) {
        int n = 0;
        for (String riga : server.log()) {
            // This is a substring match, so a file name that appears inside another path counts
            // that request too.
            if (riga.contains(file)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    public static void aspetta(BooleanSupplier condizione) {
        // The wait lasts 15 seconds in all, with each round idling the looper, testing, then
        // sleeping 20 ms; a condition that is already true returns after a single idle.
        long fine = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first delivers the results background threads posted to the main thread
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condizione.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > fine) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> testi(View v) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, children included.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty TextViews are skipped, so a blank label adds no empty string to the list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The walk is depth-first with a parent's own text before its children's, which gives
            // layout order.
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(testi(g.getChildAt(i)));
            }
        }
        return out;
    }
}
