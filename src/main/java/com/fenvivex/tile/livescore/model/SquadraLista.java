/*
 * Plain team-list record whose Boolean fields are boxed, so they start null rather than false
 * until assigned.
 */
package com.fenvivex.tile.livescore.model;

public class SquadraLista {

    public Object Group;
    public Boolean check;
    public String Iniziale;
    public String Campionato;
    public String Nome;
    public int importanza;
    public Boolean disattivo;

    public String nazione;
    public String competiotionname;
    public String Serie;
}
