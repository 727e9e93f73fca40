package utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingHepler {
	//save to shared preferences of an app
	public static void saveToPreferences(String typeSetting,String key,String data,Context ctx){
	    // typeSetting names the preferences file that holds key.
	    SharedPreferences myPrefs = ctx.getSharedPreferences(typeSetting, Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefsEditor  = myPrefs.edit();
	    prefsEditor.putString(key, data);//save data with unique key
	    // commit writes synchronously, so the value is stored when this method returns.
	    prefsEditor.commit();//commit is important here.
	}
	
	public static String getPreferencesData(String typeSetting,String key,Context ctx){
	     SharedPreferences myPrefs = ctx.getSharedPreferences(typeSetting, Context.MODE_PRIVATE);
	     // Returns null when the key is absent.
	     return myPrefs.getString(key, null);
	}
	
	public static void deleteFromPreferences(String typeSetting,String key,Context ctx){
		SharedPreferences myPrefs = ctx.getSharedPreferences(typeSetting, Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefsEditor  = myPrefs.edit();
	    // commit runs even when there was nothing to remove.
	    if(myPrefs.getString(key, null)!=null){
	    	prefsEditor.remove(key);		    	
	    }	
	    prefsEditor.commit();//commit is important here.
	}
	
	
	
	
}
