/*
 * Match row for a list adapter: it implements Item and always reports false from isSection, so
 * adapters treat it as an ordinary row; all fields start null or 0.
 */
package com.fenvivex.tile.livescore.model;

import java.util.Date;

public class PartitaModel implements Item {

    public String id;

    public Date dateTime;
    public String dateUtc;
    public int status;
    public String score1;
    public String score2;
    public String team1;
    public String team2;
    public String data;
    public String data2;
    public String campionato;
    public String campionatoView;

    public String _1Bet;
    public String _2Bet;
    public String _xBet;

    public String immagine1;
    public String immagine2;


    public String giornata;

    @Override
    public boolean isSection() {
        return false;
    }
}
