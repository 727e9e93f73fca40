/*
 * Holds one user bet's display strings. The set_ helpers turn raw codes into localised text
 * through the Context given to the constructor, so that Context must be non-null before either
 * helper is called.
 */
package com.fenvivex.tile.livescore.model;

import android.content.Context;
import android.view.View;

import com.fenvivex.tile.livescore.R;

public class ScommessaUtente {

    public int status;

    public String per="";
    public String uguale="";
    public int coloreEsitoScommessa;
    public String quota="";
    public String puntata="";
    public String vincita="";
    public String nomeScommessa="";
    public String vincitaNetta="";

    public String scelta="";
    public String FK_tipo_scommessa="";
    public String idScommessa="";

    public String id="";
    public String team1 = "";
    public String team2 = "";
    public String score1="";
    public String score2="";

    public String data = "";
    public String data2 = "";
    public String campionato="";
    public String campionatoView="";

    public String andamentoNetto="";
    public int vincitaNettaVisibility = View.GONE;
    public String stringaEarnedLost = "";

    public Context ctx;

    public ScommessaUtente(Context ctx1) {
        ctx = ctx1;
    }


    /**
     * Uppercases first, then swaps underscores for slashes, then replaces every letter O with the
     * localised bet_or_dc text padded by spaces: "1_x" becomes "1/X", and "1o2" becomes "1 " plus
     * that text plus " 2". A null value throws NullPointerException.
     */
    public void set_scelta(String value) {
        scelta = value.toUpperCase().replace("_", "/").replace("O", " " + ctx.getString(R.string.bet_or_dc) + " ");
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric text, and a number outside 1
     * to 4 leaves nomeScommessa unchanged.
     */
    public void set_nome_scommessa(String value) {
        //{"RISULTATO_FINALE": 1, "RISULTATO_PRIMO_TEMPO": 2, "RISULTATO_PRIMO_TEMPO_FINALE": 3, "DOPPIA_CHANCE",4}
        switch (Integer.parseInt(value))
        {

            case 1 : nomeScommessa = ctx.getString(R.string.bet_type_risultato_finale);
                break;
            case 2 : nomeScommessa = ctx.getString(R.string.bet_type_ht);
                break;
            case 3 : nomeScommessa = ctx.getString(R.string.bet_type_ht_ft);
                break;
            case 4 : nomeScommessa = ctx.getString(R.string.bet_type_double_chance);
                break;
        }
    }

}
