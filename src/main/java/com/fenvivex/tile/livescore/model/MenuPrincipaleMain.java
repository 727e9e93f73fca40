/*
 * Root XML document holding a version number and the list of MenuPrincipale tiles, which starts
 * empty rather than null.
 */
package com.fenvivex.tile.livescore.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class MenuPrincipaleMain {

    @Element
    public int versione;

    @ElementList
    public ArrayList<MenuPrincipale> listaTile = new ArrayList<>();
}
