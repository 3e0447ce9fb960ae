/*
 * Last screen of the flow, driven by the file name, mode and options in the activity's shared
 * StegoData. In read mode it decodes the hidden text from the chosen image and shows it. In create
 * mode it hides the typed text in a copy of the image scaled to 512 pixels wide, on a background
 * thread, and writes a PNG to the public Downloads folder. Both modes end by returning home.
 */
package com.elrizo.pocketstego.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrizo.pocketstego.MainActivity;
import com.elrizo.pocketstego.R;
import com.elrizo.pocketstego.helpers.StegoEncoder;
import com.elrizo.pocketstego.helpers.StegoOptions;
import com.elrizo.pocketstego.shared.HelperFunctions;
import com.elrizo.pocketstego.shared.StegoConstants;
import com.elrizo.pocketstego.shared.StegoData;

import java.io.File;
import java.io.IOException;

public class TextFragment extends Fragment {

    private MainActivity stegoActivity;
    private Button next;
    private EditText text;

    public TextFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        stegoActivity = (MainActivity)getActivity();
        final StegoData data = stegoActivity.getStegoData();

        next = rootView.findViewById(R.id.button_text_next);
        text = rootView.findViewById(R.id.edit_text_stego);

        next.setEnabled(true);

        // Decoded here on the UI thread. In create mode this bitmap is unused, because the encoder
        // thread decodes the file again.
        Bitmap image = BitmapFactory.decodeFile(data.fileName);

        if (!data.create) {
            String msg = StegoEncoder.retrieveStringFromImage(image, data.opts);
            text.setText(msg);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.create) {
                    // A dot before the last slash belongs to a directory, so the whole path is
                    // kept, and the same holds when there is no dot (-1). For example "/a.b/img"
                    // gives "/a.b/img-s.png", while "/a/img.jpg" gives "/a/img-s.png".
                    int extensionIndex = data.fileName.lastIndexOf('.');
                    if (extensionIndex <= data.fileName.lastIndexOf('/')) {
                        extensionIndex = data.fileName.length();
                    }
                    String fullpath = data.fileName.substring(0, extensionIndex) + "-s.png";
                    String filename = fullpath.substring(fullpath.lastIndexOf('/') + 1);
                    // Only the file name is kept, so the output goes to Downloads rather than
                    // beside the source image.
                    File destdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                    Toast.makeText(stegoActivity, "Saving to: Download/" + filename, Toast.LENGTH_LONG).show();
                    // Disabled so a second tap cannot start another encoder thread for the same
                    // output.
                    next.setEnabled(false);
                    EncoderThread encoderThread = new EncoderThread(data.fileName, destdir + "/" + filename, data.opts);
                    encoderThread.start();
                } else {
                    HelperFunctions.navigateHome(stegoActivity);
                }
            }
        });

        return rootView;
    }

    class EncoderThread extends Thread {
        private String inputFile;
        private String outputFile;
        private StegoOptions opts;

        public EncoderThread(String inputFile, String outputFile, StegoOptions opts) {
            this.inputFile = inputFile;
            this.outputFile = outputFile;
            this.opts = opts;
        }

        @Override
        public void run() {

            Bitmap d = BitmapFactory.decodeFile(inputFile);

            // scale to a width of 512 pixels, keeping the aspect ratio
            double ratio = 512.0 / d.getWidth();
            // For example, a 1024x768 image gives a ratio of 0.5 and a 512x384 copy. The int cast
            // drops any fraction of the height.
            int nh = (int)(d.getHeight() * ratio);
            Bitmap image = Bitmap.createScaledBitmap(d, 512, nh, true);

            try {
                // The text is read from the view on this thread when it runs, not captured at the
                // click.
                StegoEncoder.createStegoImage(image, text.getText().toString(), outputFile, opts);
            } catch (IOException e) {
                Log.e(StegoConstants.TAG, "Error creating image", e);
                stegoActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(stegoActivity, "Error creating image", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // The app returns home whether or not encoding succeeded. A failure is shown in a toast.
            HelperFunctions.navigateHome(stegoActivity);
        }
    }

}
