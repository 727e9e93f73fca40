/*
 * Fetches the videos of one match in the background and lists them; a tap opens the chosen video
 * on YouTube. newInstance stores the league and match id as arguments. onCreateView inflates the
 * layout and calls caricaVista straight away. Offline, caricaVista shows a toast. Otherwise it
 * shows the progress layout and runs a GeneralAsyncTask: startBackgroundWork loads a
 * VideoViewModel for those arguments, and onResultsSucceeded binds it to the list, hides the
 * progress and shows the list.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterVideo;
import com.fenvivex.tile.livescore.model.VideoYt;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;

import viewmodel.VideoViewModel;

public class FragmentVideo extends Fragment{

    private View view = null;
    /**
     * Values go into the arguments Bundle, so getArguments can read them back when the request
     * runs.
     */
    public static FragmentVideo newInstance(String campionato, String idpartita) {
        FragmentVideo fragment = new FragmentVideo();
        Bundle args = new Bundle();
        args.putString("campionato",campionato);
        args.putString("idpartita",idpartita);
        fragment.setArguments(args);
        return fragment;
    }
    private LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_layout, null);
        this.inflater = inflater;
        // Loading starts from onCreateView, so every new view of this fragment sends a new
        // request.
        caricaVista();
        return view;
    }

    private boolean _isVisibleToUser;
    private boolean _vistaCaricata;
    public void caricaVista(){
        try {

            // When offline, no request is made and the progress layout keeps the visibility set in
            // the layout file.
            if (!InternetConnection.internetBool(getActivity())) {
                GenericHelper.mostraToast(inflater, getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);
            } else {
                GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());
                // Declared final so the anonymous listener can hide it once results arrive.
                final LinearLayout ly =  (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
                ly.setVisibility(View.VISIBLE);
                myRequest.setOnResultsListener(new AsyncReusable() {
                    @Override
                    public Object[] startBackgroundWork(Object... objs) {
                        try {
                            String campionato ;
                            String idPartita ;
                            // A missing argument becomes an empty string, so getVideo always gets
                            // non-null league and match values.
                            if (getArguments().getString("campionato") != null)
                                campionato = getArguments().getString("campionato");
                            else
                                campionato = "";
                            if (getArguments().getString("idpartita") != null)
                                idPartita = getArguments().getString("idpartita");
                            else
                                idPartita = "";
                            VideoViewModel videoVm = new VideoViewModel(getActivity());
                            videoVm.getVideo(campionato, idPartita);
                            // The view model is the only element of the result array, and
                            // onResultsSucceeded reads it back as result[0]. On an exception the
                            // error is logged and null is returned instead.
                            return new Object[]{videoVm};
                        } catch (Exception e) {
                            Log.e("MIODEBUG", "startBackgroundWork FragmentLive ", e);
                        }
                        return null;
                    }
                    @Override
                    public void onResultsSucceeded(Object[] result) {
                        // If the result is null, reading result[0] throws inside this try. The
                        // error is logged and the progress layout stays on screen.
                        try{
                            ListView listView = (ListView) view.findViewById(R.id.calendarioListView);
                            ArrayAdapterVideo aAdpt = new ArrayAdapterVideo(((VideoViewModel) result[0]).Video, getActivity().getApplicationContext());
                            listView.setAdapter(aAdpt);
                            // The progress is hidden and the list shown only after the adapter is
                            // in place.
                            ly.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                                    VideoYt partita = (VideoYt)parent.getAdapter().getItem(position);
                                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                                            Uri.parse("http://www.youtube.com/watch?v="+ partita.url));
                                    getActivity().startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            Log.e("MIODEBUG", "onResultsSucceeded FragmentLive ", e);
                        }
                    }
                });
                myRequest.execute();
                // Set as soon as the request is started, not when it completes.
                _vistaCaricata = true;
            }
        }catch (Exception e){
            Log.e("MIODEBUG","caricaVista FragmentLive " ,e);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
