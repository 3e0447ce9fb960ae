/*
 * Robolectric tests that drive MainActivity as a user would, tapping buttons and list rows and
 * checking which fragment fills the container. screen() idles the main looper first so committed
 * transactions have run. start() grants storage access so the tapped button proceeds at once. The
 * hiding flow saves a PNG that the retrieving test then reads back.
 */
package com.elrizo.pocketstego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrizo.pocketstego.fragments.DisplayImageFragment;
import com.elrizo.pocketstego.fragments.MainFragment;
import com.elrizo.pocketstego.fragments.OpenFileFragment;
import com.elrizo.pocketstego.helpers.StegoEncoderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * JUnit builds a new test object for each method, so each test gets a fresh activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final File storage = Environment.getExternalStorageDirectory();
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    private Fragment screen() {
        // Fragment commits run later on the main looper; without idling, the old screen would
        // still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends View> T view(int id) {
        return screen().getView().findViewById(id);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            this.<Button>view(id).performClick();
        }
    }

    private void tapRows(String... names) {
        for (String name : names) {
            ListView list = view(R.id.list_files);
            // Rows are matched by their text: ".." is at position 0 and the entries follow in
            // sorted order.
            int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(name);
            list.performItemClick(null, position, position);
        }
    }

    private void start(int button) {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        tap(button);
    }

    @Test
    public void startsOnTheHomeScreenWhoseButtonsWaitForStoragePermission() {
        assertTrue(screen() instanceof MainFragment);
        tap(R.id.button_add_text);
        assertEquals(144, shadowOf(activity).getLastRequestedPermission().requestCode);
        // 0 and -1 are PackageManager's granted and denied values; a single denial must keep the
        // home screen.
        activity.onRequestPermissionsResult(144, STORAGE, new int[] {0, -1});
        assertTrue(screen() instanceof MainFragment);
        activity.onRequestPermissionsResult(144, STORAGE, new int[] {0, 0});
        assertTrue(screen() instanceof OpenFileFragment);
        assertTrue(activity.getStegoData().create);
    }

    @Test
    public void fileThatIsNoImageIsRefused() throws Exception {
        // The file sits in the storage root, where the file list opens.
        new File(storage, "notes.txt").createNewFile();
        start(R.id.button_retrieve_text);
        tapRows("notes.txt");
        assertTrue(screen() instanceof DisplayImageFragment);
        assertEquals(activity.getString(R.string.invalid_image), ShadowToast.getTextOfLatestToast());
        assertFalse(this.<Button>view(R.id.button_display_next).isEnabled());
    }

    private void hideThroughTheScreens(String folder, String name) throws Exception {
        new File(storage, folder).mkdir();
        try (FileOutputStream out = new FileOutputStream(storage + "/" + folder + "/" + name)) {
            StegoEncoderTest.noise(1024, 768).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        start(R.id.button_add_text);
        // Goes into the folder, back up through ".." and in again before choosing the file, which
        // exercises both kinds of row.
        tapRows(folder, "..", folder, name);
        Bitmap shown = ((BitmapDrawable) this.<ImageView>view(R.id.image_view_main).getDrawable()).getBitmap();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // 1024×768 is 4:3, so the image shown at screen width must be three quarters as tall.
        assertEquals(width * 3 / 4, shown.getHeight());
        assertEquals(width, shown.getWidth());
        tap(R.id.button_display_next, R.id.radio_order_row, R.id.radio_inversion_on, R.id.button_options_next);
        this.<EditText>view(R.id.edit_text_stego).setText("Meet me at noon");
        tap(R.id.button_text_next);
        // The flow returns home once saving finishes; the test polls up to 200 × 50 ms, which is
        // ten seconds.
        for (int i = 0; i < 200 && !(screen() instanceof MainFragment); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void hidingFlowShowsTheImageThenSavesA512WidePng() throws Exception {
        // A dotted folder and a file name without an extension must still give photo-s.png in the
        // downloads folder, at 512×384, the same 4:3 shape.
        hideThroughTheScreens("DCIM.2", "photo");
        Bitmap image = BitmapFactory.decodeFile(downloads + "/photo-s.png");
        assertEquals(512, image.getWidth());
        assertEquals(384, image.getHeight());
    }

    @Test
    public void retrievingFlowShowsTheHiddenTextThenReturnsHome() throws Exception {
        hideThroughTheScreens("DCIM", "photo.jpg");
        start(R.id.button_retrieve_text);
        // The list reopens at the storage root, so ".." goes up one level and the next two rows
        // come back down into the downloads folder.
        tapRows("..", downloads.getParentFile().getName(), downloads.getName(), "photo-s.png");
        // The same row order and inversion used for hiding are needed to read the text back.
        tap(R.id.button_display_next, R.id.radio_order_row, R.id.radio_inversion_on, R.id.button_options_next);
        assertEquals("Meet me at noon", this.<EditText>view(R.id.edit_text_stego).getText().toString());
        tap(R.id.button_text_next);
        assertTrue(screen() instanceof MainFragment);
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }
}
