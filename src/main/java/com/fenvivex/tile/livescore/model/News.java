/*
 * Holds a title with a link and an optional image Uri behind getters and setters.
 */
package com.fenvivex.tile.livescore.model;

import android.net.Uri;

public class News {

    private String Titolo;
    private Uri Url;
    private Uri Immagine;

    public News(String titolo, Uri url, Uri immagine) {
        Titolo = titolo;
        Url = url;
        Immagine = immagine;
    }

    /**
     * This form leaves Immagine null, so getImmagine returns null until setImmagine is called.
     */
    public News(String titolo, Uri url) {
        Titolo = titolo;
        Url = url;
    }

    public void setTitolo(String titolo) {
        Titolo = titolo;
    }

    public void setUrl(Uri url) {
        Url = url;
    }

    public void setImmagine(Uri immagine) {
        Immagine = immagine;
    }

    public String getTitolo() {
        return Titolo;
    }

    public Uri getUrl() {
        return Url;
    }

    public Uri getImmagine() {
        return Immagine;
    }
}
