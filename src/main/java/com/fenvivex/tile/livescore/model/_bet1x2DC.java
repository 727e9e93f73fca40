/*
 * Same three description and value pairs as _bet1x2, but IDDB defaults to "4".
 */
package com.fenvivex.tile.livescore.model;

public class _bet1x2DC {
    public String IDDB = "4";
    public String tipoScommessaDescrizione = "";

    public String descrizione1 = "", descrizione2 = "", descrizione3 = "";
    public String valore1 = "", valore2 = "", valore3 = "";
}
