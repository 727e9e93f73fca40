/*
 * Converts championship names between three forms: an internal name such as SerieA, a short code
 * such as ITA_1, and display text such as Serie A. Each conversion uses its own static HashMap,
 * created and filled on the first call and reused afterwards, and each getter returns an empty
 * string for a key it does not know. Public static lists alongside the maps group championships
 * using the same internal names. All three maps share one set of 33 names, so a new championship
 * needs an entry in each.
 */
package utility;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class App {

    // region StatoIniziale
    public static String LOGCATTAG = "MIODEBUG";
    public static String TEST_DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    /**
     * These lists use double-brace initialisation, so each one is an anonymous ArrayList subclass.
     * They stay public and mutable, so an add or remove at runtime changes them for every caller
     * in the process.
     */
    public static ArrayList<String> campionatoSolo12PivotItem = new ArrayList<String>() {{
        add("LegaProPrimaDivisioneGironeA");
        add("LegaProPrimaDivisioneGironeB");
        add("LegaProSecondaDivisioneGironeA");
        add("LegaProSecondaDivisioneGironeB");
    }};
    public static ArrayList<String> campionatoSolo123PivotItem = new ArrayList<String>() {{
        add("SerieB");
        add("TheChampionship");
        add("Ligue2");
        add("2Bundesliga");
        add("LigaAdelante");
    }};
    public static ArrayList<String> campionatoSoloLivePivotItem = new ArrayList<String>() {{
        add("Euro");
        add("InternationalFriendlies");
        add("ClubFriendlies");
    }};
    /**
     * Differs from noDettaglioClassifica below: this list includes Euro, while that one has
     * EuropaLeague and ChampionsLeague instead. The other eleven names appear in both.
     */
    public static ArrayList<String> noDettaglio = new ArrayList<String>() {{
        add("Euro");
        add("LegaProPrimaDivisioneGironeA");
        add("LegaProPrimaDivisioneGironeB");
        add("LegaProSecondaDivisioneGironeA");
        add("LegaProSecondaDivisioneGironeB");
        add("TheChampionship");
        add("Ligue2");
        add("2Bundesliga");
        add("LigaAdelante");
        add("WorldCup");
        add("InternationalFriendlies");
        add("ClubFriendlies");
    }};
    //no classifica
    public static ArrayList<String> noDettaglioClassifica = new ArrayList<String>() {{
        add("EuropaLeague");
        add("ChampionsLeague");
        add("LegaProPrimaDivisioneGironeA");
        add("LegaProPrimaDivisioneGironeB");
        add("LegaProSecondaDivisioneGironeA");
        add("LegaProSecondaDivisioneGironeB");
        add("TheChampionship");
        add("Ligue2");
        add("2Bundesliga");
        add("LigaAdelante");
        add("WorldCup");
        add("InternationalFriendlies");
        add("ClubFriendlies");
    }};
    /**
     * Both names also appear in noDettaglioClassifica.
     */
    public static ArrayList<String> noTerzoPosto = new ArrayList<String>() {{
        add("ChampionsLeague");
        add("EuropaLeague");
    }};
    /**
     * Name-to-display-text map, null until getStringaCampionati builds it on its first call.
     */
    private static Map<String, String> stringaCampionati;
    // endregion
    private static Map<String, String> campionati;

    /**
     * Code-to-name map, the exact inverse of campionati: all 33 pairs match in both directions, so
     * a name survives a round trip, for example SerieA to ITA_1 and back to SerieA.
     */
    private static Map<String, String> campionatiReverse;

    // region Conversione Campionati
    public static String getCampionati(String nome) {

        // The map is filled only on the first call and then reused. Since this private reference
        // is assigned nowhere else, later calls cost just a lookup.
        if (App.campionati == null) {
            App.campionati = new HashMap<String, String>();

            App.campionati.put("SerieA", "ITA_1");
            App.campionati.put("SerieB", "ITA_2");
            App.campionati.put("Ligue", "FRA_1");
            App.campionati.put("PremierLeague", "ENG_1");
            App.campionati.put("Bundesliga", "GER_1");
            App.campionati.put("Liga", "ESP_1");
            App.campionati.put("ChampionsLeague", "INT_3");
            App.campionati.put("EuropaLeague", "INT_23");
            App.campionati.put("ConfederationsCup", "INT_33");
            App.campionati.put("AltriLive", "OTHER");
            App.campionati.put("LegaProPrimaDivisioneGironeA", "ITA_3");
            App.campionati.put("LegaProPrimaDivisioneGironeB", "ITA_4");
            App.campionati.put("LegaProSecondaDivisioneGironeA", "ITA_5");
            App.campionati.put("LegaProSecondaDivisioneGironeB", "ITA_6");
            App.campionati.put("TheChampionship", "ENG_2");
            App.campionati.put("Ligue2", "FRA_2");
            App.campionati.put("2Bundesliga", "GER_2");
            App.campionati.put("LigaAdelante", "ESP_2");
            App.campionati.put("CoppaItalia", "ITA_C");
            App.campionati.put("CoupeLigue", "FRA_C");
            App.campionati.put("DFB-Pokal", "GER_C");
            App.campionati.put("CopaDelRey", "ESP_C");
            App.campionati.put("FACup", "ENG_C");
            App.campionati.put("WorldCup", "INT_1");
            App.campionati.put("InternationalFriendlies", "INT_44");
            App.campionati.put("ClubFriendlies", "INT_55");
            App.campionati.put("Euro", "INT_2");
            App.campionati.put("SupercupUEFA", "INT_S");
            App.campionati.put("SupercupSpain", "ESP_S");
            App.campionati.put("SupercupFrance", "FRA_S");
            App.campionati.put("SupercupGermany", "GER_S");
            App.campionati.put("SupercupItaly", "ITA_S");
            App.campionati.put("SupercupEngland", "ENG_S");

        }
        // Unknown names and null both yield an empty string rather than null, because containsKey
        // is false for them. For example, "SerieA" gives "ITA_1", while "Serie A" gives "".
        return App.campionati.containsKey(nome) ? App.campionati.get(nome) : "";
    }

    /**
     * Reverses getCampionati through a second map, built lazily in the same way. The two maps are
     * kept in step by hand: adding a name to one does not add it to the other.
     */
    public static String getCampionatiReverse(String nome) {

        if (App.campionatiReverse == null) {
            App.campionatiReverse = new HashMap<String, String>();

            App.campionatiReverse.put("ITA_1", "SerieA");
            App.campionatiReverse.put("ITA_2", "SerieB");
            App.campionatiReverse.put("FRA_1", "Ligue");
            App.campionatiReverse.put("ENG_1", "PremierLeague");
            App.campionatiReverse.put("GER_1", "Bundesliga");
            App.campionatiReverse.put("ESP_1", "Liga");
            App.campionatiReverse.put("INT_3", "ChampionsLeague");
            App.campionatiReverse.put("INT_23", "EuropaLeague");
            App.campionatiReverse.put("INT_33", "ConfederationsCup");
            App.campionatiReverse.put("OTHER", "AltriLive");
            App.campionatiReverse.put("ITA_3", "LegaProPrimaDivisioneGironeA");
            App.campionatiReverse.put("ITA_4", "LegaProPrimaDivisioneGironeB");
            App.campionatiReverse.put("ITA_5", "LegaProSecondaDivisioneGironeA");
            App.campionatiReverse.put("ITA_6", "LegaProSecondaDivisioneGironeB");
            App.campionatiReverse.put("ENG_2", "TheChampionship");
            App.campionatiReverse.put("FRA_2", "Ligue2");
            App.campionatiReverse.put("GER_2", "2Bundesliga");
            App.campionatiReverse.put("ESP_2", "LigaAdelante");
            App.campionatiReverse.put("ITA_C", "CoppaItalia");
            App.campionatiReverse.put("FRA_C", "CoupeLigue");
            App.campionatiReverse.put("GER_C", "DFB-Pokal");
            App.campionatiReverse.put("ESP_C", "CopaDelRey");
            App.campionatiReverse.put("ENG_C", "FACup");
            App.campionatiReverse.put("INT_1", "WorldCup");
            App.campionatiReverse.put("INT_44", "InternationalFriendlies");
            App.campionatiReverse.put("INT_55", "ClubFriendlies");
            App.campionatiReverse.put("INT_2", "Euro");
            App.campionatiReverse.put("INT_S", "SupercupUEFA");
            App.campionatiReverse.put("ESP_S", "SupercupSpain");
            App.campionatiReverse.put("FRA_S", "SupercupFrance");
            App.campionatiReverse.put("GER_S", "SupercupGermany");
            App.campionatiReverse.put("ITA_S", "SupercupItaly");
            App.campionatiReverse.put("ENG_S", "SupercupEngland");

        }
        // Same empty-string fallback: getCampionatiReverse("ITA_2") gives "SerieB", and an
        // unlisted code gives "".
        return App.campionatiReverse.containsKey(nome) ? App.campionatiReverse.get(nome) : "";
    }

    /**
     * Looks up the text shown for a name, for example "Premier League" for PremierLeague.
     * Twenty-five entries are fixed literals; the eight friendlies and supercup entries come from
     * Risorse.getString with ctx.
     */
    public static String getStringaCampionati(String nome, Context ctx) {
        // ctx is read only while the map is being built. The Risorse strings therefore come from
        // the context of the very first call and are kept, so a later call with a different
        // context does not refresh them.
        if (App.stringaCampionati == null) {
            App.stringaCampionati = new HashMap<String, String>();

            App.stringaCampionati.put("SerieA", "Serie A");
            App.stringaCampionati.put("SerieB", "Serie B");
            App.stringaCampionati.put("Ligue", "Ligue 1");
            App.stringaCampionati.put("PremierLeague", "Premier League");
            App.stringaCampionati.put("Bundesliga", "1. Bundesliga");
            App.stringaCampionati.put("Liga", "Liga");
            App.stringaCampionati.put("ChampionsLeague", "Champions League");
            App.stringaCampionati.put("EuropaLeague", "Europa League");
            App.stringaCampionati.put("ConfederationsCup", "Confederations Cup");
            App.stringaCampionati.put("AltriLive", "Other");
            App.stringaCampionati.put("LegaProPrimaDivisioneGironeA", "Lega Pro 1° Divisione grp A");
            App.stringaCampionati.put("LegaProPrimaDivisioneGironeB", "Lega Pro 1° Divisione grp B");
            App.stringaCampionati.put("LegaProSecondaDivisioneGironeA", "Lega Pro Seconda Divisione Girone A");
            App.stringaCampionati.put("LegaProSecondaDivisioneGironeB", "Lega Pro Seconda Divisione Girone B");
            App.stringaCampionati.put("TheChampionship", "Championship");
            App.stringaCampionati.put("Ligue2", "Ligue 2");
            App.stringaCampionati.put("2Bundesliga", "2. Bundesliga");
            App.stringaCampionati.put("LigaAdelante", "Liga Adelante");
            App.stringaCampionati.put("CoppaItalia", "Coppa Italia");
            App.stringaCampionati.put("CoupeLigue", "Coupe de la Ligue");
            App.stringaCampionati.put("DFB-Pokal", "DFB-Pokal");
            App.stringaCampionati.put("CopaDelRey", "Copa del Rey");
            App.stringaCampionati.put("FACup", "FA Cup");
            App.stringaCampionati.put("WorldCup", "World Cup");
            App.stringaCampionati.put("InternationalFriendlies", Risorse.getString("InternationalFriendlies", ctx));
            App.stringaCampionati.put("ClubFriendlies", Risorse.getString("ClubFriendlies", ctx));
            App.stringaCampionati.put("Euro", "Euro 2016");
            App.stringaCampionati.put("SupercupUEFA", Risorse.getString("SupercupUEFA", ctx));
            App.stringaCampionati.put("SupercupSpain", Risorse.getString("SupercupSpain", ctx));
            App.stringaCampionati.put("SupercupFrance", Risorse.getString("SupercupFrance", ctx));
            App.stringaCampionati.put("SupercupGermany", Risorse.getString("SupercupGermany", ctx));
            App.stringaCampionati.put("SupercupItaly", Risorse.getString("SupercupItaly", ctx));
            App.stringaCampionati.put("SupercupEngland", Risorse.getString("SupercupEngland", ctx));

        }
        // Names missing from the map give an empty string, and the WidgetModel constructor stores
        // that value as it is.
        return App.stringaCampionati.containsKey(nome) ? App.stringaCampionati.get(nome) : "";
    }
    // endregion

}
