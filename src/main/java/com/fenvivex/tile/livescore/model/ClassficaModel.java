/*
 * Plain table-row record holding every value, counts included, as a String; all fields start null,
 * so callers must assign each before display or parsing.
 */
package com.fenvivex.tile.livescore.model;

public class ClassficaModel {
    public String id;
    public String posizione;
    public String immagine;
    public String nomeSquadra;
    public String punti;
    public String PartiteG;
    public String PartiteV;
    public String PartiteP;
    public String PartiteN;
    public String RetiF;
    public String RetiS;
}
