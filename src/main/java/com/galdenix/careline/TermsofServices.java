/*
 * Shows the terms and conditions page in a WebView, in the stored language, under the same kind of
 * custom action bar as RegisterComplain. It reuses the contact-us layout, hiding its form and
 * showing only the web area. The back icon is the only control that acts.
 */
package com.galdenix.careline;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdenix.careline.utils.SessionManager;

import java.util.Locale;

public class TermsofServices extends AppCompatActivity implements View.OnClickListener
{
    private View rlActionBar;
    private LinearLayout llform;
    private ScrollView scrollweb;

    Locale mLocale;
    SessionManager session;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Locale
        session = new SessionManager(getApplicationContext());
        // The locale is applied to the base context's resources before setContentView, so the
        // layout and the title resource resolve in the chosen language.
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.layout_contactus);
        try {
            // Runs only on API 21 and above, with the same status bar colouring as
            // RegisterComplain; an exception is printed and does not stop onCreate.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        llform = (LinearLayout) findViewById(R.id.llForm);
        scrollweb = (ScrollView) findViewById(R.id.scrollWeb);
        // layout_contactus contains both a form and a web area, and this screen needs only the web
        // area.
        llform.setVisibility(View.GONE);
        scrollweb.setVisibility(View.VISIBLE);
        WebView mWebView;
        mWebView = (WebView) findViewById(R.id.web_contact_us);
        // JavaScript is switched on for the loaded page; without it, any scripted content on that
        // page would not run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Draws the scrollbars over the content, inside the padding, so they take no layout space.
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl("http://terms.example/careline/terms_condition.php");
        setActionBar();

    }


    /**
     * Builds the same custom bar as RegisterComplain, but takes the title from the terms_condition
     * resource, so it follows the applied locale.
     */
    private void setActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View mCustomView = mInflater.inflate(R.layout.activity_action_bar_, null);
        mCustomView.setLayoutParams(params);
        TextView title = ((TextView) mCustomView
                .findViewById(R.id.tv_app_name));
        TextView skip = ((TextView) mCustomView
                .findViewById(R.id.skip));
        ImageView imageBackButton = (ImageView) mCustomView
                .findViewById(R.id.iv_back);
        ImageView imageNavIcon =  (ImageView) mCustomView
                .findViewById(R.id.iv_nav_open);

        skip.setOnClickListener(this);
        title.setText(R.string.terms_condition);
        imageNavIcon.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        imageBackButton.setVisibility(View.VISIBLE);
        imageBackButton.setOnClickListener(this);
        rlActionBar = mCustomView
                .findViewById(R.id.activity_action_bar_);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mCustomView);
        ((Toolbar) mCustomView.getParent()).setContentInsetsAbsolute(0, 0);
    }


    @Override
    public void onClick(View v) {
        // Only iv_back is handled; a tap on the hidden skip view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
