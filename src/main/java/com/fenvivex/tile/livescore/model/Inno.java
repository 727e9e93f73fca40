/*
 * Holds one anthem entry: the constructor sets the name, track title and state, while id,
 * percentuale, pathMp3 and testoDownload stay at null or 0 until assigned elsewhere.
 */
package com.fenvivex.tile.livescore.model;

import android.net.Uri;

public class Inno {

    private String host = "http://media.example/";

    public String id;
    public String nome;
    public String nomeBrano;
    public double percentuale;
    public StatoInno stato;
    public Uri pathMp3;
    public String testoDownload;

    public Inno(String n, String b, StatoInno s)
    {
        this.nome = n;
        this.nomeBrano = b;
        this.stato = s;
    }

}
