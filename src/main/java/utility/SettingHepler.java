package utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingHepler {
	//save to shared preferences of an app
	public static void saveToPreferences(String typeSetting,String file_name,String data,Context ctx){
	    // typeSetting names the preferences file, and file_name is the key inside it.
	    SharedPreferences myPrefs = ctx.getSharedPreferences(typeSetting, Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefsEditor  = myPrefs.edit();
	    prefsEditor.putString(file_name, data);//save data with unique key
	    // commit writes synchronously, so the value is stored when this method returns.
	    prefsEditor.commit();//commit is important here.
	}
	
	public static String getPreferencesData(String typeSetting,String file_name,Context ctx){
	     SharedPreferences myPrefs = ctx.getSharedPreferences(typeSetting, Context.MODE_PRIVATE);
	     // Returns null when the key is absent.
	     return myPrefs.getString(file_name, null);
	}
	
	public static void deleteFromPreferences(String typeSetting,String file_name,Context ctx){
		SharedPreferences myPrefs = ctx.getSharedPreferences(typeSetting, Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefsEditor  = myPrefs.edit();
	    // commit runs even when there was nothing to remove.
	    if(myPrefs.getString(file_name, null)!=null){
	    	prefsEditor.remove(file_name);		    	
	    }	
	    prefsEditor.commit();//commit is important here.
	}
	
	
	
	
}
