/*
 * Shows the about-us text, in the stored language, under the app's custom action bar. The back
 * icon closes it.
 */
package com.galdenix.careline;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.careline.utils.SessionManager;

import java.util.Locale;

public class About_Us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLanguage(this);
        setContentView(R.layout.layout_about_us);
        setActionBar(this, R.string.about_us);
    }

    /** Applies the stored language to the activity's resources, before setContentView. */
    static void applyLanguage(AppCompatActivity activity) {
        Locale mLocale = new Locale(new SessionManager(activity.getApplicationContext()).getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        activity.getBaseContext().getResources().updateConfiguration(config,
                activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /** The custom bar of the app's inner screens: a title and a back icon that finishes. */
    static void setActionBar(final AppCompatActivity activity, int title) {
        ActionBar mActionBar = activity.getSupportActionBar();
        View mCustomView = activity.getLayoutInflater().inflate(R.layout.activity_action_bar_, null);
        ((TextView) mCustomView.findViewById(R.id.tv_app_name)).setText(title);
        mCustomView.findViewById(R.id.iv_nav_open).setVisibility(View.GONE);
        mCustomView.findViewById(R.id.skip).setVisibility(View.GONE);
        ImageView imageBackButton = (ImageView) mCustomView.findViewById(R.id.iv_back);
        imageBackButton.setVisibility(View.VISIBLE);
        imageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mCustomView);
        ((Toolbar) mCustomView.getParent()).setContentInsetsAbsolute(0, 0);
    }
}
