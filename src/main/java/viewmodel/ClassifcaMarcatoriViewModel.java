/*
 * Downloads a top-scorer XML feed and turns each Player element into a ClassficaGiocatoreModel
 * appended to the public ClassificaMarcatori list, which callers read after the call returns.
 * getMarcatori keeps every player, while getMarcatoriSquadra keeps only players whose teamid
 * matches one team. Both methods need network access through the stored Context, and when offline
 * or when the download yields null the list is left unchanged. Errors are printed and swallowed,
 * so players parsed before a failure stay in the list.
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

public class ClassifcaMarcatoriViewModel {
	
 
	/**
	 * Filled by appending only and never cleared here, so a second call on the same instance adds
	 * the same players again.
	 */
	public ArrayList<ClassficaGiocatoreModel> ClassificaMarcatori= new ArrayList<ClassficaGiocatoreModel>();
			
	public Context ctx;
	
	public ClassifcaMarcatoriViewModel(Context ctx){
		
		this.ctx=ctx;
	}
	
	
	public void getMarcatori(String campionato, String customlink,String gruppo){
		try{
		Document doc=null;	
		 if(InternetConnection.internetBool(ctx)){
			 // An empty customlink selects the default per-campionato path. A null customlink
			 // throws, is caught below, and nothing is added.
			 if(customlink.equals("")){
				 // The random rand parameter makes every request URL different, so each call asks
				 // for the file afresh.
				 doc=Server.scaricaXML("app/liveScore/"+campionato+"/topScores"+campionato+".xml"+"?rand="+String.valueOf(Math.random()));
			 }else{
				 doc=Server.scaricaXML(customlink+"?rand="+String.valueOf(Math.random()));
			 }
		 }
		 if(doc!=null){
			 NodeList listaGp = doc.getElementsByTagName("Player");
	            for (int i = 0; i < listaGp.getLength(); i++) {
	                Element elemento = (Element) listaGp.item(i);
	                ClassficaGiocatoreModel obj=new ClassficaGiocatoreModel();
	                obj.id=elemento.getAttribute("id");
	                obj.posizione=elemento.getAttribute("place");
	                obj.nomeSquadra=elemento.getAttribute("teamname");
	                // The goals count goes into the generic punti field, which the red-card
	                // ranking also uses.
	                obj.punti=elemento.getAttribute("goals");
	                obj.nomeGiocatore=elemento.getAttribute("name");
	                ClassificaMarcatori.add(obj);
	            }
		 }
		
		}catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	public void getMarcatoriSquadra(String campionato,String idSquadra){
		try{
		Document doc=null;	
		 if(InternetConnection.internetBool(ctx)){
				 doc=Server.scaricaXML("app/liveScore/"+campionato+"/topScores"+campionato+".xml"+"?rand="+String.valueOf(Math.random()));
			
		 }
		 if(doc!=null){
			 NodeList listaGp = doc.getElementsByTagName("Player");
	            for (int i = 0; i < listaGp.getLength(); i++) {
	                Element elemento = (Element) listaGp.item(i);
	                // Compared as exact strings, so "7" and "07" do not match. A player without
	                // teamid yields an empty string and is skipped unless idSquadra is also empty.
	                if(elemento.getAttribute("teamid").equals(idSquadra)){
	                ClassficaGiocatoreModel obj=new ClassficaGiocatoreModel();
	                obj.id=elemento.getAttribute("id");
	                obj.posizione=elemento.getAttribute("place");
	                obj.nomeSquadra=elemento.getAttribute("teamname");
	                obj.punti=elemento.getAttribute("goals");
	                obj.nomeGiocatore=elemento.getAttribute("name");
	                ClassificaMarcatori.add(obj);
	                }
	            }
		 }
		
		}catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
}
