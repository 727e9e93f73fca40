/*
 * Holds a user's betting statistics for display and tracks how each one changes: every set_ method
 * compares the new value with the stored one, records an arrow glyph and a colour, then stores the
 * value. Each statistic starts at -1, meaning not yet set, so the first call only stores.
 * set_vinte and set_perse also refresh vittoriePercentuale and perditePercentuale once both counts
 * are known. The constructor needs a Context and reads the username through SettingHepler.
 */
package com.fenvivex.tile.livescore.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

import utility.SettingHepler;

public class ProfiloUtenteModel {

    public ArrayList<BestBet> BestBet = new ArrayList<>();
    public ScommessaUtente peggiorScommessa;
    public ScommessaUtente migliorScommessa;

    public int migliorScommessaVisibility = View.GONE;
    public int peggiorScommessaVisibility = View.GONE;

    public Context ctx;

    public String username = "";

    /**
     * A value of -1 doubles as the unset marker here and in the other statistics, so storing a
     * real -1 makes the next setter call skip the comparison.
     */
    public double totalEarned = -1;
    public String totalEarnedAndamento = "";
    public int totalEarnedColore = 0;

    public double totalLost = -1;
    public String totalLostAndamento = "";
    public int totalLostColore = 0;

    public double punti=-1;
    public String puntiAndamento = "";
    public int puntiColore = 0;

    public double posizione=-1;
    public String posizioneAndamento = "";
    public int posizioneColore = 0;

    public double posizioneFontSize=55;
    public double dimensioniFont=55;

    public double mediaVincite=-1;
    public String mediaVinciteAndamento = "";
    public int mediaVinciteColore = 0;

    public double mediaPerdite=-1;
    public String mediaPerditeAndamento = "";
    public int mediaPerditeColore = 0;

    public double perse=-1;
    public String perseAndamento = "";
    public int perseColore = 0;

    public double vinte=-1;
    public String vinteAndamento = "";
    public int vinteColore = 0;

    //percentuali
    public double vittoriePercentuale = -1;
    public double perditePercentuale = -1;
    public double from;
    public double to;

    public ProfiloUtenteModel(Context ctx1)
    {

        ctx = ctx1;

        // The bet-username value is fetched twice, once to test for null and once to assign it, so
        // username keeps its empty default when the lookup returns null.
        if( SettingHepler.getPreferencesData("USERPROFILE","bet-username",ctx) != null)
            username = SettingHepler.getPreferencesData("USERPROFILE","bet-username",ctx);
    }

    /**
     * Only set_punti and set_posizione give an equal value a grey "="; here an unchanged total
     * keeps whatever arrow and colour it had before.
     */
    public void set_totalEarned(double value) {
        if(totalEarned!=-1) {
            if (value > totalEarned) {
                totalEarnedAndamento = "▲";
                totalEarnedColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            } else if (value < totalEarned) {
                totalEarnedAndamento = "▼";
                totalEarnedColore = Color.argb(0xff, 0xd1, 0x20, 0x20);
            }
        }

        calcolaFontSize(value);

        totalEarned = value;
    }

    /**
     * Arrows follow the number and colours follow the meaning: 10 then 15 lost shows a red ▲, and
     * 15 then 10 shows a green ▼.
     */
    public void set_totalLost(double value) {

        if(totalLost!=-1) {
            if (value > totalLost) {
                totalLostAndamento = "▲";
                totalLostColore = Color.argb(0xff, 0xd1, 0x20, 0x20);
            } else if (value < totalLost) {
                totalLostAndamento = "▼";
                totalLostColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            }
        }

        calcolaFontSize(value);

            totalLost = value;
    }

    /**
     * More points get a green ▲, fewer a red ▼, and an equal value a grey "=". Example: 12 then 9
     * shows a red ▼.
     */
    public void set_punti(double value) {

        if(punti!=-1) {
            if (value > punti) {
                puntiAndamento = "▲";
                puntiColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            } else if (value < punti) {
                puntiAndamento = "▼";
                puntiColore = Color.argb(0xff, 0xd1, 0x20, 0x20);
            } else {
                puntiAndamento = "=";
                puntiColore = Color.argb(0xff, 0xc9, 0xc9, 0xc9);
            }
        }

            punti = value;
    }

    /**
     * A smaller position number is an improvement. Example: 5 then 3 shows a green ▲, 3 then 3
     * shows a grey "=".
     */
    public void set_posizione(double value) {

        if(posizione!=-1) {
            if (value < posizione ) {
                posizioneAndamento = "▲";
                posizioneColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            } else if (value > posizione) {
                posizioneAndamento = "▼";
                posizioneColore = Color.argb(0xff, 0xd1, 0x20, 0x20);
            } else {
                posizioneAndamento = "=";
                posizioneColore = Color.argb(0xff, 0xc9, 0xc9, 0xc9);
            }
        }

        calcolaFontSizePosizione(value);

            posizione = value;
    }

    /**
     * A higher average gives a green ▲ and a lower one a red ▼; an equal value keeps the previous
     * arrow.
     */
    public void set_mediaVincite(double value) {

        if(mediaVincite!=-1) {
            if (value > mediaVincite) {
                mediaVinciteAndamento = "▲";
                mediaVinciteColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            } else if (value < mediaVincite) {
                mediaVinciteAndamento = "▼";
                mediaVinciteColore = Color.argb(0xff, 0xd1, 0x20, 0x20);
            }
        }

            mediaVincite = value;
    }

    /**
     * Here ▲ marks an improvement, not a rise, as in set_posizione: 8 then 5 shows a green ▲, and
     * 5 then 8 shows a red ▼.
     */
    public void set_mediaPerdite(double value) {

        if(mediaPerdite!=-1) {
            if (value < mediaPerdite) {
                mediaPerditeAndamento = "▲";
                mediaPerditeColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            } else if (value > mediaPerdite) {
                mediaPerditeAndamento = "▼";
                mediaPerditeColore = Color.argb(0xff, 0xd1, 0x20, 0x20);
            }
        }

            mediaPerdite = value;
    }

    /**
     * A rise in losses shows a red ▲. The new value is stored in perse before calcolaPercentuale
     * runs, so the percentages use the new count.
     */
    public void set_perse(double value) {

        if(perse!=-1) {
            if (value > perse) {
                perseAndamento = "▲";
                perseColore =  Color.argb(0xff, 0xd1, 0x20, 0x20);
            } else if (value < perse) {
                perseAndamento = "▼";
                perseColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            }
        }

        calcolaFontSize(value);

            perse = value;

        calcolaPercentuale();
    }

    /**
     * vinte is assigned before calcolaPercentuale for the same reason; the percentages stay
     * unchanged until set_perse has also run at least once.
     */
    public void set_vinte(double value) {

        if(vinte!=-1) {
            if (value > vinte) {
                vinteAndamento = "▲";
                vinteColore = Color.argb(0xff, 0x43, 0xcf, 0x02);
            } else if (value < vinte) {
                vinteAndamento = "▼";
                vinteColore = Color.argb(0xff, 0xd1, 0x20, 0x20);
            }
        }

        calcolaFontSize(value);

            vinte = value;

        calcolaPercentuale();
    }

    private void calcolaFontSize(double value)
    {
    }

    /**
     * Needs both counts set and a non-zero total; otherwise the previous percentages stay, which
     * are -1 at first. The win share is rounded to a whole number and losses take the rest: 2 wins
     * and 1 loss give 66.67, which rounds to 67, leaving 33.
     */
    private void calcolaPercentuale()
    {
        try
        {
            if(vinte != -1 && perse != -1 && (vinte + perse) != 0)
            {
                vittoriePercentuale = Math.round(((vinte / (vinte + perse)) * 100));
                perditePercentuale = 100 - vittoriePercentuale;
            }
        }
        catch(Exception ex)
        {

        }

    }

    private void calcolaFontSizePosizione(double value)
    {
    }

}
