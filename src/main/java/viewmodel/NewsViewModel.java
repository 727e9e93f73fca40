/*
 * Downloads the news XML for the current language code from Cultura and turns each Notizia element
 * into a News object appended to the public News list. Title and link text are read from the first
 * child of the Titolo and Url elements. The image link is optional and decides which News
 * constructor is used. Offline or null downloads leave the list unchanged, and any exception is
 * printed while items added before it are kept.
 */
package viewmodel;

import android.content.Context;
import android.net.Uri;

import com.fenvivex.tile.livescore.model.News;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.Cultura;
import utility.InternetConnection;
import utility.Server;

public class NewsViewModel {

	public ArrayList<News> News = new ArrayList<News>();
	public Context ctx;

	public NewsViewModel(Context ctx) {
		this.ctx = ctx;
	}

	public void getNews() {
		try {
			Document doc = null;
			if (InternetConnection.internetBool(ctx)) {
				doc = Server.scaricaXML("app/liveScore/Notizie/news"
						+ Cultura.getCulturaLunghezza2() + ".xml"+"?rand="+String.valueOf(Math.random()));
			
			}
			if (doc != null) {
				NodeList listaGp = doc.getElementsByTagName("Notizia");
				for (int i = 0; i < listaGp.getLength(); i++) {
					Element elemento = (Element) listaGp.item(i);
					// Titolo must exist and hold text; otherwise getFirstChild or getNodeValue
					// fails and parsing stops.
					String titolo = ((Element) elemento.getElementsByTagName(
							"Titolo").item(0)).getFirstChild().getNodeValue();
					Uri url = Uri.parse(((Element) elemento
							.getElementsByTagName("Url").item(0)).getFirstChild()
							.getNodeValue());

					News obj=null;
					// An Immagine element with no child text uses the two-argument constructor.
					// The Immagine element itself must still be present, or item(0) is null and
					// the call throws.
					if (((Element) elemento.getElementsByTagName("Immagine").item(
							0)).getFirstChild()!=null 
							&& ((Element) elemento.getElementsByTagName("Immagine").item(
							0)).getFirstChild().getNodeValue() != null ){
						Uri immagine = Uri.parse(((Element) elemento.getElementsByTagName(
								"Immagine").item(0)).getFirstChild().getNodeValue());
						//se il nodo immagine esiste
						obj = new News(titolo,url,immagine);
					}else{
						//se il nodo immagine non esiste
						obj = new News(titolo,url);
					}
					// Appended without clearing, so each call adds the full feed again.
					News.add(obj);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
