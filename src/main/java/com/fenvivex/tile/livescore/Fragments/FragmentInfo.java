/*
 * Displays a static info layout whose single button opens a chooser for writing an email with a
 * preset subject.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvivex.tile.livescore.R;

public class FragmentInfo extends Fragment {

    private View view = null;

    public static FragmentInfo newInstance() {
        FragmentInfo fragment = new FragmentInfo();
        return fragment;
    }

    public FragmentInfo() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.info_layout, null);

        Button emailButton = (Button) view.findViewById(R.id.emailButton);
        // ACTION_SENDTO with a mailto Uri limits the candidates to apps that handle mailto.
        // Wrapping it in createChooser shows the picker even when a default app is set.
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires off an intent to send email
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@app.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Tile LiveScore Android");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });
        return view;
    }



}
