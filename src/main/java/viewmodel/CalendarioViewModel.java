/*
 * Loads match lists from XML feeds fetched with Server.scaricaXML when
 * InternetConnection.internetBool reports a connection, turning each Match element into a
 * PartitaModel in the public Calendario list. getAllLive then calls ordinaTuttiLive, which sorts
 * Calendario and builds TuttiLiveGrupped, a flat list of Separatore headers each followed by its
 * matches. The parsed Document stays in calendarioXml between calls and is shared by every loader.
 * Errors in the loaders are caught, leaving whatever items were added before the failure. Only
 * getAllLive fills dateTime, status and campionatoView, the fields ordinaTuttiLive sorts and
 * groups on.
 */
package viewmodel;

import android.content.Context;

import com.fenvivex.tile.livescore.model.PartitaModel;
import com.fenvivex.tile.livescore.model.Separatore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class CalendarioViewModel {
	
	public Context ctx;	
	public CalendarioViewModel(Context ctx) {
		this.ctx = ctx;
	}

	
	/**
	 * Set from the nRound attribute of current-round only when getPartiteGiornata is called with
	 * an empty round; stays 0 until then or when the attribute does not parse.
	 */
	public int giornateTotali;
	public int giornateTotal;
	/**
	 * The round last loaded by getPartiteGiornata, resolved to the current round when an empty one
	 * was asked for.
	 */
	public String giornataVisualizzata;
	/**
	 * Loaders append to this list; only getPartiteGiornata with a non-empty round and getAllLive
	 * clear it first, so getPartiteCoppa and getCalendarioSquadra add to whatever earlier calls
	 * left.
	 */
	public ArrayList<PartitaModel> Calendario = new ArrayList<PartitaModel>();
	/**
	 * Rebuilt by ordinaTuttiLive: Separatore headers interleaved with the PartitaModel items they
	 * head, in display order.
	 */
	public ArrayList<Object> TuttiLiveGrupped = new ArrayList<Object>();
	
	
	/**
	 * getPartiteGiornata downloads only while this is null, so later rounds reuse the cached
	 * schedule; the other loaders replace it when connected and otherwise parse whatever an
	 * earlier call left, which may be a different feed.
	 */
	private Document calendarioXml = null;
	
	
	/**
	 * Grouping passed by getAllLive to ordinaTuttiLive: 0 by competition, 1 by day, any other
	 * value by status.
	 */
	public int tipoOrdinamentoLive = 0;
	
	
	/**
	 * An empty giornata selects the current round and leaves Calendario uncleared; a missing
	 * current-round element throws and is swallowed, adding nothing.
	 */
	public void getPartiteGiornata(String codCampionato, String giornata){
		try{
			
			if(calendarioXml ==null){	
				if(InternetConnection.internetBool(ctx))			
					calendarioXml = Server.scaricaXML("app/liveScore/" + codCampionato + "/schedule" + codCampionato + "-2012-2013.xml" + "?rand=" + String.valueOf(Math.random()));
			}	
							
			if(calendarioXml !=null){
				
				
				if(giornata.equals("")){
					//Uso la giornata corrente indicata nel calendario
					Element current_round = (Element)calendarioXml.getElementsByTagName("current-round").item(0);
					giornata = current_round.getFirstChild().getNodeValue();
					if (current_round.hasAttribute("nRound")) {
						// A non-numeric nRound leaves giornateTotali unchanged.
						try{giornateTotali = Integer.parseInt(current_round.getAttribute("nRound"));}catch(Exception err){}
					}		
				}else
					Calendario.clear();		
										
				//Salvo gornata che stiamo visualizzando
				giornataVisualizzata = giornata;
				
				NodeList listaGp = calendarioXml.getElementsByTagName("Match");
				for (int i = 0; i < listaGp.getLength(); i++) {	
			    		
							Element elemento = (Element) listaGp.item(i);
							
							// Rounds match as exact strings, so "12" does not match "012".
							if(elemento.getAttribute("round").equals(giornata)){
								
								PartitaModel obj = new PartitaModel();
							
								obj.id = elemento.getAttribute("id");
			    				// Each Match needs two Competitor elements and one Score;
			    				// otherwise a NullPointerException ends the loop, keeping matches
			    				// added before it.
			    				obj.team1 =  ((Element) elemento.getElementsByTagName("Competitor").item(0)).getAttribute("name");
			    				obj.team2 =  ((Element) elemento.getElementsByTagName("Competitor").item(1)).getAttribute("name"); 
			    				obj.score1 =  ((Element) elemento.getElementsByTagName("Score").item(0)).getAttribute("name"); 
			    				// data shows the formatted start time unless sdFK equals "6", when
			    				// it takes the resource string named status_desc_ plus sdFK; data2
			    				// keeps the formatted time in both cases.
			    				obj.data =  ((!elemento.getAttribute("sdFK").equals("6")) ? Data.calcolaData(elemento.getAttribute("dateUtc")) : Risorse.getString("status_desc_" + elemento.getAttribute("sdFK"), ctx)); 
			    				obj.data2 =  Data.calcolaData(elemento.getAttribute("dateUtc"));
			    				obj.campionato = codCampionato;
			    				
			    				Calendario.add(obj);	
							}			
				    	}
			}			
		}catch(Exception e){	}
	}
	
	
	/**
	 * Re-downloads whenever connected, from customlink when it is non-empty and otherwise from the
	 * competition's schedule; an empty giornata takes every Match, any other value only those
	 * whose round attribute equals it.
	 */
	public void getPartiteCoppa(String codCampionato, String giornata, String customlink, String gruppo){
		try{
			if(InternetConnection.internetBool(ctx))
			{			
				// The rand query parameter gets a new random value on each call, so every request
				// string differs.
				if(customlink.equals(""))
					calendarioXml = Server.scaricaXML("app/liveScore/" + codCampionato + "/schedule" + codCampionato + "-2012-2013.xml" + "?rand=" + String.valueOf(Math.random()));
				else
					calendarioXml = Server.scaricaXML(customlink + "?rand=" + String.valueOf(Math.random()));
			}	
					
			if(calendarioXml !=null){				
			
				if(giornata.equals("")){				
					
					NodeList listaGp = calendarioXml.getElementsByTagName("Match");
					for (int i = 0; i < listaGp.getLength(); i++) {	
								Element elemento = (Element) listaGp.item(i);												
												
								PartitaModel obj = new PartitaModel();
							
								obj.id = elemento.getAttribute("id");
			    				obj.team1 =  ((Element) elemento.getElementsByTagName("Competitor").item(0)).getAttribute("name");
			    				obj.team2 =  ((Element) elemento.getElementsByTagName("Competitor").item(1)).getAttribute("name"); 
			    				obj.score1 =  ((Element) elemento.getElementsByTagName("Score").item(0)).getAttribute("name"); 
			    				obj.data =  ((!elemento.getAttribute("sdFK").equals("6")) ? Data.calcolaData(elemento.getAttribute("dateUtc")) : Risorse.getString("status_desc_" + elemento.getAttribute("sdFK"), ctx)); 
			    				obj.data2 =  Data.calcolaData(elemento.getAttribute("dateUtc"));
			    				obj.campionato = codCampionato;
			    				
			    				Calendario.add(obj);		
								  						
				    	}
				}
				else{
				
					NodeList listaGp = calendarioXml.getElementsByTagName("Match");
					for (int i = 0; i < listaGp.getLength(); i++) {	
								Element elemento = (Element) listaGp.item(i);	
								
								if(elemento.getAttribute("round").equals(giornata)){
									
										PartitaModel obj = new PartitaModel();
									
										obj.id = elemento.getAttribute("id");
					    				obj.team1 =  ((Element) elemento.getElementsByTagName("Competitor").item(0)).getAttribute("name");
					    				obj.team2 =  ((Element) elemento.getElementsByTagName("Competitor").item(1)).getAttribute("name"); 
					    				obj.score1 =  ((Element) elemento.getElementsByTagName("Score").item(0)).getAttribute("name"); 
					    				obj.data =  ((!elemento.getAttribute("sdFK").equals("6")) ? Data.calcolaData(elemento.getAttribute("dateUtc")) : Risorse.getString("status_desc_" + elemento.getAttribute("sdFK"), ctx)); 
					    				obj.data2 =  Data.calcolaData(elemento.getAttribute("dateUtc"));
					    				obj.campionato = codCampionato;
					    				
					    				Calendario.add(obj);		
								}									  						
					    	}				
				
				}
				
			}		
			
		}catch(Exception e){ e.printStackTrace();	}		
	}
	
	
	/**
	 * Keeps matches in which either Competitor name equals nomeSquadra exactly, case included.
	 */
	public void getCalendarioSquadra(String codCampionato, String nomeSquadra){
		try{
			if(InternetConnection.internetBool(ctx))
				calendarioXml = Server.scaricaXML("app/liveScore/" + codCampionato + "/schedule" + codCampionato + "-2012-2013.xml" + "?rand=" + String.valueOf(Math.random()));
			if(calendarioXml !=null){
				
									
					NodeList listaGp = calendarioXml.getElementsByTagName("Match");
					for (int i = 0; i < listaGp.getLength(); i++) {		
								
							Element elemento = (Element) listaGp.item(i);							
																					
							if(	((Element) elemento.getElementsByTagName("Competitor").item(0)).getAttribute("name").equals(nomeSquadra) ||
								((Element) elemento.getElementsByTagName("Competitor").item(1)).getAttribute("name").equals(nomeSquadra)			
							){
								
								PartitaModel obj = new PartitaModel();
							
								obj.id = elemento.getAttribute("id");
			    				obj.team1 =  ((Element) elemento.getElementsByTagName("Competitor").item(0)).getAttribute("name");
			    				obj.team2 =  ((Element) elemento.getElementsByTagName("Competitor").item(1)).getAttribute("name"); 
			    				obj.score1 =  ((Element) elemento.getElementsByTagName("Score").item(0)).getAttribute("name"); 
			    				obj.data =  ((!elemento.getAttribute("sdFK").equals("6")) ? Data.calcolaData(elemento.getAttribute("dateUtc")) : Risorse.getString("status_desc_" + elemento.getAttribute("sdFK"), ctx)); 
			    				obj.data2 =  Data.calcolaData(elemento.getAttribute("dateUtc"));
			    				obj.campionato = codCampionato;
			    				
			    				Calendario.add(obj);
							}
				    	}
			}
			
		}catch(Exception e){}	
		
	}
	

/**
 * Clears TuttiLiveGrupped and rebuilds it from a re-sorted Calendario. A header is added before
 * the first item and whenever the grouping key differs from the previous item's, so each run of
 * equal keys gets one header.
 */
public void ordinaTuttiLive(int orderbyCriterio){
		
		TuttiLiveGrupped.clear();
		
		switch(orderbyCriterio){
			default:
			
						// Collections.sort is stable, so sorting by time and then by status leaves
						// each status group in time order: statuses 2 at 10:00, 0 at 12:00, 0 at
						// 11:00 end as 0 at 11:00, 0 at 12:00, 2 at 10:00.
						Collections.sort(Calendario, new Comparator<PartitaModel>()	{
							@Override
							public int compare(PartitaModel p1, PartitaModel p2) {
								return p1.dateTime.compareTo(p2.dateTime);
							}
						});
				
						//Ordino per stato gioco
						Collections.sort(Calendario, new Comparator<PartitaModel>()	{
							@Override
							public int compare(PartitaModel p1, PartitaModel p2) {
								return p1.status - p2.status;
							}
						});	
						Map<Integer, String> mappa = new HashMap<Integer, String>();
						mappa.put(0, "Live");
						mappa.put(1, Risorse.getString("statusUpcoming",ctx));
						mappa.put(2, Risorse.getString("statusFinite",ctx));
						mappa.put(3, Risorse.getString("statusProssimiGiorni",ctx));							
						
						
						// -1 marks that no header has been added yet; getAllLive only produces
						// status values 0 to 3.
						int stato = -1;
						for (PartitaModel 	item : Calendario) 
						{
							if(stato == -1)
							{
								stato = item.status;
								TuttiLiveGrupped.add(new Separatore(mappa.get(stato)));	
							}		
							else if(stato != item.status)
							{
								stato = item.status;
								TuttiLiveGrupped.add(new Separatore(mappa.get(stato)));
							}		
							
							TuttiLiveGrupped.add(item);    
						}

			break;
			case 0:
					
				// Sorted by display name ignoring case, but grouped below by campionato while the
				// header shows campionatoView; unmapped competitions share "#Other" for both.
				Collections.sort(Calendario, new Comparator<PartitaModel>()	{
					@Override
					public int compare(PartitaModel p1, PartitaModel p2) {
						return p1.campionatoView.compareToIgnoreCase(p2.campionatoView);

					}
				});
								
				
				// Empty string marks that no group is open; getAllLive never sets campionato to
				// empty, so the first item opens a header.
				String competitionIdPrecedente = "";
				
				
				for (PartitaModel 	item : Calendario) 
				{					
					if(competitionIdPrecedente.equals(""))
					{
						competitionIdPrecedente = item.campionato;				
						TuttiLiveGrupped.add(new Separatore(item.campionatoView));	
					}		
					else if(!competitionIdPrecedente.equals(item.campionato))
					{
						TuttiLiveGrupped.add(new Separatore(item.campionatoView));
						competitionIdPrecedente = item.campionato;
					}		
					TuttiLiveGrupped.add(item);    
				}
				
			break;
			case 1:
				
				// Time order puts matches of one day next to each other, which the day headers
				// below rely on.
				Collections.sort(Calendario, new Comparator<PartitaModel>()	{
					@Override
					public int compare(PartitaModel p1, PartitaModel p2) {
						return p1.dateTime.compareTo(p2.dateTime);
					}
				});
				
				
				// Holds the MEDIUM-formatted day of the previous item; empty until the first
				// header.
				String dataPrecedente = "";
				
				
				
				for (PartitaModel 	item : Calendario) 
				{					
					if(dataPrecedente.equals(""))
					{
						// Matches that format to the same day string in DateFormat.MEDIUM share
						// one header.
						dataPrecedente = Data.localizatedString(item.dateTime, DateFormat.MEDIUM);		
						TuttiLiveGrupped.add(new Separatore(dataPrecedente));	
				
					}		
					else if(!dataPrecedente.equals(Data.localizatedString(item.dateTime, DateFormat.MEDIUM)))
					{
						dataPrecedente = Data.localizatedString(item.dateTime, DateFormat.MEDIUM);
						TuttiLiveGrupped.add(new Separatore(dataPrecedente));
					}		
					TuttiLiveGrupped.add(item);    
				}
				
			break;
		}
	}
	

	/**
	 * Replaces Calendario with every Match of the live feed, or with conQuote only those carrying
	 * an odds element, then regroups by tipoOrdinamentoLive. status compares the MEDIUM-formatted
	 * start day with today's: on the same day it is 0 when status_inprogress is yes, 2 when
	 * status_finished is yes, else 1; on another day it is 2 when the start is past and finished,
	 * else 3, so yesterday's match not marked finished gets 3.
	 */
	public void getAllLive(boolean conQuote){
		try{
			
			
			if(InternetConnection.internetBool(ctx))			
				calendarioXml = Server.scaricaXML("/app/liveScore/Script/livescoreNow.xml" + "?rand=" + String.valueOf(Math.random()));
							
			if(calendarioXml !=null){				
					
					Calendario.clear();
	
					NodeList listaGp = calendarioXml.getElementsByTagName("Match");
					for (int i = 0; i < listaGp.getLength(); i++) {
						
									Element elemento = (Element) listaGp.item(i);
									
									PartitaModel obj = new PartitaModel();
									
									obj.id = elemento.getAttribute("id");
				    				obj.team1 =  ((Element) elemento.getElementsByTagName("Competitor").item(0)).getAttribute("name"); 
				    				obj.team2 =  ((Element) elemento.getElementsByTagName("Competitor").item(1)).getAttribute("name"); 				    				
				    				obj.score1 =  ((Element) elemento.getElementsByTagName("Score").item(0)).getAttribute("name"); 			    				
				    				// An empty gameclock shows the start time; a clock such as 67'
				    				// or 45+2' is shown as is; any other clock text shows the
				    				// status_desc_ resource for sdFK.
				    				obj.data =  elemento.getAttribute("gameclock").equals("") ?
				    						Data.calcolaData(elemento.getAttribute("dateUtc")) :  isInLive(elemento.getAttribute("gameclock")) ? elemento.getAttribute("gameclock") : Risorse.getString("status_desc_" + elemento.getAttribute("sdFK"), ctx); 
				    				obj.dateTime = Data.calcolaDataDATA(elemento.getAttribute("dateUtc")); 
				    				obj.data2 =  Data.calcolaData(elemento.getAttribute("dateUtc"));
				    				
				    				String competitionId = ((Element) elemento.getElementsByTagName("Competition").item(0)).getAttribute("id");
				    				// An unmapped competition id becomes "#Other"; campionatoView
				    				// also falls back to "#Other" when the mapped code has no
				    				// display string.
				    				obj.campionato = !App.getCampionatiReverse(competitionId).equals("") ? App.getCampionatiReverse(competitionId) : "#Other";
				    				obj.campionatoView = (!App.getCampionatiReverse(competitionId).equals("") && !App.getStringaCampionati(App.getCampionatiReverse(competitionId), ctx).equals("") ) ? App.getStringaCampionati(App.getCampionatiReverse(competitionId), ctx) : "#Other";
				    				
				    				//status:  0 = live, 1 = prossimi, 2 = finiti, 3 = altri giorni
				    				obj.status = (Data.localizatedString(
				    								Data.calcolaDataDATA(elemento.getAttribute("dateUtc")), DateFormat.MEDIUM)
				    								.equals(Data.localizatedString(new Date(), DateFormat.MEDIUM)) ? 
				    								
				    										(elemento.getAttribute("status_inprogress").equals("yes") ? 0 : ( elemento.getAttribute("status_finished").equals("yes") ? 2 : 1 ))
															: 
															(Data.calcolaDataDATA(elemento.getAttribute("dateUtc")).before(new Date()) && 
													 		 elemento.getAttribute("status_finished").equals("yes") ? 2 : 3 )  
													   );
				    				
				    				// With conQuote a match without odds is dropped; the first
				    				// odds element supplies the three prices.
				    				if(!conQuote) Calendario.add(obj);								
									else{
										if(elemento.getElementsByTagName("odds").getLength()>0)
										{
											Element odd =  (Element) elemento.getElementsByTagName("odds").item(0); 
											obj._1Bet = odd.getAttribute("_1"); 
											obj._2Bet = odd.getAttribute("_2"); 
											obj._xBet = odd.getAttribute("_x"); 								
											Calendario.add(obj);
										}	
									}
												
									
						    	}
				
						// Runs only when a Document was parsed and no Match threw, so an error
						// leaves TuttiLiveGrupped as it was.
						ordinaTuttiLive(tipoOrdinamentoLive);
				
				}
				
		}catch(Exception e){}
	}
	
	/**
	 * Accepts a whole number after removing apostrophes, or one with its plus removed: "45+2'"
	 * becomes "452", which parses, while "HT" does not.
	 */
	private Boolean isInLive(String gameclock)
	{
		String tempsPartita = gameclock.replace("'", "");
		Boolean valid = tryParseInt(tempsPartita) ? true : false;
	
		if(!valid){
			//Minuti di recupero (es. 45+2)
			if(tempsPartita.contains("+"))
				return tryParseInt(tempsPartita.replace("+", "")) ? true : false;
		}	
		
		return valid;
		
	}
	
	boolean tryParseInt(String value) {   
		boolean ret = false;
		  try {   
			  Integer.parseInt(value);   
			  ret = true;
		  } catch (NumberFormatException e) {   
			  ret = false; 
		  } 
		return ret;
	}
	
	
	
	public int getTipoOrdinamentoLive() {
		return tipoOrdinamentoLive;
	}

	/**
	 * A new value takes effect at the next getAllLive or ordinaTuttiLive call; TuttiLiveGrupped is
	 * not regrouped here.
	 */
	public void setTipoOrdinamentoLive(int tipoOrdinamentoLive) {
		this.tipoOrdinamentoLive = tipoOrdinamentoLive;
	}
	
	
	
}
