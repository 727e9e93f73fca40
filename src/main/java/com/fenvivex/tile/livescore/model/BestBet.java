/*
 * Keeps one bet summary row for display; set_nw_ and set_nl_ record a trend arrow and colour by
 * comparing each new count with the stored one, where -1 means never set and the first call only
 * stores.
 */
package com.fenvivex.tile.livescore.model;

import android.graphics.Color;
import android.view.View;

public class BestBet {
    public  String FK_bet = "";
    public  String absoluteBest = "";
    public  int nw_=-1;
    public  int nl_=-1;

    public  String nw_Andamento="";
    public  int nw_AndamentoColor=0;

    public  String nl_Andamento="";
    public  int nl_AndamentoColor=0;

    public int BestVisibility = View.GONE;
    public int Visibility = View.GONE;

    public double w_ = -1;
    public double l_ = -1;

    public String nomeScommessa = "";

    public ScommessaUtente best;

    public BestBet()
    {

    }

    /**
     * A rise gives a green ▲ and a fall a red ▼. An equal value keeps the old arrow, so 3, 5, 5
     * still shows ▲.
     */
    public void set_nw_(int value)
    {
        if(nw_!=-1) {

            if (value >  nw_) {
                nw_Andamento = "▲";
                nw_AndamentoColor = Color.argb(0xff, 0x43, 0xcf, 0x02);
            } else if (value < nw_) {
                nw_Andamento = "▼";
                nw_AndamentoColor = Color.argb(0xff, 0xd1, 0x20, 0x20);
            }
        }

        nw_ = value;
    }

    /**
     * The colours are the reverse of set_nw_: 4 then 6 shows a red ▲, and 6 then 4 shows a green
     * ▼.
     */
    public void set_nl_(int value)
    {
        if(nl_!=-1) {

            if (value > nl_ ) {
                nl_Andamento = "▲";
                nl_AndamentoColor = Color.argb(0xff, 0xd1,0x20, 0x20);
            } else if (value < nl_) {
                nl_Andamento = "▼";
                nl_AndamentoColor = Color.argb(0xff, 0x43, 0xcf, 0x02);
            }
        }

        nl_ = value;
    }


}
