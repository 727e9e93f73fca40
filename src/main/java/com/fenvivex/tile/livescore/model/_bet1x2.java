/*
 * Three description and value String pairs for one bet type, with IDDB defaulting to "1".
 */
package com.fenvivex.tile.livescore.model;

public class _bet1x2 {
    public String IDDB = "1";
    public String tipoScommessaDescrizione = "";
    public String descrizione1 = "", descrizione2 = "", descrizione3 = "";
    public String valore1 = "", valore2 = "", valore3 = "";
}
