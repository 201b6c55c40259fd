/*
 * Shows a splash layout for five seconds, then sends the user to one of two screens depending on a
 * login flag saved in shared preferences. onCreate styles the status bar, reads the flag once, and
 * posts a delayed task. When that task runs, it starts the next activity and closes the splash.
 */
package com.galdenix.careline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Temp;

public class Firstactivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before routing, so 5000 is five seconds.
     */
    private static int SPLASH_TIME_OUT = 5000;
    private static String TAG = "Firstactivity";
    private SharedPreferences sp;
    private String IsLogin, Umobile, UPass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_first);


        try {
            // setStatusBarColor only takes effect once the translucent flag is cleared and the
            // window draws its own system bar backgrounds, so the order of these calls matters.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
        // The flag is read once, before the delay, and the "" default covers a first launch with
        // no saved value. That routes to the language screen.
        IsLogin = sp.getString(getResources().getString(R.string.islogin), "");


        Temp.print("is login  :"+ AppController.getInstance().isLogin);

        // The Handler is created on the UI thread, so the runnable also runs there, after
        // SPLASH_TIME_OUT.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only this exact string counts as logged in. Any other value, such as "logout"
                // written by Hospital_Activity's re-login dialog, goes to Language_Activity.
                if (IsLogin.equals("user_is_login")) {
                    CallNavigation();

                } else {
                    RedirectNextPage();
                }
                finish();
            }
        }, SPLASH_TIME_OUT);


    }

    private void RedirectNextPage() {

        Intent i = new Intent(Firstactivity.this, Language_Activity.class);
        startActivity(i);
        finish();
    }

    private void CallNavigation() {

        Intent i = new Intent(Firstactivity.this, NavigationDrawer.class);
        startActivity(i);
        finish();
    }
}
