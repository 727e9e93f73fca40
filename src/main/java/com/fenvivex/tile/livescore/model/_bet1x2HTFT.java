/*
 * Like _bet1x2, but with nine description and value String pairs instead of three, all starting
 * empty, and IDDB defaulting to "3".
 */
package com.fenvivex.tile.livescore.model;

public class _bet1x2HTFT {
    public String IDDB = "3";
    public String tipoScommessaDescrizione = "";

    public String descrizione1 = "", descrizione2 = "", descrizione3 = "", descrizione4 = "", descrizione5 = "", descrizione6 = "", descrizione7 = "", descrizione8 = "", descrizione9 = "";
    public String valore1 = "", valore2 = "", valore3 = "", valore4 = "", valore5 = "", valore6 = "", valore7 = "", valore8 = "", valore9 = "";

}
