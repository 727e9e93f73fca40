/*
 * Loads live match feeds and turns Match elements into PartitaModel entries in the public Live
 * list. getLive reads either the shared livescoreNow feed or the campionato's own live file, and
 * keeps only matches whose Competition id equals the id App.getCampionati gives for that
 * campionato. getAllLive reads the shared feed, maps each competition id back to a campionato with
 * "#Other" as the fallback, and assigns a numeric status from dates and status flags. Both methods
 * choose the displayed data text through isInLive, which tells a running minute apart from other
 * clock values. Failures are printed and swallowed, and matches added before them are kept.
 */
package viewmodel;

import android.content.Context;

import com.fenvivex.tile.livescore.model.PartitaModel;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.App;
import utility.Data;
import utility.InternetConnection;
import utility.Risorse;
import utility.Server;

public class LiveCampionatoViewModel {

	public ArrayList<PartitaModel> Live = new ArrayList<PartitaModel>();

	public Context ctx;

	public LiveCampionatoViewModel(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * false reads the shared feed of all matches and true reads the per-campionato live file; the
	 * same competition filter applies either way. A null Boolean throws when unboxed.
	 */
	public void getLive(String campionato,Boolean soloFileLiveDelCampionato) {
		try {
			Document doc = null;
			if (InternetConnection.internetBool(ctx)) {
				if(!soloFileLiveDelCampionato){
					 doc=Server.scaricaXML("app/liveScore/Script/livescoreNow.xml"+"?rand="+String.valueOf(Math.random()));			
				}else{
					 doc=Server.scaricaXML("app/liveScore/"+campionato+"/live"+campionato+".xml"+"?rand="+String.valueOf(Math.random()));
				}
				
			}
			if (doc != null) {
				NodeList listaGp = doc.getElementsByTagName("Match");
				for (int i = 0; i < listaGp.getLength(); i++) {
					Element elemento = (Element) listaGp.item(i);
					String qualeChampion = ((Element) elemento
							.getElementsByTagName("Competition").item(0))
							.getAttribute("id");
					// App.getCampionati(campionato) is recomputed for each match, and any Match
					// with a different competition id is skipped.
					if (qualeChampion.equals(App.getCampionati(campionato))) {
						PartitaModel obj = new PartitaModel();
						obj.id = elemento.getAttribute("id");
						// team1 and team2 are the first and second Competitor children. A match
						// with fewer than two throws and ends the loop.
						obj.team1 = ((Element) elemento
								.getElementsByTagName("Competitor").item(0))
								.getAttribute("name");
						obj.team2 = ((Element) elemento
								.getElementsByTagName("Competitor").item(1))
								.getAttribute("name");
						// score1 comes from the name attribute of the first Score child.
						obj.score1 = ((Element) elemento
								.getElementsByTagName("Score").item(0))
								.getAttribute("name");
						// An empty gameclock shows the kick-off date. A minute value such as "45'"
						// or "90+3'" is shown as it is. Any other value shows the localized text
						// for status_desc_ plus sdFK.
						obj.data = elemento.getAttribute("gameclock").equals(
								"") ? Data.calcolaData(elemento
								.getAttribute("dateUtc")) : ( isInLive(elemento
								.getAttribute("gameclock")) ? elemento.getAttribute("gameclock")
								: Risorse.getString("status_desc_"
										+ elemento.getAttribute("sdFK"), ctx));
						// data2 always holds the formatted date, even when data shows the clock or
						// a status.
						obj.data2 = Data.calcolaData(elemento
								.getAttribute("dateUtc"));
						obj.campionato = campionato;
						obj.dateUtc =  elemento.getAttribute("dateUtc");

						Live.add(obj);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getAllLive() {
		try {
			Document doc = null;
			if (InternetConnection.internetBool(ctx)) {
				 doc=Server.scaricaXML("app/liveScore/Script/livescoreNow.xml"+"?rand="+String.valueOf(Math.random()));			
			}
			// Parsing happens only while Live is empty, so repeated calls on one instance never
			// duplicate matches but also never refresh them.
			if (doc != null && Live.size()==0) {
				NodeList listaGp = doc.getElementsByTagName("Match");
				for (int i = 0; i < listaGp.getLength(); i++) {
					Element elemento = (Element) listaGp.item(i);

					PartitaModel obj = new PartitaModel();
					obj.id = elemento.getAttribute("id");
					obj.team1 = ((Element) elemento
							.getElementsByTagName("Competitor").item(0))
							.getAttribute("name");
					obj.team2 = ((Element) elemento
							.getElementsByTagName("Competitor").item(1))
							.getAttribute("name");
					obj.score1 = ((Element) elemento
							.getElementsByTagName("Score").item(0))
							.getAttribute("name");
					obj.data = elemento.getAttribute("gameclock").equals(
							"") ? Data.calcolaData(elemento
							.getAttribute("dateUtc")) : ( isInLive(elemento
							.getAttribute("gameclock")) ? elemento.getAttribute("gameclock")
							: Risorse.getString("status_desc_"
									+ elemento.getAttribute("sdFK"), ctx));
					obj.data2 = Data.calcolaData(elemento
							.getAttribute("dateUtc"));

					String qualeChampion = ((Element) elemento
							.getElementsByTagName("Competition").item(0))
							.getAttribute("id");
					// Falls back to "#Other" when the competition id has no known campionato or
					// that campionato has no display string. Otherwise it is the id
					// App.getCampionati returns for the reversed campionato.
					obj.campionatoView = App.getCampionatiReverse(qualeChampion).equals("") || App.getStringaCampionati(App.getCampionatiReverse(qualeChampion),ctx).equals("") ? "#Other" : App.getCampionati(App.getCampionatiReverse(qualeChampion));	
					// Uses only the reverse lookup, so campionato can be a real key while
					// campionatoView is "#Other".
					obj.campionato = App.getCampionatiReverse(qualeChampion).equals("") ? "#Other" : App.getCampionatiReverse(qualeChampion);	
					
					String dateUtc=elemento.getAttribute("dateUtc");
					
					// 0 = in progress, 1 = today not started, 2 = finished, 3 = other day
					if(!Data.calcolaDataToShort(dateUtc).equals(Data.oggiDataToShort()) ){
						// Reached only when the date differs from today. A finished match dated
						// yesterday gets 2 and an unfinished one gets 3, while the else branch
						// gives 3 to later dates whatever the flags say.
						if(Data.getDataFromString(dateUtc).before(Data.oggiData())){
							if(elemento.getAttribute("status_finished").equals("yes")){
								obj.status=2;
							}else{
								obj.status=3;
							}
						}else{
							obj.status=3;
						}
						
					}else{
						// For a match dated today, status_inprogress wins over status_finished,
						// and with neither flag set to "yes" the match counts as not yet started
						// (1).
						if(elemento.getAttribute("status_inprogress").equals("yes")){
							obj.status=0;
						}else if(elemento.getAttribute("status_finished").equals("yes")){
							obj.status=2;
						}else{
							obj.status=1;
						}
					}
					
					

					Live.add(obj);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	  /**
	   * Returns whether Integer.parseInt accepts the text, so empty or non-numeric text gives
	   * false. It is package-private and used by isInLive.
	   */
	  boolean tryParseInt(String value) {  
		     try {  
		         Integer.parseInt(value);  
		         return true;  
		     } catch (NumberFormatException nfe) {  
		         return false;  
		     }  
		}
	 
	    /**
	     * Strips apostrophes, then treats a plain integer as a running minute. If the text has a
	     * plus sign, it removes every plus and tests again, so "90+3'" becomes "903" and counts as
	     * live, while "HT" gives false.
	     */
	    private Boolean isInLive(String data) {
	    	Boolean inLive=false;
	    	data=data.replace("'", "");
	        if (tryParseInt(data)) {
	        	inLive=true;
	        } else if (data.contains("+")) {
	            Boolean recupero = tryParseInt(data.replace("+", ""));
	            if (recupero) {
	            	inLive=true;
	            } else {
	            	inLive=false;
	            }
	        }else{
	        	inLive=false;
	        }
	        return inLive;
	    }
}
