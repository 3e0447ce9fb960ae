/*
 * Hides text in the lowest bit of each pixel's red, green and blue values and reads it back.
 * createStegoImage turns the text into codes in the chosen charset, checks capacity, writes every
 * code plus a closing zero, then saves a PNG; retrieveStringFromImage reads codes until it meets
 * the zero. Both map bit index k through the same helpers, so text reads back only with the
 * StegoOptions used to write it.
 */
package com.elrizo.pocketstego.helpers;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Text goes as codes ended by an all-zero code, a bit in the lowest bit of each pixel's red, green, blue
public class StegoEncoder {

    public static void createStegoImage(Bitmap image, String text, String outputFile, StegoOptions opts)
            throws IOException {
        byte[] codes = text.getBytes(charset(opts));
        int codeBits = codeBits(opts);
        int w = image.getWidth();
        int h = image.getHeight();
        // The terminator needs one more code, at three bits per pixel: a 30×20 image holds 1800
        // bits, which is 224 eight-bit codes plus the zero. Long arithmetic keeps large images
        // from overflowing.
        if ((codes.length + 1L) * codeBits > 3L * w * h) {
            throw new IOException("Text too long for the image");
        }

        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int k = 0; k < (codes.length + 1) * codeBits; k++) {
            // Past the end of the text the code is 0, which forms the terminator; & 0xFF turns
            // negative UTF-8 bytes into 128–255. A zero byte inside the text would end retrieval
            // there.
            int code = k / codeBits < codes.length ? codes[k / codeBits] & 0xFF : 0;
            int bit = ((code >> bitShift(k % codeBits, codeBits, opts)) & 1) ^ flip(k, opts);
            int p = pixelIndex(k / 3, w, h, opts);
            int shift = channelShift(k);
            pixels[p] = (pixels[p] & ~(1 << shift)) | (bit << shift);
        }

        // setPixels needs a mutable bitmap, so a copy is changed; PNG is lossless, so the low bits
        // survive saving.
        Bitmap stego = image.copy(Bitmap.Config.ARGB_8888, true);
        stego.setPixels(pixels, 0, w, 0, 0, w, h);
        try (OutputStream out = new FileOutputStream(outputFile)) {
            stego.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static String retrieveStringFromImage(Bitmap image, StegoOptions opts) {
        int codeBits = codeBits(opts);
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);

        ByteArrayOutputStream codes = new ByteArrayOutputStream();
        // Only whole codes are read; with no zero code the loop stops at capacity and returns what
        // it has.
        for (int k = 0; k + codeBits <= 3 * pixels.length; ) {
            int code = 0;
            for (int b = 0; b < codeBits; b++, k++) {
                int bit = ((pixels[pixelIndex(k / 3, w, h, opts)] >> channelShift(k)) & 1) ^ flip(k, opts);
                code |= bit << bitShift(b, codeBits, opts);
            }
            if (code == 0) {
                break;
            }
            codes.write(code);
        }
        return new String(codes.toByteArray(), charset(opts));
    }

    private static int codeBits(StegoOptions opts) {
        return opts.encoding == StegoOptions.Encoding.ASCII7 ? 7 : 8;
    }

    // The k-th bit stored goes to red, green, then blue
    private static int channelShift(int k) {
        // k % 3 of 0, 1 and 2 gives shifts 16, 8 and 0 in an ARGB int, so the alpha byte is never
        // written.
        return 16 - 8 * (k % 3);
    }

    private static Charset charset(StegoOptions opts) {
        switch (opts.encoding) {
            case ASCII7:
                return StandardCharsets.US_ASCII;
            case EBCIDIC:
                return Charset.forName("IBM037");
            default:
                return StandardCharsets.UTF_8;
        }
    }

    // Where the b-th bit sent of a code sits in it: most significant first unless reversed
    private static int bitShift(int b, int codeBits, StegoOptions opts) {
        // With 8-bit codes, b = 0 is shift 7 normally and shift 0 when reversed.
        return opts.reversal == StegoOptions.BitReversal.ON ? b : codeBits - 1 - b;
    }

    // 1 where the k-th bit stored is inverted
    private static int flip(int k, StegoOptions opts) {
        return opts.inversion == StegoOptions.BitInversion.ON ? 1
                : opts.inversion == StegoOptions.BitInversion.EVERY_OTHER ? k & 1 : 0;
    }

    // The n-th pixel visited, column by column or row by row
    private static int pixelIndex(int n, int w, int h, StegoOptions opts) {
        // getPixels lays the pixels out in rows of w, so WIDTH_FIRST walks rows; otherwise n goes
        // down a column first. With w = 30 and h = 20, n = 21 is row 1, column 1, index 31.
        return opts.bitOrder == StegoOptions.BitOrder.WIDTH_FIRST ? n : (n % h) * w + n / h;
    }
}
