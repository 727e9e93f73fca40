/*
 * Carries one chart point made of an id, a label and a percentage, all set by the constructor,
 * which overwrites the empty-string defaults even when given null.
 */
package com.fenvivex.tile.livescore.model;

public class GraficoPercentualeVittoriaModel  {

    public String idCategoria = "";
    public String categoria = "";
    public double percentuale;

    public GraficoPercentualeVittoriaModel(String id, String c, double p)
    {
        this.idCategoria = id;
        this.categoria = c;
        this.percentuale = p;
    }
}
