/*
 * Starts MainActivity with the server running and prints what the home screen shows. The output
 * lists every visible text, each drawer row on one line and the description of every tile in the
 * grid. It then saves a PNG of the whole window. Nothing is asserted; the test is run to look at
 * the app.
 */
package com.fenvivex.tile.livescore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.fenvivex.tile.livescore.model.MenuPrincipale;
import com.jess.ui.TwoWayGridView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): the app as its launcher starts it, with the stand-in server; prints the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void avvia() throws Exception {
        Prova.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is always true still runs the main looper once, delivering what is
        // already posted before the screen is read.
        Prova.aspetta(() -> true);
        View schermo = activity.getWindow().getDecorView();
        System.out.println("Home screen:");
        for (String testo : Prova.testi(schermo)) {
            System.out.println("  " + testo);
        }
        System.out.println("Drawer:");
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Rows are built from the adapter, so every drawer item prints whether or not it is laid
        // out.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("  " + String.join(" ", Prova.testi(drawer.getAdapter().getView(i, null, drawer))));
        }
        System.out.println("Tiles:");
        TwoWayGridView griglia = (TwoWayGridView) activity.findViewById(R.id.gridview);
        for (int i = 0; i < griglia.getAdapter().getCount(); i++) {
            // The grid's items are MenuPrincipale objects, and their descrizione field is printed
            // as it is.
            System.out.println("  " + ((MenuPrincipale) griglia.getAdapter().getItem(i)).descrizione);
        }
        // The decor view's size sets the picture's size, and drawing it needs the native graphics
        // the class annotation turns on.
        Bitmap immagine = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
        schermo.draw(new Canvas(immagine));
        // The target folder must exist under the working directory, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            immagine.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home.png");
    }
}
