/*
 * Thin wrappers over Android's debug and error logging, with a fixed tag for the one-argument
 * form.
 */
package com.galdenix.careline.utils;

import android.util.Log;

/** Log helpers. */
public class Temp {

    private static final String TAG = "Careline";

    public static void print(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
