/*
 * Checks for the camera and storage permissions, and asks for them when they are not granted.
 */
package com.galdenix.careline.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utils {

    /**
     * Callers can compare this code with the one passed to onRequestPermissionsResult to recognise
     * the answer to this request.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** True when the camera and storage permissions are granted; else asks for them. */
    public static boolean checkPermission(Activity activity) {
        // The loop stops at the first permission that is missing and requests all three together.
        // The result therefore arrives later, in the activity's callback, not as this method's
        // return value.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        // Reaching here means each of the three permissions is already granted, so nothing is
        // requested.
        return true;
    }
}
