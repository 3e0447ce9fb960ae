/*
 * Swaps screens in the activity's single container, pushing each one on the back stack;
 * navigateHome unwinds that stack, and setScaledImage fits an image file to the screen width.
 */
package com.elrizo.pocketstego.shared;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elrizo.pocketstego.MainActivity;
import com.elrizo.pocketstego.R;

public class HelperFunctions {
    public static void navigateToFragment(MainActivity activity, Fragment fragment) {
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    public static void navigateHome(final MainActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Popping inclusively from the oldest entry removes every pushed screen and leaves
                // the one added in onCreate, which was never on the stack; posting to the UI
                // thread lets background work call this.
                activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    // A file that is no image ends in a NullPointerException
    public static void setScaledImage(String fileName, Resources res, ImageView image) {
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        int width = res.getDisplayMetrics().widthPixels;
        // Keeps the aspect ratio: 1024×768 at a width of 480 gives 360; the long product avoids
        // int overflow.
        int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
        image.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
