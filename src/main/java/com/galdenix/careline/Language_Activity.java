/*
 * Lets the user pick English or Gujarati: each button stores a two-letter code both in the static
 * getlang and in SessionManager, then opens Login and closes this screen. Back sends the user to
 * the home screen instead of leaving through this activity.
 */
package com.galdenix.careline;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.galdenix.careline.utils.SessionManager;

public class Language_Activity extends AppCompatActivity {

    Button btnEng, btnGuj;
    SessionManager session;
    /**
     * Static, so the last chosen code can be read from any class for the life of the process; the
     * saved copy lives in the session.
     */
    public static String getlang;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
        getSupportActionBar().hide();

        typeface = Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");

        btnEng = (Button) findViewById(R.id.btnEng);
        btnGuj = (Button) findViewById(R.id.btnGuj);

        btnEng.setTypeface(typeface);
        btnGuj.setTypeface(typeface);

        session = new SessionManager(this);

        btnEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getlang = "en";
                session.setLanguage_code(getlang);
                flagmethod();
            }
        });

        btnGuj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getlang = "gu";
                session.setLanguage_code(getlang);
                flagmethod();
            }
        });
    }

    /**
     * finish() takes this screen off the back stack, so Back on Login does not return to language
     * selection.
     */
    public void flagmethod() {
        startActivity(new Intent(getApplicationContext(), Login.class));
        finish();
    }

    @Override
    public void onBackPressed() {

        // A HOME intent moves the app to the background without finishing this activity.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }
}
