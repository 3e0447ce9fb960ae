/*
 * Constants shared across the app: a log tag and a permission request code.
 */
package com.elrizo.pocketstego.shared;

public class StegoConstants {
    public static final String TAG = "STEGO";
    public static final int PERMISSION_REQUEST = 144;
}
