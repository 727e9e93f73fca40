package com.fenvivex.tile.livescore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
        Prova.aspetta(() -> true);
        View schermo = activity.getWindow().getDecorView();
        System.out.println("Home screen:");
        for (String testo : Prova.testi(schermo)) {
            System.out.println("  " + testo);
        }
        Bitmap immagine = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
        schermo.draw(new Canvas(immagine));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            immagine.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home.png");
    }
}
