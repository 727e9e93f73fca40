/*
 * Launches Activities with every entry of a string map copied into the Intent as an extra, and
 * getQueryMap parses "k=v&k2=v2" query strings into such maps. naviga adds FLAG_ACTIVITY_NEW_TASK
 * so a non-Activity Context can start it, navigaRimuoviPrecedenti adds FLAG_ACTIVITY_CLEAR_TOP as
 * well, and navigaPerRisultato starts through the given Activity to get a result back.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class NavigaHelper {
	
	
	
	  /**
	   * parametri must not be null, as its entries are iterated; an empty map sends no extras.
	   */
	  public static void naviga(Context ctx, Class<?> classe, Map<String, String> parametri){
	        Intent intent = new Intent(ctx, classe);
	        for(Map.Entry<String, String> entry : parametri.entrySet()) {
	            intent.putExtra(entry.getKey(), entry.getValue());
	        }
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			 ctx.startActivity(intent);
	        
	  }
	  
	  
	  public static void navigaPerRisultato(Activity act,Context ctx, Class<?> classe, Map<String, String> parametri){
	        Intent intent = new Intent(ctx, classe);
	        for(Map.Entry<String, String> entry : parametri.entrySet()) {
	            intent.putExtra(entry.getKey(), entry.getValue());
	        }
	         // The caller's onActivityResult receives request code 1; ctx is used only to build
	         // the Intent.
	         act.startActivityForResult(intent, 1);
	  }

	  
	  public static Map<String, String> getQueryMap(String query) {
		    String[] params = query.split("&");
		    Map<String, String> map = new HashMap<String, String>();
		    for (String param : params) {
		        // An empty query gives an empty map. Every other pair must contain "=", or indexing
		        // [1] throws. "a=1&b=" gives {a=1, b=}, "x=1=2" keeps only "1", and a repeated key
		        // keeps its last value.
		        if (param.length() == 0) continue;
		        // A pair starting with "=" yields the empty name, e.g. "=5" maps "" to "5".
		        String name = param.split("=")[0];
		        String value = param.split("=", -1)[1];
		        map.put(name, value);
		    }
		    return map;
		}
	  
	  
	  public static void navigaRimuoviPrecedenti(Context ctx, Class<?> classe, Map<String, String> parametri){
	        Intent intent = new Intent(ctx, classe);
	        for(Map.Entry<String, String> entry : parametri.entrySet()) {
	            intent.putExtra(entry.getKey(), entry.getValue());
	        }
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			 ctx.startActivity(intent);
	        
	  }
	

}
