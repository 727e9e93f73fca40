/*
 * Builds the data behind a live match screen from a match XML document fetched from the server.
 * getLive downloads the match file and fills the public fields: venue, referee, start time, clock,
 * status, score, team names, team ids and formations. It also assembles Eventi, a mixed list of
 * display items: a description, betting odds before a game clock exists, shootout and aggregate
 * headers, and one item per non-substitution incident. caricaFormazione reads the document and the
 * formation list that getLive stored, so it has to be called after getLive. It builds Squadra1,
 * Squadra2 and the per-team lineup arrays, using trovaEventiGiocatore to attach each player's
 * incidents.
 */
package viewmodel;

import android.content.Context;
import android.util.Log;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.CalciatoreModel;
import com.fenvivex.tile.livescore.model.PlayerInni;
import com.fenvivex.tile.livescore.model.Separatore;
import com.fenvivex.tile.livescore.model._bet1x2;
import com.fenvivex.tile.livescore.model._bet1x2DC;
import com.fenvivex.tile.livescore.model._bet1x2HT;
import com.fenvivex.tile.livescore.model._bet1x2HTFT;
import com.fenvivex.tile.livescore.model._calciDiRigori;
import com.fenvivex.tile.livescore.model._punteggioComplessivo;
import com.fenvivex.tile.livescore.model.descrizione;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.App;
import utility.Data;
import utility.InternetConnection;
import utility.Risorse;
import utility.Server;

/**
 * Holds the parsed match as public fields for callers to read; xml and formation carry state from
 * getLive to caricaFormazione.
 */
public class LiveViewModel {
    /**
     * Set by every getLive that has a connection, including to null when the download returns
     * null; caricaFormazione then throws inside its try and only logs.
     */
    private Document xml;


    /**
     * The context is used for the connectivity check, string resources and the Risorse status
     * lookup.
     */
    public LiveViewModel( Context ctx ) {
        this.ctx = ctx;
    }

    public Date dataOraInizio;
    /**
     * Replaced by a new list at the end of getLive; items are descrizione, bet, Separatore,
     * _calciDiRigori, _punteggioComplessivo or CalciatoreModel objects, so readers must check each
     * item's type.
     */
    public ArrayList<Object> Eventi = new  ArrayList<Object>();
    public String stadio;
    public  String arbitro;
    /**
     * Built from the runningscore value, e.g. "2:1" becomes "2 - 1"; it keeps its previous value
     * when that score type is absent.
     */
    public String Score;
    public String team1;
    public String team2;
    public String id1;
    public String id2;
    public Context ctx;
    /**
     * "-" when the Match element has an empty gameclock attribute; otherwise the attribute text as
     * given.
     */
    public String Clock;
    /**
     * Looked up as the resource named "status_desc_" plus the sdFK attribute; it is left unchanged
     * when the attribute is absent.
     */
    public String StatusText;
    public PlayerInni playerInno;
    /**
     * Taken from the Competitor formation attributes; neither is reset, so a missing attribute
     * keeps the value from an earlier call.
     */
    public String formazione1;
    public String formazione2;
    public String allenatore1;
    public String allenatore2;

    /**
     * Built by caricaFormazione: formation header, starters, a substitutes separator, bench
     * players, then a coach separator.
     */
    public ArrayList<Object> Squadra1 = new ArrayList<Object>();
    public ArrayList<Object> Squadra2 = new ArrayList<Object>();

    private String _statusText = "";

    /**
     * Downloads app/liveScore/<codicetorneo>/<matchID>.xml and parses it in a fixed order: venue,
     * referee, Match attributes, odds if no clock, scores, competitors, incidents, then the late
     * description.
     */
    public void getLive(String codicetorneo, String matchID, Boolean daTile) {

        try {


            // Items are collected locally and put into Eventi with one assignment at the end.
            ArrayList<Object> eventTmp = new ArrayList<Object>();


            // Without a connection nothing is downloaded, Eventi becomes an empty list, and the
            // other fields keep their previous values.
            if (InternetConnection.internetBool(ctx)) {
                // The random rand value makes each request URL different, so a cache cannot answer
                // with an older copy of the file.
                String strUrl = "app/liveScore/" + codicetorneo + "/" + matchID + ".xml" + "?rand=" + String.valueOf(Math.random());
                xml = Server.scaricaXML(strUrl);

            if (xml != null) {
                try{
                String strStadio = "";
                // Only the first Venue element is read; when it has no name, stadio keeps its old
                // value and strStadio stays empty.
                NodeList nl = xml.getElementsByTagName("Venue");

                if (nl != null && nl.getLength()>0) {

                    if (((Element) nl.item(0)).hasAttribute("name") == true) {
                        strStadio = ((Element) nl.item(0)).getAttribute("name");
                        stadio = strStadio;
                    }
                }

                String strArbitro = "";
                // Same pattern as the venue: first Referee element only, and the field is left
                // unchanged when the name is missing.
                nl = xml.getElementsByTagName("Referee");
                if (nl != null && nl.getLength()>0) {
                    if (((Element) nl.item(0)).hasAttribute("name") == true) {
                        strArbitro = ((Element) nl.item(0)).getAttribute("name");
                        arbitro = strArbitro;
                    }
                }

                // The first Match element must exist; if it does not, the cast of null and
                // getAttribute throw, and control jumps to the catch that logs and still publishes
                // eventTmp.
                Element elementoMatch = (Element) xml.getElementsByTagName("Match").item(0);
                String strdate = elementoMatch.getAttribute("dateUtc");

                // The dateUtc text passes through two Data helpers to become the start time shown
                // in the description items.
                dataOraInizio = Data.getDataFromStringSenzaCambiarefuso(Data.calcolaData(strdate));

                String strclock = elementoMatch.getAttribute("gameclock");


                // Only a Match element with sdFK updates StatusText.
                if (elementoMatch.hasAttribute("sdFK"))
                    StatusText = Risorse.getString("status_desc_" + elementoMatch.getAttribute("sdFK"), ctx);

                    // The clock decides where the description goes: first, followed by the odds,
                    // when there is no clock; at the end of the list, after the incidents, when
                    // there is one.
                    if (strclock.equals("") == true) {
                        Clock = "-";

                        //non ha ancora iniziato a giocare
                try{
                    // Here the localized referee label is capitalised with ToProperCase, e.g. a
                    // label "referee" would read "Referee: " followed by the name.
                    if (strArbitro.equals("") == false)
                        strArbitro = ToProperCase(ctx.getResources().getString(R.string.arbitro)) + ": " + strArbitro;
                    else
                        strArbitro = "";

                    // The description is added first, but the shootout and aggregate items
                    // inserted later at index 0 move it further down.
                    eventTmp.add(new descrizione(dataOraInizio, strArbitro, strStadio.equals("") == false ? strStadio : ""));


                        // Odds come from a separate Bet file for the same tournament and match;
                        // any error here is caught below, so the description already added stays
                        // in the list.
                        Document xmlBet = Server.scaricaXML("/app/liveScore/" + codicetorneo + "/Bet/" + matchID + ".xml" + "?rand=");
                        if (xmlBet != null) {


                            // Each odd element becomes one item according to its type attribute;
                            // elements with any other type are skipped.
                            for (int i = 0; i < xmlBet.getElementsByTagName("odd").getLength(); i++) {
                                Element grp = (Element) xmlBet.getElementsByTagName("odd").item(i);

                                // For full-time 1X2 odds, attributes _1, _x and _2 fill three
                                // label/value pairs labelled "1", "X" and "2".
                                if (grp.getAttribute("type").equals("_bet1x2")) {
                                    _bet1x2 betObj = new _bet1x2();
                                    betObj.tipoScommessaDescrizione = ctx.getString(R.string.bet_type_risultato_finale);
                                    betObj.descrizione1 = "1";
                                    betObj.valore1 = grp.getAttribute("_1");
                                    betObj.descrizione2 = "X";
                                    betObj.valore2 = grp.getAttribute("_x");
                                    betObj.descrizione3 = "2";
                                    betObj.valore3 = grp.getAttribute("_2");

                                    eventTmp.add(betObj);
                                }


                                // Half-time 1X2 uses the same three attributes and labels as the
                                // full-time item, with a different title string.
                                if (grp.getAttribute("type").equals("_bet1x2HT")) {
                                    _bet1x2HT betObj = new _bet1x2HT();
                                    betObj.tipoScommessaDescrizione = ctx.getString(R.string.bet_type_ht);
                                    betObj.descrizione1 = "1";
                                    betObj.valore1 = grp.getAttribute("_1");
                                    betObj.descrizione2 = "X";
                                    betObj.valore2 = grp.getAttribute("_x");
                                    betObj.descrizione3 = "2";
                                    betObj.valore3 = grp.getAttribute("_2");

                                    eventTmp.add(betObj);
                                }

                                // Half-time/full-time odds hold nine combinations; attribute _a_b
                                // maps to label "a/b", e.g. _1_x to "1/X".
                                if (grp.getAttribute("type").equals("_bet1x2HTFT")) {
                                    _bet1x2HTFT betObj = new _bet1x2HTFT();
                                    betObj.tipoScommessaDescrizione = ctx.getString(R.string.bet_type_ht_ft);

                                    betObj.descrizione1 = "1/1";
                                    betObj.valore1 = grp.getAttribute("_1_1");
                                    betObj.descrizione2 = "1/X";
                                    betObj.valore2 = grp.getAttribute("_1_x");
                                    betObj.descrizione3 = "1/2";
                                    betObj.valore3 = grp.getAttribute("_1_2");


                                    betObj.descrizione4 = "X/1";
                                    betObj.valore4 = grp.getAttribute("_x_1");
                                    betObj.descrizione5 = "X/X";
                                    betObj.valore5 = grp.getAttribute("_x_x");
                                    betObj.descrizione6 = "X/2";
                                    betObj.valore6 = grp.getAttribute("_x_2");


                                    betObj.descrizione7 = "2/1";
                                    betObj.valore7 = grp.getAttribute("_2_1");
                                    betObj.descrizione8 = "2/X";
                                    betObj.valore8 = grp.getAttribute("_2_x");
                                    betObj.descrizione9 = "2/2";
                                    betObj.valore9 = grp.getAttribute("_2_2");


                                    eventTmp.add(betObj);
                                }


                                // Double chance pairs three outcomes, with the localized "or" word
                                // between them, e.g. "1 <or> X" from attribute _1ox.
                                if (grp.getAttribute("type").equals("_bet1x2DC")) {
                                    _bet1x2DC betObj = new _bet1x2DC();
                                    betObj.tipoScommessaDescrizione = ctx.getString(R.string.bet_type_double_chance);

                                    betObj.descrizione1 = "1 " + ctx.getString(R.string.bet_or_dc) + " X";
                                    betObj.valore1 = grp.getAttribute("_1ox");


                                    betObj.descrizione2 = "X " + ctx.getString(R.string.bet_or_dc) + " 2";
                                    betObj.valore2 = grp.getAttribute("_xo2");


                                    betObj.descrizione3 = "1 " + ctx.getString(R.string.bet_or_dc) + " 2";
                                    betObj.valore3 = grp.getAttribute("_1o2");


                                    eventTmp.add(betObj);

                                }
                            }


                        }
                    }
                    catch (Exception ex) {
                        // An odds failure ends only this block; parsing goes on with scores and
                        // incidents.
                        ex.getStackTrace();
                    }
                }
                else
                {
                    // Once the match has a clock, no odds are loaded and the description is added
                    // after the incidents.
                    Clock = strclock;
                }

                // Score elements are keyed by their type attribute and hold the name attribute; a
                // repeated type keeps the last value.
                Map<String, String> scores = new HashMap<String, String>();
                _calciDiRigori calcidirigore = null;

                NodeList scoresnode = xml.getElementsByTagName("Score");
                for(int i=0; i< scoresnode.getLength(); i++){
                    scores.put(((Element) scoresnode.item(i)).getAttribute("type"), ((Element) scoresnode.item(i)).getAttribute("name"));
                }

                if(scores!=null && scores.size()>0)
                {
                 if(scores.containsKey("runningscore")==true){
                  // The runningscore value must contain a colon; without one, s[1] throws and the
                  // rest of the parsing ends in the catch below.
                  String[] s = scores.get("runningscore").toString().split(":");
                  Score = s [0] + " - " + s[1];
                 }

                 // A shootout value such as "4:3" gives rigoriResult "4 - 3"; values without
                 // exactly two parts add no item.
                 if(scores.containsKey("penaltyshootout")==true){
                  String[] s = scores.get("penaltyshootout").toString().split(":");
                     if(s.length==2)
                     {
                         calcidirigore = new _calciDiRigori();
                         calcidirigore.rigoriTeam1 = s[0];
                         calcidirigore.rigoriTeam2 = s[1];
                         calcidirigore.rigoriResult = s [0] + " - " + s[1];
                      // Inserting at index 0 puts the shootout header before the description and
                      // any odds.
                      eventTmp.add(0, calcidirigore);
                     }
                 }

                    if(scores.containsKey("aggregate_score")==true){
                        String[] s = scores.get("aggregate_score").toString().split(":");
                            // Needs exactly three colon-separated parts: s[2] is the first
                            // constructor argument and "s[0] - s[1]" the second.
                            if(s.length==3)
                            {
                               // Inserted at index 0 after the shootout item, so the final order
                               // is aggregate, shootout, then the earlier items.
                               eventTmp.add(0, new _punteggioComplessivo (s[2], s[0] + " - " + s[1]));
                            }
                    }
                }


                try {
                    // formation is cleared on every call so refreshes do not pile up entries;
                    // caricaFormazione uses it only when it holds exactly two.
                    NodeList competitors = elementoMatch.getElementsByTagName("Competitor");
                    formation.clear();
                    for (int i=0;i<competitors.getLength();i++)
                    {
                        if (((Element) competitors.item(i)).hasAttribute("formation"))
                        {


                            // A competitor without a formation shifts later entries down, so the
                            // second competitor's formation is the last one added, which is
                            // index 0 when only the second competitor has one.
                            formation.add(((Element) competitors.item(i)).getAttribute("formation"));
                            if (i == 0)
                                formazione1 = formation.get(0);
                            else
                                formazione2 = formation.get(formation.size() - 1);


                        }
                    }
                }
                catch (Exception ex){}



                // The first two Competitor elements are teams 1 and 2; with fewer than two,
                // item(1) is null and the catch below skips the incidents.
                team1 = ((Element) elementoMatch.getElementsByTagName("Competitor").item(0)).getAttribute("name");
                team2 = ((Element) elementoMatch.getElementsByTagName("Competitor").item(1)).getAttribute("name");


                id1 = ((Element) elementoMatch.getElementsByTagName("Competitor").item(0)).getAttribute("id");
                id2 = ((Element) elementoMatch.getElementsByTagName("Competitor").item(1)).getAttribute("id");

                // Incidents are processed in document order; substitution in and out entries are
                // left out of the event list.
                NodeList lista = elementoMatch.getElementsByTagName("Incident");
                // Ensures the shootout separator is added only once, just before the first
                // shootout incident.
                Boolean strisciaVerdeRigori = false;
                for (int i = 0; i < lista.getLength(); i++) {

                    Element elementat = (Element) lista.item(i);
                    if(elementat.getAttribute("type").equals("Substitution in")==false && elementat.getAttribute("type").equals("Substitution out")==false ) {

                        // The separator and slot filling happen only when a penaltyshootout score
                        // was parsed above.
                        if(calcidirigore != null)
                        {
                            if(strisciaVerdeRigori == false && (elementat.getAttribute("type").equals("Penalty shootout scored") == true  || elementat.getAttribute("type").equals("Penalty shootout missed") == true ))
                            {
                                strisciaVerdeRigori = true;


                                eventTmp.add(new Separatore(ToProperCase(ctx.getResources().getString(R.string.status_desc_4) + ":")));
                            }
                        }

                        // Team "2" fills the right-side fields; any other value, including a
                        // missing attribute, is shown on the left as team 1.
                        if (elementat.getAttribute("team").equals("2") == true) {
                            CalciatoreModel c = new CalciatoreModel();
                            c.id = elementat.getAttribute("participantid");
                            c.Nome = elementat.getAttribute("participant");
                            // The icon name is the incident type plus ".png", e.g. "Penalty
                            // shootout scored.png".
                            c.immagineEventoRigth = elementat.getAttribute("type") + ".png";
                            c.minutoEventoRigth = elementat.getAttribute("elapsed");
                            eventTmp.add(c);

                            if(calcidirigore != null)
                            {
                                if (elementat.getAttribute("type").equals("Penalty shootout scored") == true)
                                {
                                    // Puts the scored drawable into team 2's next free shootout
                                    // slot; the value argument is always 0 here.
                                    trovaRigore(calcidirigore, 2, R.drawable.penalty_shootout_scored,0 );

                                }
                                else if (elementat.getAttribute("type").equals("Penalty shootout missed") == true)
                                {
                                    trovaRigore(calcidirigore, 2, R.drawable.penalty_shootout_missed,0 );

                                }
                            }

                        } else {
                            CalciatoreModel c = new CalciatoreModel();

                            c.id = elementat.getAttribute("participantid");

                            c.Nome = elementat.getAttribute("participant");
                            c.immagineEventoLeft = elementat.getAttribute("type") + ".png";
                            c.minutoEventoLeft = elementat.getAttribute("elapsed");
                            eventTmp.add(c);

                            if(calcidirigore != null)
                            {
                                if (elementat.getAttribute("type").equals("Penalty shootout scored") == true)
                                {
                                    // Team 1 kicks go into the t1 slots in the order they appear
                                    // in the document.
                                    trovaRigore(calcidirigore, 1, R.drawable.penalty_shootout_scored,0 );

                                }
                                else if (elementat.getAttribute("type").equals("Penalty shootout missed") == true)
                                {
                                    trovaRigore(calcidirigore, 1, R.drawable.penalty_shootout_missed,0 );
                                }
                            }
                        }
                    }
                }

                // The late description is added only for a running match, so each call adds
                // exactly one description item.
                if (Clock.equals("-") == false) {

                    if (strArbitro.equals("") == false)
                        strArbitro = ctx.getResources().getString(R.string.arbitro) + ": " + strArbitro;
                    else
                        strArbitro = "";


                    eventTmp.add(new descrizione(dataOraInizio, strArbitro, strStadio.equals("") == false ? strStadio : ""));

                }



                 }
            catch (Exception ex) {

                        // A parsing error is only logged; eventTmp, holding whatever was collected
                        // before the error, is still published below.
                        Log.d(App.LOGCATTAG, "Errore in getClassifica " + ex.getStackTrace().toString());
                    }

            }
            }

            // This also runs with no connection or a null document, and leaves Eventi empty in
            // that case.
            Eventi = eventTmp;


        }
        catch (Exception ex) {

            // Catches failures outside the inner parse, such as the connectivity check.
            Log.d(App.LOGCATTAG, "Errore in getClassifica " + ex.getStackTrace().toString());
        }
    }


    /**
     * Runs only when the stored document has exactly two Lineup elements; otherwise Squadra1,
     * Squadra2 and the lineup arrays are left as they were.
     */
    public void caricaFormazione () {

        try {
            // xml must already hold a document from getLive.
            NodeList lista = xml.getElementsByTagName("Lineup");
            String nomeAllenatore = "";
            // Lineup 0 is treated as team 1 and lineup 1 as team 2, matching the Competitor order
            // used by getLive.
            if (lista.getLength() == 2) {
                arrayLineup1Pos.clear(); arrayLineup1ShirtNumber.clear(); arrayLineup1Name.clear();
                arrayLineup2Pos.clear(); arrayLineup2ShirtNumber.clear(); arrayLineup2Name.clear();
                ArrayList<Object> squadratmp1 = new ArrayList<Object>();
                ArrayList<Object> squadratmp2 = new ArrayList<Object>();

                NodeList giocatori = ((Element) lista.item(0)).getElementsByTagName("Player");
                ArrayList<Element> squadra1 = new ArrayList<Element>();
                ArrayList<Element> squadra1Panchina = new ArrayList<Element>();

                for (int i = 0; i < giocatori.getLength(); i++) {

                    // Players are sorted by position: "Substitute player" goes to the bench and
                    // "Coach" gives the coach name; Unavailable, Doubtful and Suspended are
                    // dropped; every other position counts as a starter.
                    if (((Element) giocatori.item(i)).getAttribute("position").equals("Substitute player")) {

                            squadra1Panchina.add(((Element)  giocatori.item(i)));
                    }
                    else if (((Element) giocatori.item(i)).getAttribute("position").equals("Coach")) {
                        nomeAllenatore = ((Element) giocatori.item(i)).getAttribute("name");
                        allenatore1 = nomeAllenatore;
                    }
                    else if (!((Element) giocatori.item(i)).getAttribute("position").equals("Coach")
                            && !((Element) giocatori.item(i)).getAttribute("position").equals("Substitute player")
                            && !((Element) giocatori.item(i)).getAttribute("position").equals("Unavailable") // indisponibile
                            && !((Element) giocatori.item(i)).getAttribute("position").equals("Doubtful")
                            && !((Element) giocatori.item(i)).getAttribute("position").equals("Suspended"))
                    {
                        squadra1.add(((Element) giocatori.item(i)));
                        // Emptied above, so a reused view model holds one set of entries.
                        arrayLineup1Pos.add(((Element) giocatori.item(i)).getAttribute("pos"));
                        arrayLineup1ShirtNumber.add(((Element) giocatori.item(i)).getAttribute("shirtnumber"));
                        arrayLineup1Name.add(((Element) giocatori.item(i)).getAttribute("name"));
                    }

                }

                // Both squad lists are built only when team 1 has more than five starters; with
                // five or fewer, Squadra1 and Squadra2 become empty, team 1's arrays stay filled
                // and team 2's stay cleared.
                if(squadra1.size()>5)
                {
                    // Uses the first Incidents element; when it is absent the null passed on makes
                    // trovaEventiGiocatore return players without incident icons.
                    Element eventiLive = null;
                    NodeList eventiLivenode = xml.getElementsByTagName("Incidents");
                    if(eventiLivenode != null && eventiLivenode.getLength()>0)
                        eventiLive = (Element) eventiLivenode.item(0);

                    // The formation headers appear only when both competitors had a formation
                    // attribute in getLive.
                    if (formation != null && formation.size() == 2) {
                        squadratmp1.add(new Separatore(ToProperCase(ctx.getResources().getString(R.string.formazione_tattica) + ": " + formation.get(0))));
                        squadratmp2.add(new Separatore(ToProperCase(ctx.getResources().getString(R.string.formazione_tattica) + ": " + formation.get(1))));
                    }

                    for (int i = 0; i < squadra1.size(); i++) {
                        String id = squadra1.get(i).getAttribute("id");
                        // Starters keep their document order; each one becomes a CalciatoreModel
                        // carrying up to eight incident icons.
                        squadratmp1.add(trovaEventiGiocatore(id, eventiLive, squadra1.get(i)));

                    }

                    squadratmp1.add(new Separatore(ToProperCase(ctx.getResources().getString(R.string.Substitutes))));
                    for (int i = 0; i < squadra1Panchina.size(); i++) {
                        String id = squadra1Panchina.get(i).getAttribute("id");
                        squadratmp1.add(trovaEventiGiocatore(id, eventiLive, squadra1Panchina.get(i)));

                    }


                    if (nomeAllenatore.equals("") == false) {
                        squadratmp1.add(new Separatore(ToProperCase(ctx.getResources().getString(R.string.allenatore) + ": " + nomeAllenatore)));
                        // Cleared so that team 2 does not show team 1's coach when its own lineup
                        // has no Coach entry.
                        nomeAllenatore = "";
                    }


                    // The second lineup goes through the same classification, reusing the local
                    // list variables with new lists.
                    giocatori = ((Element) lista.item(1)).getElementsByTagName("Player");
                    squadra1 = new ArrayList<Element>();
                    squadra1Panchina = new ArrayList<Element>();
                    for (int i = 0; i < giocatori.getLength(); i++) {

                        if (((Element) giocatori.item(i)).getAttribute("position").equals("Substitute player")) {

                            squadra1Panchina.add(((Element)  giocatori.item(i)));
                        }
                        else if (((Element) giocatori.item(i)).getAttribute("position").equals("Coach")) {
                            nomeAllenatore = ((Element) giocatori.item(i)).getAttribute("name");
                            allenatore2 = nomeAllenatore;
                        }
                        else if (!((Element) giocatori.item(i)).getAttribute("position").equals("Coach")
                                && !((Element) giocatori.item(i)).getAttribute("position").equals("Substitute player")
                                && !((Element) giocatori.item(i)).getAttribute("position").equals("Unavailable") // indisponibile
                                && !((Element) giocatori.item(i)).getAttribute("position").equals("Doubtful")
                                && !((Element) giocatori.item(i)).getAttribute("position").equals("Suspended"))
                        {
                            squadra1.add(((Element) giocatori.item(i)));
                            // Filled in step with the other two team 2 arrays, so index i refers
                            // to the same starter in all three.
                            arrayLineup2Pos.add(((Element) giocatori.item(i)).getAttribute("pos"));
                            arrayLineup2ShirtNumber.add(((Element) giocatori.item(i)).getAttribute("shirtnumber"));
                            arrayLineup2Name.add(((Element) giocatori.item(i)).getAttribute("name"));
                        }
                    }

                    for (int i = 0; i < squadra1.size(); i++) {
                        String id = squadra1.get(i).getAttribute("id");
                        squadratmp2.add(trovaEventiGiocatore(id, eventiLive, squadra1.get(i)));

                    }

                    squadratmp2.add(new Separatore(ToProperCase(ctx.getResources().getString(R.string.Substitutes))));
                    for (int i = 0; i < squadra1Panchina.size(); i++) {
                        String id = squadra1Panchina.get(i).getAttribute("id");
                        squadratmp2.add(trovaEventiGiocatore(id, eventiLive, squadra1Panchina.get(i)));

                    }


                    // Unlike team 1's block, the name is not reset after use, since nothing reads
                    // it afterwards.
                    if (nomeAllenatore.equals("") == false)
                        squadratmp2.add(new Separatore(ToProperCase(ctx.getResources().getString(R.string.allenatore) + ": " + nomeAllenatore)));
                }
                // Both lists are replaced together, and only when the two-lineup check passed.
                Squadra1 = squadratmp1;
                Squadra2 = squadratmp2;
            }
        }
        catch (Exception ex) {

            // Any failure, such as xml still null, leaves the previous squads in place.
            Log.d(App.LOGCATTAG, "Errore in  " + ex.getStackTrace().toString());

        }
    }


    /**
     * Collects the incidents whose participantid equals idplayer, in document order, and copies
     * the first eight into numbered icon and minute slots. Two matching incidents, for example,
     * fill immagine1, immagine2, minuto1 and minuto2 and leave slots 3 to 8 empty. Any beyond
     * eight are ignored.
     */
    public CalciatoreModel  trovaEventiGiocatore(String idplayer, Element seqEventi, Element giocatore){
        Boolean trovato = false;
        CalciatoreModel calciatore = null;
        try {

            ArrayList<Element> lista = new ArrayList<Element>();
            NodeList eventi = seqEventi.getElementsByTagName("Incident");
            for (int i = 0; i < eventi.getLength(); i++) {
                String id = ((Element) eventi.item(i)).getAttribute("participantid");

                if (id.equals(idplayer) == true)
                    lista.add(((Element) eventi.item(i)));
            }
            calciatore = new CalciatoreModel();
            calciatore.id = giocatore.getAttribute("id");
            calciatore.Nome = giocatore.getAttribute("name");
            // A shirt number of "0" is shown as an empty string.
            calciatore.numero = giocatore.getAttribute("shirtnumber").equals("0") ? "" : giocatore.getAttribute("shirtnumber");
            calciatore.Posizione = giocatore.getAttribute("position");


            calciatore.immagine1 = lista.size() > 0 ? lista.get(0).getAttribute("type") + ".png" : "";
            calciatore.immagine2 = lista.size() > 1 ? lista.get(1).getAttribute("type") + ".png" : "";
            calciatore.immagine3 = lista.size() > 2 ? lista.get(2).getAttribute("type") + ".png" : "";
            calciatore.immagine4 = lista.size() > 3 ? lista.get(3).getAttribute("type") + ".png" : "";
            calciatore.immagine5 = lista.size() > 4 ? lista.get(4).getAttribute("type") + ".png" : "";
            calciatore.immagine6 = lista.size() > 5 ? lista.get(5).getAttribute("type") + ".png" : "";
            calciatore.immagine7 = lista.size() > 6 ? lista.get(6).getAttribute("type") + ".png" : "";
            calciatore.immagine8 = lista.size() > 7 ? lista.get(7).getAttribute("type") + ".png" : "";

            calciatore.minuto1 =  lista.size() > 0 ? lista.get(0).getAttribute("elapsed") : "";
            calciatore.minuto2 =  lista.size() > 1 ? lista.get(1).getAttribute("elapsed") : "";
            calciatore.minuto3 =  lista.size() > 2 ? lista.get(2).getAttribute("elapsed") : "";
            calciatore.minuto4 =  lista.size() > 3 ? lista.get(3).getAttribute("elapsed") : "";
            calciatore.minuto5 =  lista.size() > 4 ? lista.get(4).getAttribute("elapsed") : "";
            calciatore.minuto6 =  lista.size() > 5 ? lista.get(5).getAttribute("elapsed") : "";
            calciatore.minuto7 =  lista.size() > 6 ? lista.get(6).getAttribute("elapsed") : "";
            calciatore.minuto8 =  lista.size() > 7 ? lista.get(7).getAttribute("elapsed") : "";

            // The incident row is "Visible" only when the player has at least one incident, and
            // "Collapsed" otherwise.
            calciatore.visibilitaStackPanel = lista.size() > 0 ? "Visible" : "Collapsed";
            return calciatore;
        } catch (Exception ex) {
            Log.d(App.LOGCATTAG, "Errore in trovaeventicalciatore " + ex.getStackTrace().toString());
            // After a failure, such as a null incidents element, the player is rebuilt below
            // without incident data.
            trovato = true;

        }

        if (trovato == true)
        {
            try
            {
                // This fallback sets only id, name, number and position, so all icon and minute
                // fields stay at their defaults.
                calciatore = new CalciatoreModel();
                calciatore.id = giocatore.getAttribute("id");
                calciatore.Nome = giocatore.getAttribute("name");
                calciatore.numero = giocatore.getAttribute("shirtnumber").equals("0") ? "" : giocatore.getAttribute("shirtnumber");
                calciatore.Posizione = giocatore.getAttribute("position");

                return calciatore;

            }
             catch (Exception ex) {
                Log.d(App.LOGCATTAG, "Errore in trovaeventicalciatore " + ex.getStackTrace().toString());

            }
        }
          // Reached only if the fallback also fails; the result carries id "9999" and no other
          // data.
          calciatore = new CalciatoreModel();
            calciatore.id = "9999";
        return calciatore;
    }

    /**
     * Fills the first free shootout slot of team 1 when p is 1, and of team 2 for any other value.
     * A slot is free while its Img field is 0, and a team's eleventh kick finds no free slot and
     * is dropped. For example, a scored kick then a missed one for team 1 set t1p1Img and then
     * t1p2Img.
     */
    private void trovaRigore(_calciDiRigori calcidirigore, int p, int bt, int vs) {

        try {
            if (p == 1) {
                if (calcidirigore.t1p1Img == 0) {
                    calcidirigore.t1p1Img = bt;
                    calcidirigore.t1p1 = vs;
                } else if (calcidirigore.t1p2Img == 0) {
                    calcidirigore.t1p2Img = bt;
                    calcidirigore.t1p2 = vs;
                } else if (calcidirigore.t1p3Img == 0) {
                    calcidirigore.t1p3Img = bt;
                    calcidirigore.t1p3 = vs;
                } else if (calcidirigore.t1p4Img == 0) {
                    calcidirigore.t1p4Img = bt;
                    calcidirigore.t1p4 = vs;
                } else if (calcidirigore.t1p5Img == 0) {
                    calcidirigore.t1p5Img = bt;
                    calcidirigore.t1p5 = vs;
                } else if (calcidirigore.t1p6Img == 0) {
                    calcidirigore.t1p6Img = bt;
                    calcidirigore.t1p6 = vs;
                } else if (calcidirigore.t1p7Img == 0) {
                    calcidirigore.t1p7Img = bt;
                    calcidirigore.t1p7 = vs;
                } else if (calcidirigore.t1p8Img == 0) {
                    calcidirigore.t1p8Img = bt;
                    calcidirigore.t1p8 = vs;
                } else if (calcidirigore.t1p9Img == 0) {
                    calcidirigore.t1p9Img = bt;
                    calcidirigore.t1p9 = vs;
                } else if (calcidirigore.t1p10Img == 0) {
                    calcidirigore.t1p10Img = bt;
                    calcidirigore.t1p10 = vs;
                }

            } else {
                if (calcidirigore.t2p1Img == 0) {
                    calcidirigore.t2p1Img = bt;
                    calcidirigore.t2p1 = vs;
                } else if (calcidirigore.t2p2Img == 0) {
                    calcidirigore.t2p2Img = bt;
                    calcidirigore.t2p2 = vs;
                } else if (calcidirigore.t2p3Img == 0) {
                    calcidirigore.t2p3Img = bt;
                    calcidirigore.t2p3 = vs;
                } else if (calcidirigore.t2p4Img == 0) {
                    calcidirigore.t2p4Img = bt;
                    calcidirigore.t2p4 = vs;
                } else if (calcidirigore.t2p5Img == 0) {
                    calcidirigore.t2p5Img = bt;
                    calcidirigore.t2p5 = vs;
                } else if (calcidirigore.t2p6Img == 0) {
                    calcidirigore.t2p6Img = bt;
                    calcidirigore.t2p6 = vs;
                } else if (calcidirigore.t2p7Img == 0) {
                    calcidirigore.t2p7Img = bt;
                    calcidirigore.t2p7 = vs;
                } else if (calcidirigore.t2p8Img == 0) {
                    calcidirigore.t2p8Img = bt;
                    calcidirigore.t2p8 = vs;
                } else if (calcidirigore.t2p9Img == 0) {
                    calcidirigore.t2p9Img = bt;
                    calcidirigore.t2p9 = vs;
                } else if (calcidirigore.t2p10Img == 0) {
                    calcidirigore.t2p10Img = bt;
                    calcidirigore.t2p10 = vs;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Filled by getLive in Competitor order and read at indexes 0 and 1 by caricaFormazione.
     */
    ArrayList<String> formation = new ArrayList<String>();
    /**
     * Parallel lists: index i of Pos, ShirtNumber and Name describes the same starter; bench
     * players and coaches are not included.
     */
    public ArrayList<String> arrayLineup1Pos = new ArrayList<String>();
    public ArrayList<String> arrayLineup2Pos = new ArrayList<String>();
    public ArrayList<String> arrayLineup1ShirtNumber = new ArrayList<String>();
    public ArrayList<String> arrayLineup2ShirtNumber = new ArrayList<String>();
    public ArrayList<String> arrayLineup1Name = new ArrayList<String>();
    public ArrayList<String> arrayLineup2Name = new ArrayList<String>();


    /**
     * Upper-cases only the first character and leaves the rest as given, e.g. "substitutes"
     * becomes "Substitutes"; an empty input makes substring throw.
     */
    public String ToProperCase(String input){

        return input.substring(0, 1).toUpperCase()+input.substring(1);
    }
}
