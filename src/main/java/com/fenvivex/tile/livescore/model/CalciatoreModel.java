/*
 * Passive record of display data with no behaviour: every public field is a String initialised to
 * the empty string, so bindings never meet null unless a caller assigns one.
 */
package com.fenvivex.tile.livescore.model;

public class CalciatoreModel {
    private String sottolineaturaValue = "";
    private String magliettaVisibileValue = "";


    public String id = "";
    public String Nome = "";
    public String Posizione = "";
    public String immagine1 = "";
    public String immagine2 = "";
    public String immagine3 = "";
    public String immagine4 = "";
    public String immagine5 = "";
    public String immagine6 = "";
    public String immagine7 = "";
    public String immagine8 = "";
    /**
     * The eight minuto fields, like the eight immagine fields above, are separate numbered fields
     * rather than an array, so code filling them must address each by name.
     */
    public String minuto1 = "";
    public String minuto2 = "";
    public String minuto3 = "";
    public String minuto4 = "";
    public String minuto5 = "";
    public String minuto6 = "";
    public String minuto7 = "";
    public String minuto8 = "";
    public String Goal = "";

    public String Squadra = "";

    public String immagineEventoLeft = "";
    public String minutoEventoLeft = "";
    public String immagineEventoRigth = "";
    public String minutoEventoRigth = "";

    public String visibilitaStackPanel = "";

    public String numero = "";
    public String data = "";
    public String anni= "";

    public String logo = "";
}
