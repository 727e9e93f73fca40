/*
 * Loads a language-specific widget tutorial page from the app's assets into a WebView. The file
 * name is chosen from the two-letter language suffix returned by Cultura.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvivex.tile.livescore.R;

import utility.Cultura;

public class FragmentWidgetTutorial extends Fragment {
    private View view = null;

    public static FragmentWidgetTutorial newInstance() {
        FragmentWidgetTutorial fragment = new FragmentWidgetTutorial();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.widget_tutorial_layout, null);
        WebView wv = (WebView)view.findViewById(R.id.webview);
        try {
            // The name is "index" plus the Cultura.getCulturaLunghezza2 suffix plus ".htm"; for
            // suffix "en" that gives index + "en" + ".htm" under widget_tut.
            wv.loadUrl("file:///android_asset/widget_tut/index" + Cultura.getCulturaLunghezza2() + ".htm");
        }catch(Exception e){
            // fall back to the page without language suffix
            wv.loadUrl("file:///android_asset/widget_tut/index" + ".htm") ;
        }
        return view;
    }

}
