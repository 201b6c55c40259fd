/*
 * Turns Config's connectivity check into a human-readable status message.
 */
package com.galdenix.careline.utils;

import android.content.Context;

public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        return Config.isNetworkAvailable(context) ? "Internet is available" : "No internet is available";
    }
}
