/*
 * Pairs an outcome label with a numeric value, both stored as given by the constructor.
 */
package com.fenvivex.tile.livescore.model;

public class GraficoVintoPersoModel  {

    public String esito;
    public double vdl;

    public GraficoVintoPersoModel(String e, double v)
    {
        this.esito=e;
        this.vdl=v;
    }
}
