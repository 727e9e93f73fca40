/*
 * Shows a news list fetched in the background by NewsViewModel and bound with ArrayAdapterNews,
 * reusing the list-with-progress-bar layout of the calendar screens. Unlike the other fragments it
 * does not wait for a visible hint: onCreateView calls caricaVista directly, so a new request
 * starts every time the view is inflated.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.adapter.ArrayAdapterNews;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;
import utility.GenericHelper;
import utility.InternetConnection;

import viewmodel.NewsViewModel;

public final class FragmentNews extends Fragment {

    private boolean _vistaCaricata;
    private boolean _isVisibleToUser;
    private View view = null;

    public static FragmentNews newInstance() {
        FragmentNews fragment = new FragmentNews();
        return fragment;
    }

    public FragmentNews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.calendario_layout_nospinner, null);

        // Loading here means it happens even while the page is off screen, as soon as its view is
        // created.
        caricaVista();
        return view;
    }

    public void caricaVista() {
        try {
            if (!InternetConnection.internetBool(getActivity())) {
                // LayoutInflater.from is used because this class keeps no inflater field.
                GenericHelper.mostraToast(LayoutInflater.from(getActivity()), getActivity(), getActivity().getString(R.string.avvisoCOnnseeionedati), GenericHelper.ColoreToast.Nero, GenericHelper.SmileToast.SmileDown);

            } else {

                GeneralAsyncTask myRequest = new GeneralAsyncTask(getActivity());
                final LinearLayout ly = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
                ly.setVisibility(View.VISIBLE);

                AsyncReusable or = new AsyncReusable() {
                    @Override
                    public Object[] startBackgroundWork(Object... objs) {

                        try {


                            // The view model is created and filled inside the background step, so
                            // getNews runs off the main thread.
                            NewsViewModel vm = new NewsViewModel(getActivity());
                            vm.getNews();

                            // The view model travels as result[0]; the null returned after an
                            // exception makes the result step throw inside its try, and the
                            // progress bar stays visible.
                            return new Object[]{vm};
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    public void onResultsSucceeded(Object[] result) {
                        try {
                            ListView listView = (ListView) view.findViewById(R.id.calendarioListView);

                            ArrayAdapterNews aAdpt = new ArrayAdapterNews(((NewsViewModel) result[0]).News, getActivity().getApplicationContext());
                            listView.setAdapter(aAdpt);

                            // The progress bar is hidden and the list shown only after the adapter
                            // is set.
                            ly.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                myRequest.setOnResultsListener(or);
                myRequest.execute();


                _vistaCaricata = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
