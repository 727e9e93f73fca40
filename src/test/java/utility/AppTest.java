package utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppTest {

    @Test
    public void nomiECodiciDeiCampionatiSiCorrispondono() {
        for (String nome : new String[]{"SerieA", "ChampionsLeague", "DFB-Pokal", "2Bundesliga", "SupercupEngland"}) {
            assertEquals(nome, App.getCampionatiReverse(App.getCampionati(nome)));
        }
        assertEquals("ITA_1", App.getCampionati("SerieA"));
        assertEquals("INT_3", App.getCampionati("ChampionsLeague"));
    }

    @Test
    public void nomeOCodiceSconosciutoDaStringaVuota() {
        assertEquals("", App.getCampionati("Serie A"));
        assertEquals("", App.getCampionatiReverse("ita_1"));
    }

    @Test
    public void queryDiNavigazioneDiventaMappaDiExtra() {
        java.util.Map<String, String> m = NavigaHelper.getQueryMap("campionato=SerieA&id=7");
        assertEquals("SerieA", m.get("campionato"));
        assertEquals("7", m.get("id"));
        assertEquals(2, m.size());
    }
}
