/*
 * Follows the same download-and-parse flow as the scorer ranking, but for red cards: each Player
 * element becomes a ClassficaGiocatoreModel appended to ClassificaRossi, with the red attribute
 * stored in punti. getRossi loads the whole list from the default file or a custom link, while
 * getRossiSquadra uses only the default file and filters by teamid. No network or a null document
 * leaves the list as it was. Any exception is printed and swallowed, and rows added before it stay
 * in the list.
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

public class ClassifcaRossiViewModel {
	
	 
	/**
	 * Only ever appended to, so callers that reuse an instance must clear it themselves to avoid
	 * repeated rows.
	 */
	public ArrayList<ClassficaGiocatoreModel> ClassificaRossi= new ArrayList<ClassficaGiocatoreModel>();
			
	public Context ctx;
	
	public ClassifcaRossiViewModel(Context ctx){
		
		this.ctx=ctx;
	}
	
	
	public void getRossi(String campionato, String customlink,String gruppo){
		try{
		Document doc=null;	
		 if(InternetConnection.internetBool(ctx)){
			 // equals("") is called on the argument, so customlink must be non-null; null throws
			 // into the catch below.
			 if(customlink.equals("")){
				 // The default file name uses campionato twice, once as the folder and once inside
				 // the fixed red-card file name.
				 doc=Server.scaricaXML("app/liveScore/"+campionato+"/redCards2012-2013"+campionato+".xml"+"?rand="+String.valueOf(Math.random()));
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
	                // punti holds the red-card count here, keeping the same model layout as the
	                // scorer list.
	                obj.punti=elemento.getAttribute("red");
	                obj.nomeGiocatore=elemento.getAttribute("name");
	                ClassificaRossi.add(obj);
	            }
		 }
		
		}catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	public void getRossiSquadra(String campionato,String idSquadra){
		try{
		Document doc=null;	
		 if(InternetConnection.internetBool(ctx)){
				 // The team view ignores custom links and always reads the default red-card file.
				 doc=Server.scaricaXML("app/liveScore/"+campionato+"/redCards2012-2013"+campionato+".xml"+"?rand="+String.valueOf(Math.random()));
			
		 }
		 if(doc!=null){
			 NodeList listaGp = doc.getElementsByTagName("Player");
	            for (int i = 0; i < listaGp.getLength(); i++) {
	                Element elemento = (Element) listaGp.item(i);
	                // Exact string match on teamid; every other player is skipped.
	                if(elemento.getAttribute("teamid").equals(idSquadra)){
	                ClassficaGiocatoreModel obj=new ClassficaGiocatoreModel();
	                obj.id=elemento.getAttribute("id");
	                obj.posizione=elemento.getAttribute("place");
	                obj.nomeSquadra=elemento.getAttribute("teamname");
	                obj.punti=elemento.getAttribute("red");
	                obj.nomeGiocatore=elemento.getAttribute("name");
	                ClassificaRossi.add(obj);
	                }
	            }
		 }
		
		}catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
