package com.galdenix.careline.utils;

import android.app.Application;

import com.loopj.android.http.AsyncHttpClient;

public class AppController extends Application {

    private static AppController mInstance;

    /** The one HTTP client that every screen posts its server calls with. */
    public AsyncHttpClient client;

    public boolean isLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        client = new AsyncHttpClient();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
