/*
 * Round-trip tests of StegoEncoder through a real PNG file in a temporary folder, using a 30×20
 * noise image that holds 1800 bits.
 */
package com.elrizo.pocketstego.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class StegoEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static Bitmap noise(int w, int h) {
        // The fixed seed gives the same pixels on every run; values from 0xFF000000 up to -1 all
        // have alpha 0xFF, so every pixel is opaque.
        int[] colors = new Random(7).ints(w * h, 0xFF000000, -1).toArray();
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
    }

    private Bitmap hide(String text, StegoOptions opts) throws IOException {
        String file = tmp.newFile().getPath();
        StegoEncoder.createStegoImage(noise(30, 20), text, file, opts);
        // Decoding the saved file rather than the bitmap in memory checks that the low bits
        // survive PNG saving.
        return BitmapFactory.decodeFile(file);
    }

    @Test
    public void textWithNonAsciiLettersSurvivesASavedPng() throws IOException {
        // Three letters here are outside ASCII and take two bytes each in UTF-8, so codes above
        // 127 are exercised.
        String text = "Gr\u00fc\u00dfe, se\u00f1or";
        assertEquals(text, StegoEncoder.retrieveStringFromImage(hide(text, new StegoOptions()), new StegoOptions()));
    }

    @Test
    public void eachOptionValueReadsBackOnlyWithTheSameOptions() throws IOException {
        // Each variant changes exactly one option from the defaults.
        StegoOptions[] variants = new StegoOptions[6];
        Arrays.setAll(variants, i -> new StegoOptions());
        variants[0].setBitOrder(StegoOptions.BitOrder.WIDTH_FIRST);
        variants[1].setEncoding(StegoOptions.Encoding.ASCII7);
        variants[2].setEncoding(StegoOptions.Encoding.EBCIDIC);
        variants[3].setReversal(StegoOptions.BitReversal.ON);
        variants[4].setInversion(StegoOptions.BitInversion.ON);
        variants[5].setInversion(StegoOptions.BitInversion.EVERY_OTHER);
        for (StegoOptions opts : variants) {
            Bitmap image = hide("Meet at 10", opts);
            assertEquals("Meet at 10", StegoEncoder.retrieveStringFromImage(image, opts));
            // Reading with the default options must not give the text back, which shows that the
            // option changes the layout.
            assertNotEquals("Meet at 10", StegoEncoder.retrieveStringFromImage(image, new StegoOptions()));
        }
    }

    /**
     * The capacity check throws before the output file is opened.
     */
    @Test(expected = IOException.class)
    public void textTooLongForTheImageThrows() throws IOException {
        // 4 pixels hold 12 bits: one code and no room for the closing zero code
        StegoEncoder.createStegoImage(noise(2, 2), "a", tmp.newFile().getPath(), new StegoOptions());
    }
}
