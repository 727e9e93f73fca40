/*
 * Wraps one private SharedPreferences file, named by the constructor's second argument, to read,
 * write and remove String values and to list all entries. A single editor is created in the
 * constructor and reused, and each save or removal is committed at once, synchronously on the
 * calling thread.
 */
package com.fenvivex.tile.livescore.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class StorageNotifiche {
    private Context contex;

    private SharedPreferences myPrefs;
    private SharedPreferences.Editor prefsEditor;


    public StorageNotifiche(Context contex, String s) {
        this.contex = contex;
        this.myPrefs = contex.getSharedPreferences(s, contex.MODE_PRIVATE);
        this.prefsEditor = myPrefs.edit();
    }


    public String getValoreByKey(String key) {
        // Returns an empty string when the key is absent.
        return myPrefs.getString(key, "");
    }


    public void saveValore(String key, String valore) {
        prefsEditor.putString(key, valore);
        prefsEditor.commit();
    }

    public void cancellaValore(String key) {
        prefsEditor.remove(key);
        prefsEditor.commit();
    }

    public Map<String,?> getTuttiValori(){
        return myPrefs.getAll();
    }
}
