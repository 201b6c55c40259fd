/*
 * Shows a complaint entry screen in the stored language with a custom action bar. The back icon
 * closes the screen, and the submit button opens NavigationDrawer and closes this screen. The
 * activity is its own click listener, so onClick tells the controls apart by view id.
 */
package com.galdenix.careline;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.careline.utils.SessionManager;

import java.util.Locale;

public class RegisterComplain extends AppCompatActivity implements View.OnClickListener{
    private View rlActionBar;
    private Button submit;
    private EditText edt_text;
    SessionManager session;
    Locale mLocale;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Locale
        session = new SessionManager(getApplicationContext());
        // The locale is pushed into the base context's resources before setContentView, so the
        // strings in the inflated layout come from the chosen language.
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.layout_register_complain);
        try {
            // Status bar colouring needs API 21. FLAG_TRANSLUCENT_STATUS is cleared and system bar
            // drawing is enabled first, otherwise setStatusBarColor has no visible effect; any
            // exception is only printed.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pans the window rather than resizing it when the keyboard opens over the text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        edt_text = (EditText) findViewById(R.id.edt_text);
        submit= (Button) findViewById(R.id.button_submit);
        submit.setOnClickListener(this);
        setActionBar();
    }
    /**
     * Replaces the default action bar with the shared activity_action_bar_ layout. It sets the
     * title, hides the navigation icon and skip, and shows the back icon, which is routed to
     * onClick.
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

        // skip gets the listener, but it is hidden and has no case in onClick.
        skip.setOnClickListener(this);
        // Set as literal text, so it does not follow the locale applied in onCreate.
        title.setText("RegisterComplain");
        imageNavIcon.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        imageBackButton.setVisibility(View.VISIBLE);
        imageBackButton.setOnClickListener(this);
        rlActionBar = mCustomView
                .findViewById(R.id.activity_action_bar_);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // After setCustomView the custom view's parent is the Toolbar, and zeroing its insets lets
        // the bar span the full width. The cast needs this order, because the view has no parent
        // before the call.
        mActionBar.setCustomView(mCustomView);
        ((Toolbar) mCustomView.getParent()).setContentInsetsAbsolute(0, 0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // finish removes this screen, so pressing Back in NavigationDrawer does not return
            // here.
            case R.id.button_submit:
                Intent in=new Intent(this,NavigationDrawer.class);
                startActivity(in);
                finish();

        }
    }
}
