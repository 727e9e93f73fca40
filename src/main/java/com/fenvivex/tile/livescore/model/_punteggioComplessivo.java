/*
 * Pairs an eventFk string with a punteggioComplessivo string; both are public and filled by the
 * constructor.
 */
package com.fenvivex.tile.livescore.model;

public class _punteggioComplessivo {

    public String eventFk;
    public String punteggioComplessivo;

    public _punteggioComplessivo(String eventFk, String punteggioComplessivo) {
        this.eventFk = eventFk;
        this.punteggioComplessivo = punteggioComplessivo;
    }
}
