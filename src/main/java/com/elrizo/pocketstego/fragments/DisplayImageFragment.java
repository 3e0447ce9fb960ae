/*
 * Shows the image picked earlier in the flow, scaled into an image view, and lets the user go on
 * to the options screen. The file path comes from the activity's shared StegoData.
 */
package com.elrizo.pocketstego.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrizo.pocketstego.MainActivity;
import com.elrizo.pocketstego.R;
import com.elrizo.pocketstego.shared.HelperFunctions;

public class DisplayImageFragment extends Fragment {
    private MainActivity stegoActivity;

    public DisplayImageFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_display_image, container, false);

        stegoActivity = (MainActivity)getActivity();
        Button next = rootView.findViewById(R.id.button_display_next);
        ImageView image = rootView.findViewById(R.id.image_view_main);

        try {
            // Any NullPointerException here, including one from a null StegoData, shows an
            // invalid-image toast and disables the next button, so the flow cannot go on without
            // an image.
            HelperFunctions.setScaledImage(stegoActivity.getStegoData().fileName, getResources(), image);
        } catch (NullPointerException e) {
            Toast.makeText(stegoActivity, R.string.invalid_image, Toast.LENGTH_SHORT).show();
            next.setEnabled(false);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached even when the button was disabled above.
                HelperFunctions.navigateToFragment(stegoActivity, new StegoOptionsFragment());
            }
        });

        return rootView;
    }
}
