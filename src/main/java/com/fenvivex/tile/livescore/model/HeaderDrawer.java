/*
 * Holds a single header string, taken as given from the constructor.
 */
package com.fenvivex.tile.livescore.model;

public class HeaderDrawer {

    public String header = "";

    public HeaderDrawer(String header)
    {
        this.header = header;
    }
}
