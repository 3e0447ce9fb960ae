/*
 * Lets the user choose how bits are laid out in the image: pixel order, text encoding, bit
 * reversal and bit inversion. When next is pressed, the choices become a StegoOptions object
 * stored in the activity's shared StegoData, and the text screen opens. TextFragment passes these
 * stored options to both the encoder and the decoder.
 */
package com.elrizo.pocketstego.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.elrizo.pocketstego.MainActivity;
import com.elrizo.pocketstego.R;
import com.elrizo.pocketstego.helpers.StegoOptions;
import com.elrizo.pocketstego.shared.HelperFunctions;

public class StegoOptionsFragment extends Fragment {
    private MainActivity stegoActivity;
    private RadioButton radioRowFirst;
    private RadioButton radioAscii7;
    private RadioButton radioEbcidic;
    private RadioButton radioReversalOn;
    private RadioButton radioInversionEveryOther;
    private RadioButton radioInversionOn;

    public StegoOptionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stego_options, container, false);

        stegoActivity = (MainActivity) getActivity();

        Button next = rootView.findViewById(R.id.button_options_next);
        radioRowFirst = rootView.findViewById(R.id.radio_order_row);
        radioAscii7 = rootView.findViewById(R.id.radio_encoding_ascii7);
        radioEbcidic = rootView.findViewById(R.id.radio_encoding_ebcidic);
        radioReversalOn = rootView.findViewById(R.id.radio_reversal_on);
        radioInversionEveryOther = rootView.findViewById(R.id.radio_inversion_every_other_bit);
        radioInversionOn = rootView.findViewById(R.id.radio_inversion_on);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before navigating, so TextFragment can read them from the same StegoData.
                stegoActivity.getStegoData().opts = getSelectedOptions();

                HelperFunctions.navigateToFragment(stegoActivity, new TextFragment());
            }
        });

        return rootView;
    }


    /**
     * Starts from a new StegoOptions and sets only the choices whose radio buttons are checked, so
     * anything else keeps the default StegoOptions gives it. For example, with no row-first,
     * encoding, reversal or inversion button checked, the object is returned as created.
     */
    private StegoOptions getSelectedOptions() {
        StegoOptions opts = new StegoOptions();

        if (radioRowFirst.isChecked()) {
            opts.setBitOrder(StegoOptions.BitOrder.WIDTH_FIRST);
        }

        // Only two buttons per group are tested, so any other selection leaves the default.
        if (radioAscii7.isChecked()) {
            opts.setEncoding(StegoOptions.Encoding.ASCII7);
        } else if (radioEbcidic.isChecked()) {
            opts.setEncoding(StegoOptions.Encoding.EBCIDIC);
        }

        if (radioReversalOn.isChecked()) {
            opts.setReversal(StegoOptions.BitReversal.ON);
        }

        if (radioInversionEveryOther.isChecked()) {
            opts.setInversion(StegoOptions.BitInversion.EVERY_OTHER);
        } else if (radioInversionOn.isChecked()) {
            opts.setInversion(StegoOptions.BitInversion.ON);
        }

        return opts;
    }
}
