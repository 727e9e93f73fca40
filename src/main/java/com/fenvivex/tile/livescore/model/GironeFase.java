/*
 * Wraps one group name string, set by the constructor and readable or replaceable through the
 * getter and setter.
 */
package com.fenvivex.tile.livescore.model;

public class GironeFase {

    private String girone;

    public GironeFase(String nomeGirone) {
        girone = nomeGirone;
    }

    public String getGirone() {
        return girone;
    }

    public void setGirone(String girone) {
        this.girone = girone;
    }


}
