/*
 * Reads the default locale's country code in lower case. One method returns it as it is, or empty
 * if reading fails; the other narrows it to four codes.
 */
package utility;

import java.util.Locale;

public class Cultura {

    // getCountry().toLowerCase()
    public static String getCulturaString() {
        String cultura = "";
        try {
            cultura = Locale.getDefault().getCountry().toLowerCase();
        } catch (Exception e) {

        }
        return cultura;

    }

    // countrycode di lunghezza 2: solo fr, de, it, es; altrimenti stringa vuota
    public static String getCulturaLunghezza2() {
        // Uses the country, not the language: a French-language device set to Canada gives "ca"
        // and so an empty result.
        String cultura = Locale.getDefault().getCountry().toLowerCase();
        // Keeps only the first two characters of longer codes, so a three-digit region code such
        // as "419" becomes "41" and then falls through to the empty result.
        if (cultura.length() > 2) {
            cultura = cultura.substring(0, 2);
        }

        if (cultura.equals("fr")) {
            cultura = "fr";
        } else if (cultura.equals("de")) {
            cultura = "de";
        } else if (cultura.equals("it")) {
            cultura = "it";
        } else if (cultura.equals("es")) {
            cultura = "es";
        } else {
            cultura = "";
        }

        return cultura;
    }
}
