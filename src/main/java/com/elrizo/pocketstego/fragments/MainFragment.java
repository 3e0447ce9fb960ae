/*
 * Home screen with two buttons that start the same flow: one hides text in an image and one reads
 * text out of one. Each button records the chosen mode and asks the activity to check permissions.
 * Only once they are accepted does it start a new flow in that mode and open the file fragment.
 */
package com.elrizo.pocketstego.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrizo.pocketstego.MainActivity;
import com.elrizo.pocketstego.R;
import com.elrizo.pocketstego.listeners.PermissionsAcceptedListener;
import com.elrizo.pocketstego.shared.HelperFunctions;

public class MainFragment extends Fragment {
    private MainActivity stegoActivity;
    /**
     * Set by whichever button was pressed last. It is read later in gotoOpenFile, which runs from
     * the permission callback rather than at click time.
     */
    private boolean isCreating = false;

    public MainFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        stegoActivity = (MainActivity)getActivity();
        Button addText = rootView.findViewById(R.id.button_add_text);
        Button extractText = rootView.findViewById(R.id.button_retrieve_text);

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCreating = true;
                stegoActivity.checkPermissionsAndExecute(new PermissionsAcceptedListener() {
                    @Override
                    public void onPermissionsAccepted() {
                        gotoOpenFile();
                    }
                });
            }
        });

        extractText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCreating = false;
                stegoActivity.checkPermissionsAndExecute(new PermissionsAcceptedListener() {
                    @Override
                    public void onPermissionsAccepted() {
                        gotoOpenFile();
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * Hands the stored mode to the activity first, then opens the file screen.
     */
    private void gotoOpenFile() {
        stegoActivity.startNewStegoFlow(isCreating);
        HelperFunctions.navigateToFragment(stegoActivity, new OpenFileFragment());
    }
}
