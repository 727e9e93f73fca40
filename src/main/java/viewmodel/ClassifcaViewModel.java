/*
 * Builds a league table by downloading the standings XML for a campionato, or a custom link, and
 * mapping each Competitor element to a ClassficaModel appended to the public Classifica list.
 * Position, id and team name come from the Competitor itself. Points and the played, won, drawn
 * and lost counts come from its first Total child. Offline or null downloads leave the list
 * untouched, and exceptions are printed and end parsing early.
 */
package viewmodel;

import android.content.Context;

import com.fenvivex.tile.livescore.model.ClassficaModel;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.InternetConnection;
import utility.Server;

public class ClassifcaViewModel {
	
	
	public ArrayList<ClassficaModel> Classifica = new ArrayList<ClassficaModel>();

	public Context ctx;

	public ClassifcaViewModel(Context ctx) {
		this.ctx = ctx;
	}

	public void getClassifica(String campionato, String customlink, String gruppo) {
		try {
			Document doc = null;
			if (InternetConnection.internetBool(ctx)) {
				// An empty customlink selects the default standings file; a null one throws and is
				// caught.
				if (customlink.equals("")) {
					doc = Server.scaricaXML("app/liveScore/"
							+ campionato + "/" + campionato
							+ "Classifica2012-2013.xml" + "?rand="
							+ String.valueOf(Math.random()));
				} else {
					doc = Server.scaricaXML(customlink + "?rand="
							+ String.valueOf(Math.random()));
				}
			}
			if (doc != null) {
				NodeList listaGp = doc.getElementsByTagName("Competitor");
				for (int i = 0; i < listaGp.getLength(); i++) {
					Element elemento = (Element) listaGp.item(i);
					ClassficaModel obj = new ClassficaModel();
					obj.id = elemento.getAttribute("id");
					obj.posizione = elemento.getAttribute("place");
					obj.nomeSquadra = elemento.getAttribute("name");
					// Only the first Total element is read. A Competitor without one throws here,
					// which stops the loop and keeps the teams added earlier.
					obj.punti = ((Element) elemento
							.getElementsByTagName("Total").item(0))
							.getAttribute("points");
					obj.PartiteG = ((Element) elemento
							.getElementsByTagName("Total").item(0))
							.getAttribute("played");
					obj.PartiteN = ((Element) elemento
							.getElementsByTagName("Total").item(0))
							.getAttribute("draws");
					obj.PartiteP = ((Element) elemento
							.getElementsByTagName("Total").item(0))
							.getAttribute("lost");
					obj.PartiteV = ((Element) elemento
							.getElementsByTagName("Total").item(0))
							.getAttribute("won");
					Classifica.add(obj);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
