/*
 * Describes one championship by name. The first constructor also looks up its display text through
 * App, while the second stores a class and a navigation string instead.
 */
package com.fenvivex.tile.livescore.model;

import android.content.Context;

import utility.App;

public class WidgetModel {
    public String nomeCampionato;
    public String stringaCampionato;
    public Class<?> classe;
    public String navigationUriString;
    public Boolean check = false;

    public WidgetModel(String n, Context ctx) {
        nomeCampionato = n;
        stringaCampionato = App.getStringaCampionati(n, ctx);
    }

    public WidgetModel(String n, Class<?> c, String nu) {
        nomeCampionato = n;
        classe = c;
        navigationUriString = nu;
    }
}
