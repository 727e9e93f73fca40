/*
 * Groups a Date with two Strings. The constructor keeps the given Date object itself rather than a
 * copy, and cdt stays null until someone assigns it.
 */
package com.fenvivex.tile.livescore.model;

import android.os.CountDownTimer;

import java.util.Date;

public class descrizione {
    public Date data;
    public String Arbitro;
    public String Stadio;
    public CountDownTimer cdt;

    public descrizione(Date data, String arbitro, String stadio) {
        this.data = data;
        this.Arbitro = arbitro;
        this.Stadio = stadio;

    }
}
