/*
 * Verifies a four-digit one-time code for the mobile number passed in the launching intent, then
 * logs the user in. Typing the fourth digit or tapping the confirm button calls Api, which posts
 * the number and code to the verify endpoint. On a status of "1" it stores a login flag and the
 * user id in the UserDetail preferences, and its onFinish opens NavigationDrawer and closes this
 * screen and Login.fa. A sixty-second CountDownTimer keeps the resend link inactive. resendOTP
 * clears the entry and posts the number to the login endpoint again, after which the timer
 * restarts.
 */
package com.galdenix.careline;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.philio.pinentry.PinEntryView;

import org.json.JSONObject;

public class OtpVarification extends AppCompatActivity {

    PinEntryView edtOtp;
    TextView txtResend, txt;
    Button btnConform;
    Typeface typeface;
    /**
     * Holds the mobile number from the intent extra "key" (message), the entered code, the last
     * server status and the profile values parsed from a successful verification.
     */
    String message, status, name, email, mobile, state, area, address, edtStrOTP, id, cityid, pincode,area_title,area_title_g,title,title_g;
    private SharedPreferences sp;
    SharedPreferences.Editor ed;
    private ProgressDialog pDialog;
    /**
     * This screen's countdown; each startTimer call overwrites it with the timer it has just
     * started, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    SessionManager session;
    /**
     * Built from the stored language code; startTimer compares its language with "en" to choose
     * the countdown suffix.
     */
    Locale mLocale;

    /**
     * message must be read from the intent here, because both Api and resendOTP send it as the
     * mobile number. The timer starts at once, so the resend link is inactive for the first sixty
     * seconds on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_varification);
        setTitle("Varify OTP");
        // Opens the soft keyboard with the screen so the code can be typed straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        typeface = Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");

        txtResend = findViewById(R.id.txtResend);
        btnConform = findViewById(R.id.btnConform);
        txt = findViewById(R.id.textView5);
        TextView textView = findViewById(R.id.textView);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView3 = findViewById(R.id.textView3);
        textView.setTypeface(typeface);
        textView2.setTypeface(typeface);
        textView3.setTypeface(typeface);
        txtResend.setTypeface(typeface);
        btnConform.setTypeface(typeface);
        txt.setTypeface(typeface);
        txt.setVisibility(View.GONE);

        edtOtp = findViewById(R.id.edtOtp);
        edtOtp.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the code automatically on the fourth digit: typing 1, 2 and 3 does
                // nothing, and the 4 triggers the request. When resendOTP clears the field the
                // length becomes 0, so no request is sent.
                if (edtOtp.getText().length() == 4) {
                    edtStrOTP = edtOtp.getText().toString();
                    // The dialog is shown before the request starts; the handler's onFinish hides
                    // it again.
                    pDialog.show();
                    Api();
                }
            }

        });
        session = new SessionManager(getApplicationContext());
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        // 60000 ms gives a sixty-second countdown before the resend link can be tapped.
        startTimer(60000);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);
        Intent i = getIntent();
        // The number being verified; it is sent as u_mobile here and as mobile on resend.
        message = i.getStringExtra("key");
        btnConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the field holds, even fewer than four digits, and the server's
                // reply decides the outcome.
                edtStrOTP = edtOtp.getText().toString();
                pDialog.show();
                Api();
            }
        });

        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
                // Restarts the sixty-second lock as soon as the resend request is posted, without
                // waiting for its reply.
                startTimer(60000);
            }
        });
    }

    /**
     * Posts u_mobile and u_otp to Config.VERIFY_OTP and handles the reply asynchronously. The work
     * is split between callbacks: onSuccess parses the reply and stores it, and onFinish reads the
     * status field to decide whether to navigate.
     */
    private void Api() {
        RequestParams params = new RequestParams();
        params.put("u_mobile", message);
        params.put("u_otp", edtStrOTP);

        AppController.getInstance().client.post(Config.VERIFY_OTP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // Kept in a field rather than a local because onFinish reads it after this
                    // callback has returned.
                    status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        txt.setVisibility(View.GONE);
                        // The user record is read with getString and parsed again, so "result"
                        // works whether it arrives as a nested object or as a JSON-encoded string.
                        JSONObject jObj = new JSONObject(jsonObject.getString("result"));

                        id = jObj.getString("u_id");
                        name = jObj.getString("u_name");
                        mobile = jObj.getString("u_mobile");
                        state = jObj.getString("u_state");
                        area = jObj.getString("u_area");
                        address = jObj.getString("u_address");
                        email = jObj.getString("u_email");
                        pincode = jObj.getString("u_pincode");
                        cityid = jObj.getString("city_id");
                        title= jObj.getString("city_title");
                        title_g= jObj.getString("city_title_g");
                        area_title = jObj.getString("area_title");
                        area_title_g = jObj.getString("area_title_g");
                        // Only the login marker and the user id are persisted; the other parsed
                        // values stay in this activity's fields. commit writes synchronously, so
                        // the flag is saved before onFinish starts the next screen.
                        sp = getApplication().getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
                        ed = sp.edit();
                        ed.putString(getResources().getString(R.string.islogin), "user_is_login");
                        ed.putString(getResources().getString(R.string.user_id), id);
                        ed.commit();

                        // On success the toast text comes from the user record's "error" key; on
                        // rejection it comes from the top-level one.
                        String message = jObj.getString("error");
                        Toast.makeText(OtpVarification.this, "" + message, Toast.LENGTH_SHORT).show();

                    } else {
                        String message = jsonObject.getString("error");
                        // txt is the inline error line; it appears only after a rejected code and
                        // is hidden again on success.
                        txt.setVisibility(View.VISIBLE);
                        Toast.makeText(OtpVarification.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Tells the user; status is not reset here, so onFinish sees the value left by the
                // most recent parsed reply, if there was one.
                Temp.print("On Failer call..");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only shows a dialog that is already visible; the callers open the dialog
                // themselves before calling Api.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The constant comes first in the comparison, so a null status (no reply parsed
                // yet) skips navigation without an exception.
                if ("1".equals(status)) {
                    Intent ik = new Intent(OtpVarification.this, NavigationDrawer.class);
                    // If a NavigationDrawer is already in the task, CLEAR_TOP removes the
                    // activities above it.
                    ik.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ik);
                    pDialog.dismiss();
                    finish();
                    // Login.fa is finished as well, so neither the code screen nor the login
                    // screen remains behind NavigationDrawer.
                    Login.fa.finish();
                }
                if (pDialog != null && pDialog.isShowing()) {
                    // hide keeps the dialog object, so the next request can show the same instance
                    // again.
                    pDialog.hide();
                }
            }
        });
    }

    /**
     * Clears the pin entry, reads the saved city id and posts it with the mobile number to
     * Config.LOGIN to request a new code. The reply only decides how long the toast stays up; it
     * never touches the status field used by verification.
     */
    private void resendOTP() {
        edtOtp.setText("");
        sp = getApplication().getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
        // Falls back to an empty value when nothing has been saved under the city_id key.
        cityid = sp.getString(getResources().getString(R.string.city_id), "");

        RequestParams params = new RequestParams();
        params.put("city_id", cityid);
        params.put("mobile", message);

        AppController.getInstance().client.post(Config.LOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    String statuslogin = jsonObject.getString("status");
                    // Both branches show the server's "error" text: a status of "1" gets a short
                    // toast, and any other status gets a long one.
                    if (statuslogin.equals("1")) {
                        String message = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        String message = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("On Failer call..");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                }
            }
        });
    }

    /**
     * Passes the argument to CountDownTimer unchanged as milliseconds, with a tick every second.
     * Each tick writes the remaining seconds and disables the link, and onFinish restores the
     * resend label.
     */
    @SuppressLint("DefaultLocale")
    private void startTimer( int noOfMinutes) {
        countDownTimer = new CountDownTimer(noOfMinutes, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Shows only the seconds within the current minute, as two digits. For 59990 ms
                // this is 59 s minus 0 minutes × 60, giving "59"; 5000 ms gives "05". Exactly
                // 60000 ms gives 60 minus 60, printed as "00".
                String text = String.format("%02d",
                        (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                // Any language other than English gets the second suffix.
                if (mLocale.getLanguage().equals("en")) {
                    txtResend.setText(text + " Seconds");
                } else {
                    txtResend.setText(text + " સેકંડ");
                }
                // Applied again on every tick, so the link cannot be tapped for the whole
                // countdown.
                txtResend.setClickable(false);

            }

            @Override
            public void onFinish() {
                // Restores the resend label and lets taps reach the resend listener again.
                txtResend.setText(getString(R.string.resend_otp));
                txtResend.setClickable(true);
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

}
