/*
 * Fetches the video list for one match, identified by campionato and idpartita, and turns each
 * video element into a VideoYt appended to the public Video list. Thumbnails become absolute links
 * built from a fixed host, the campionato folder and the immagine attribute plus ".jpg". Title and
 * url are copied as given. Offline or null downloads add nothing, and exceptions are printed and
 * swallowed.
 */
package viewmodel;

import android.content.Context;

import com.fenvivex.tile.livescore.model.VideoYt;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utility.InternetConnection;
import utility.Server;

public class VideoViewModel {
	
	
	public ArrayList<VideoYt> Video = new ArrayList<VideoYt>();

	public Context ctx;

	public VideoViewModel(Context ctx) {
		this.ctx = ctx;
	}

	public void getVideo(String campionato, String idpartita) {
		try {
			Document doc = null;
			if (InternetConnection.internetBool(ctx)) {
				
					doc = Server.scaricaXML("app/liveScore/"
							+ campionato + "/video/"
							+ idpartita+".xml" + "?rand="
							+ String.valueOf(Math.random()));
				
			}
			if (doc != null) {
				NodeList listaGp = doc.getElementsByTagName("video");
				for (int i = 0; i < listaGp.getLength(); i++) {
					Element elemento = (Element) listaGp.item(i);
					VideoYt obj = new VideoYt();
					// The attribute holds only the base name, and an absent attribute still yields
					// a link ending in "/video/.jpg".
					obj.immagine ="http://www.scores-host.example/app/liveScore/"+ campionato + "/video/"
							+ elemento.getAttribute("immagine")+".jpg";
					obj.testo = elemento.getAttribute("titolo");
					obj.url = elemento.getAttribute("url");
					Video.add(obj);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
