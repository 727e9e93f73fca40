/*
 * One XML-mapped tile entry: Simple XML binds each @Element field, which is required by default,
 * while the unannotated label and tilt stay outside the mapping.
 */
package com.fenvivex.tile.livescore.model;

import org.simpleframework.xml.Element;

public class MenuPrincipale {
    @Element
    public String navigationUriString;
    @Element
    public String classe;
    @Element
    public String immagineUriString;
    @Element
    public String nazione;
    @Element
    public int id;
    @Element
    public String descrizione;
    @Element
    public Boolean abilitato;
        public String label;
        public Boolean tilt;

    public MenuPrincipale()
    {

    }

}
