/*
 * Plain holder for four public String fields, each starting empty.
 */
package com.fenvivex.tile.livescore.model;

public class VideoYt {
    public String immagine ="";
    public String testo ="";
    public String dettaglio ="";
    public String url = "";
}
