/*
 * Tests Data's conversions of a UTC "dd-MM-yyyy HH:mm" string into Rome local time. The default
 * time zone is pinned before each test and restored after it, so other tests keep their own.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataTest {

    private TimeZone prima;

    @Before
    public void fusoDiRoma() {
        prima = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
    }

    @After
    public void ripristina() {
        TimeZone.setDefault(prima);
    }

    @Test
    public void oraUtcDiventaOraLocale() {
        // Rome is UTC+2 in June and UTC+1 in January, so 18:00 UTC becomes 20:00 and 19:00.
        assertEquals("21-06-2014 20:00", Data.calcolaData("21-06-2014 18:00"));
        assertEquals("21-01-2014 19:00", Data.calcolaData("21-01-2014 18:00"));
    }

    @Test
    public void dataIlleggibileDaStringaVuota() {
        assertEquals("", Data.calcolaData("domani"));
        assertEquals("", Data.calcolaDataToShort("domani"));
    }

    @Test
    public void dataUtcDiventaIstanteONull() {
        assertEquals("21-06-2014 20:00", Data.stampaData(Data.calcolaDataDATA("21-06-2014 18:00")));
        assertEquals("21-06-2014 20:00", Data.stampaData(Data.getDataFromString("21-06-2014 18:00")));
        assertNull(Data.calcolaDataDATA(""));
        assertNull(Data.getDataFromString("domani"));
    }

    @Test
    public void dataCortaPassaAlGiornoDopoDopoMezzanotteLocale() {
        // 23:30 UTC on 21 June is 01:30 on 22 June in Rome, so the short date moves to the next
        // day.
        assertEquals("22-06-2014", Data.calcolaDataToShort("21-06-2014 23:30"));
    }
}
