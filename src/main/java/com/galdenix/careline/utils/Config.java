/*
 * Builds the address of every server call from a single base URL, and also holds a shared
 * view-type flag, the photo folder and a connectivity check. All of these static strings are
 * computed once, when the class is first loaded.
 */
package com.galdenix.careline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class Config {

    /**
     * Every server call hangs off this base URL; the system property careline.base_url points the
     * app at another server.
     */
    public static String BASE_URL = System.getProperty("careline.base_url", "http://localhost:8080/careline/");

    /**
     * Each endpoint is the base URL plus a name, joined at class load. If BASE_URL is reassigned
     * afterwards, these strings do not change, so the system property must be set before Config is
     * first touched. HOSPITAL_LIST and Hospital_list differ only in case and are separate
     * addresses.
     */
    public static String Contact_us = BASE_URL + "Contact_us";
    public static String CHECK_USER = BASE_URL + "CHECK_USER";
    public static String GET_SLIDER = BASE_URL + "GET_SLIDER";
    public static String Note = BASE_URL + "Note";
    public static String Category_list = BASE_URL + "Category_list";
    public static String STATE_LIST = BASE_URL + "STATE_LIST";
    public static String CITY_LIST = BASE_URL + "CITY_LIST";
    public static String SOCIETY_LIST = BASE_URL + "SOCIETY_LIST";
    public static String LOGIN = BASE_URL + "LOGIN";
    public static String VERIFY_OTP = BASE_URL + "VERIFY_OTP";
    public static String SIGNUP = BASE_URL + "SIGNUP";
    public static String Forgot_pass = BASE_URL + "Forgot_pass";
    public static String Update_Profile = BASE_URL + "Update_Profile";
    public static String BookService = BASE_URL + "BookService";
    public static String SUB_CATEGORY = BASE_URL + "SUB_CATEGORY";
    public static String Booking_list = BASE_URL + "Booking_list";
    public static String GET_DEALERS = BASE_URL + "GET_DEALERS";
    public static String APPLY_RATINGS = BASE_URL + "APPLY_RATINGS";
    public static String COMPLINT_DONE = BASE_URL + "COMPLINT_DONE";
    public static String Complaint = BASE_URL + "Complaint";
    public static String SEND_INQUIRY = BASE_URL + "SEND_INQUIRY";
    public static String HOSPITAL_LIST = BASE_URL + "HOSPITAL_LIST";
    public static String Hospital_list = BASE_URL + "Hospital_list";
    public static String SEERCH_HOSPITAL_LIST = BASE_URL + "SEERCH_HOSPITAL_LIST";

    /**
     * A mutable static with no synchronisation, so every screen that reads it sees the last value
     * any screen wrote.
     */
    public static int VIEW_TYPE = 0;

    /** Folder for the photos taken for a complaint or an inquiry. */
    public static String local_complint_picture = Environment.getExternalStorageDirectory() + "/Careline";

    /**
     * There is no active network when getActiveNetworkInfo returns null. That case counts as
     * offline, as does a network that exists but is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
