/*
 * Builds a yellow-card standings list: each Player element of a downloaded XML feed becomes a
 * ClassficaGiocatoreModel appended to ClassificaGialli. getGialli takes every player, from
 * customlink when it is non-empty and otherwise from the competition's feed; getGialliSquadra
 * takes only the players of one team. Nothing is downloaded without a connection, and the list is
 * never cleared here, so repeated calls add duplicates.
 */
package viewmodel;

import android.content.Context;

import com.fenvivex.tile.livescore.model.ClassficaGiocatoreModel;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.InternetConnection;
import utility.Server;

public class ClassifcaGialliViewModel {
	
	public Context ctx;	
	public ClassifcaGialliViewModel(Context ctx) {
		this.ctx = ctx;		
	}

	public ArrayList<ClassficaGiocatoreModel> ClassificaGialli = new ArrayList<ClassficaGiocatoreModel>();	
	/**
	 * The rand parameter gets a fresh random value on each call, so every request string differs.
	 */
	public void getGialli(String codCampionato, String customlink, String gruppo){
		try{				
			
			Document classificaXml = null;
			if(InternetConnection.internetBool(ctx))
			{			
				if(customlink.equals(""))
					classificaXml = Server.scaricaXML("app/liveScore/" + codCampionato + "/yellowCards2012-2013" + codCampionato + ".xml" + "?rand=" + String.valueOf(Math.random()));
				else
					classificaXml = Server.scaricaXML(customlink + "?rand=" + String.valueOf(Math.random()));
			}
											
			if(classificaXml !=null){
				NodeList listaGp = classificaXml.getElementsByTagName("Player");
				for (int i = 0; i < listaGp.getLength(); i++) {	
			    		
							Element elemento = (Element) listaGp.item(i);
							
							ClassficaGiocatoreModel obj = new ClassficaGiocatoreModel();
							
							
							obj.id = elemento.getAttribute("id");
		    				obj.posizione =  elemento.getAttribute("place");
		    				obj.nomeSquadra =  elemento.getAttribute("teamname");
		    				// punti holds the yellow-card count as the raw attribute string, empty
		    				// when the attribute is missing.
		    				obj.punti =  elemento.getAttribute("yellow"); 
		    				obj.nomeGiocatore =  elemento.getAttribute("name"); 		    				
		    				// An exception stops the loop, keeping the players already added.
		    				ClassificaGialli.add(obj);	
								
				    	}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			
		}
	}
	
	
	
	public void getGialliSquadra(String codCampionato, String idSquadra){
		try{				
			
			Document classificaXml = null;
			if(InternetConnection.internetBool(ctx))
			{			
				classificaXml = Server.scaricaXML("app/liveScore/" + codCampionato + "/yellowCards2012-2013" + codCampionato + ".xml" + "?rand=" + String.valueOf(Math.random()));				
			}
											
			if(classificaXml !=null){
				NodeList listaGp = classificaXml.getElementsByTagName("Player");
				for (int i = 0; i < listaGp.getLength(); i++) {	
			    		
							Element elemento = (Element) listaGp.item(i);
																		
							// Players are matched by team id as an exact string, not by teamname.
							if( 
								elemento.getAttribute("teamid").equals(idSquadra)
							){
								ClassficaGiocatoreModel obj = new ClassficaGiocatoreModel();
							
								
								obj.id = elemento.getAttribute("id");
			    				obj.posizione =  elemento.getAttribute("place");
			    				obj.nomeSquadra =  elemento.getAttribute("teamname");
			    				obj.punti =  elemento.getAttribute("yellow"); 
			    				obj.nomeGiocatore =  elemento.getAttribute("name"); 		    				
			    				ClassificaGialli.add(obj);	
							}
				    	}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			
		}
	}
	

}
