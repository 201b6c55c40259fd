/*
 * Shows the contact-us layout with its form part (TermsofServices shows the web part of the same
 * layout) and the help-line number that the server's Contact_us call gives.
 */
package com.galdenix.careline;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.mit.mitsutils.MitsUtils;
import com.galdenix.careline.utils.Config;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The layout is shared: the form part is shown here, and the web part is hidden so that only the
 * help line and form appear on this screen.
 */
public class Contactus extends AppCompatActivity {

    TextView tvHelpLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language must be applied before setContentView, so that the layout is
        // inflated with strings in that locale.
        About_Us.applyLanguage(this);
        setContentView(R.layout.layout_contactus);
        // Showing llForm and hiding scrollWeb picks the form half of the layout; swapping these
        // two calls would show the web half instead.
        findViewById(R.id.llForm).setVisibility(View.VISIBLE);
        findViewById(R.id.scrollWeb).setVisibility(View.GONE);
        tvHelpLine = (TextView) findViewById(R.id.tv_help_line);
        // The custom action bar is set after setContentView, because the support action bar
        // belongs to the window that the layout sets up.
        About_Us.setActionBar(this, R.string.contact_us);
        // The help line starts empty and is filled in only when the server's reply arrives.
        get_contact_detail();
    }

    private void get_contact_detail() {
        // Mode 0 is MODE_PRIVATE. The file name comes from a string resource, so every screen that
        // reads or writes the login must use the same resource.
        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
        final HashMap<String, String> mapData = new HashMap<>();
        // With no saved login, u_id is sent as an empty string rather than left out.
        mapData.put("u_id", sp.getString(getResources().getString(R.string.user_id), ""));
        mapData.put("company_id", "1");
        // The POST runs on a worker thread. onPostExecute runs back on the main thread, which is
        // why it may touch tvHelpLine.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return MitsUtils.readJSONServiceUsingPOST(Config.Contact_us, mapData);
            }

            @Override
            protected void onPostExecute(String results) {
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    // status is read as a string and compared case-insensitively with "1". Any
                    // other status leaves the help line blank and shows no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        tvHelpLine.setText(jsonObject.getJSONObject("result").getString("admin_help_line_no"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
