/*
 * Plain record with no defaults: the Strings start null and the two int fields start at 0 until a
 * caller fills them.
 */
package com.fenvivex.tile.livescore.model;

public class ClassficaGiocatoreModel {
    public String id;
    public String nomeGiocatore;
    public String nomeSquadra;
    public String posizione;
    public String punti;
    public String immagine;
    public String andamento;
    public int andamentoColore;
    public int coloreSfondo;
}
