/*
 * Feeds pushes to the app as Google Cloud Messaging delivers them and checks the outcomes. A match
 * event posts a notification that opens Live, a widget push redraws only the widgets set to that
 * competition, and error or deletion messages show nothing. consegna is the common path: it
 * broadcasts the push, finds the service the receiver started, and runs that service's
 * handleIntent synchronously. Every assertion after consegna therefore sees finished work.
 * Notifications are read from the shadow NotificationManager, and widget views from
 * ShadowAppWidgetManager.
 */
package com.fenvivex.tile.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;


import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import utility.SettingHepler;

/** J18: a push handed to GcmBroadcastReceiver as GCM delivers it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The receiver starts GcmIntentService, which runs the push. */
    private void consegna(Intent push) {
        // The RECEIVE action with the app's package as category makes the broadcast look like a
        // delivered message; the extras of push are its payload.
        Intent gcm = push.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        app.sendBroadcast(gcm);
        // Idling lets the receiver run and start the service before the started service is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent servizio = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), servizio.getComponent().getClassName());
        // The service is built from the recorded intent and handleIntent is called on the test
        // thread, so the push is fully handled when consegna returns.
        Robolectric.buildIntentService(GcmIntentService.class, servizio).create().handleIntent();
    }

    @Test
    public void notificaDellaPartitaApreLive() {
        // The title is built as t1, then s1-s2, then t2, so scores 2 and 1 give "2-1" between the
        // team names; evento becomes the text, and id and nomeCampionato become Live's extras.
        consegna(new Intent().putExtra("t1", "Juventus").putExtra("t2", "Milan").putExtra("s1", "2")
                .putExtra("s2", "1").putExtra("evento", "Gol").putExtra("id", "1001")
                .putExtra("nomeCampionato", "SerieA"));

        List<Notification> notifiche = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, notifiche.size());
        Notification n = notifiche.get(0);
        assertEquals("Juventus 2-1 Milan", shadowOf(n).getContentTitle().toString());
        assertEquals("Gol", shadowOf(n).getContentText().toString());
        // getSavedIntent exposes the intent inside the PendingIntent, so the tap target and its
        // extras are checked without firing it.
        Intent live = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Live.class.getName(), live.getComponent().getClassName());
        assertEquals("1001", live.getStringExtra("idpartita"));
        assertEquals("SerieA", live.getStringExtra("campionato"));
        assertEquals("Juventus", live.getStringExtra("team1"));
        assertEquals("Milan", live.getStringExtra("team2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushWidgetRidisegnaIWidgetDelCampionato() throws InterruptedException {
        Prova.server();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int serieA = widgets.createWidget(MyWidgetProviderSimple.class, R.layout.widget_layout);
        int champions = widgets.createWidget(MyWidgetProviderSimple.class, R.layout.widget_layout);
        // the widgets' first update reads their competitions in the background: it ends before they are chosen
        CountDownLatch primoAggiornamento = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in queue order, so this countdown runs only
        // after the widgets' first update; awaiting it proves that update has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(primoAggiornamento::countDown);
        assertTrue(primoAggiornamento.await(15, TimeUnit.SECONDS));
        // Preferences file Data, under the key Widget plus the widget id, holds the competition a
        // widget shows.
        SettingHepler.saveToPreferences("Data", "Widget" + serieA, "SerieA", app);
        SettingHepler.saveToPreferences("Data", "Widget" + champions, "ChampionsLeague", app);

        // A push carrying only widget=SerieA must redraw the widgets set to that key and post no
        // notification.
        consegna(new Intent().putExtra("widget", "SerieA"));

        BitmapDrawable tile = (BitmapDrawable) immagine(widgets, serieA).getDrawable();
        // A width above 300 shows that a full tile bitmap was set on the widget.
        assertTrue(tile.getBitmap().getWidth() > 300);
        // The ChampionsLeague widget gets no drawable, because the push named a different
        // competition.
        assertNull(immagine(widgets, champions).getDrawable());
        List<Notification> notifiche = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertTrue(notifiche.isEmpty());

        // a tile that the server answers with no image: the widget shows the bundled picture
        int premier = widgets.createWidget(MyWidgetProviderSimple.class, R.layout.widget_layout);
        SettingHepler.saveToPreferences("Data", "Widget" + premier, "PremierLeague", app);
        consegna(new Intent().putExtra("widget", "PremierLeague"));
        // Only a bitmap is required here, not a size, since the bundled picture replaces the
        // missing tile.
        assertNotNull(((BitmapDrawable) immagine(widgets, premier).getDrawable()).getBitmap());
    }

    @Test
    public void erroriECancellazioniNonMostranoNulla() {
        // Both message types carry a team extra, so a notification could be built from them, yet
        // none may appear.
        consegna(new Intent().putExtra("message_type", "send_error").putExtra("t1", "Juventus"));
        consegna(new Intent().putExtra("message_type", "deleted_messages").putExtra("t1", "Juventus"));
        List<Notification> notifiche = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertTrue(notifiche.isEmpty());
    }

    private static ImageView immagine(ShadowAppWidgetManager widgets, int id) {
        return (ImageView) widgets.getViewFor(id).findViewById(R.id.tileImageView);
    }
}
