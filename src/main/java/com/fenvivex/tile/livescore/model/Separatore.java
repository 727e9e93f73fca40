/*
 * Holds one text string for a separator row, set by the constructor.
 */
package com.fenvivex.tile.livescore.model;

public class Separatore{

    public String testo;

    public Separatore(String to) {
        testo = to;
    }
}
