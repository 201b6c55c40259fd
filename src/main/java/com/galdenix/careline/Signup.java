/*
 * Runs a two-step sign-up screen driven by phone OTP. The user enters name, password, mobile,
 * email and address, then picks a state, a city and a society from lists loaded from the server,
 * and the form is posted to the signup endpoint; a success reply swaps the form for an OTP entry
 * section. The OTP is typed in or filled by a local broadcast with action "otp", then posted with
 * the mobile number to the verify endpoint; on success the returned user record goes into the
 * UserDetail shared preferences and the activity closes once the user confirms. The three pickers
 * share one Dialog, ListView and search field, and the ids they set (stateid, city_id, soc_id)
 * gate each other: city needs a state, society needs a city. A single CountDownTimer locks the
 * resend link after each accepted signup call.
 */
package com.galdenix.careline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.careline.adapter.CityAdapter;
import com.galdenix.careline.adapter.SocietyAdapter;
import com.galdenix.careline.adapter.StateAdapter;
import com.galdenix.careline.bean.City;
import com.galdenix.careline.bean.Society;
import com.galdenix.careline.bean.State;
import com.galdenix.careline.bean.Subitem;
import com.galdenix.careline.jsonparsing.GetCategory;
import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.galdenix.careline.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Signup extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog pDialog;
    private TextView tvlogin, btn_signup, tv_all_account, tv_send_otp, resend_otp;
    private String user_mobile, mobileno, strCode, random_no, username,
            password, Conf_pass, soc, address, Email;
    /**
     * Created in onCreate as an anonymous subclass that copies the broadcast's "message" extra
     * into the OTP field; it is registered only between onResume and onPause, so a broadcast sent
     * while the screen is paused is not delivered here.
     */
    IncomingSms receiver;
    private TextInputLayout inputLayoutname, inputLayoutmobile, inputLayoutPassword,
            inputLayoutconfPassword, inputLayoutsoci, inputLayoutAddress,
            inputLayoutCity,
            input_otp, inputLayoutState;
    private LinearLayout ll_otp_layout, ll_signup, ll_user_info;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private EditText edt_name, edt_mobile, edt_password, edt_address, edt_society,edt_conf_pass,
            edtCity,edtState,edittext_email,edtsearch;
    /**
     * Static and public, so the view stays reachable without an instance of this activity; it is
     * reassigned to the current layout's view on every onCreate.
     */
    public static EditText edt_otp;
    LinearLayout ll_bottom;
    public String emailPattern;
    private PopupWindow pw;
    Locale mLocale;
    SessionManager session;
    private View rlActionBar;
    private ListView lstSociety;
    /**
     * Holds whichever picker dialog was opened last; state, city and society pickers each replace
     * it, and the item click handlers dismiss it after a choice.
     */
    private Dialog dialog;
    private ArrayList<Society> societyList;
    private ArrayList<City> citylist = new ArrayList<>();
    private ArrayList<State> stateList = new ArrayList<>();
    /**
     * Empty string means nothing has been chosen yet; onClick uses the emptiness of stateid and
     * city_id to refuse opening the city and society pickers, and the API methods turn an empty
     * city_id into 0 before sending.
     */
    private String soc_id = "";
    private String city_id = "";
    private String stateid = "";

    private ArrayList<Subitem> soc_item;
    MyCountDownTimer myCountDownTimer;
    Animation animation;
    /**
     * The only timer this screen starts; startTimer stores it here so that stopCountdown can
     * cancel it before a new signup call and when the activity is destroyed.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // The session's language code is applied to the default locale and to the base context's
        // resources before setContentView, so the layout and every later getString resolve in the
        // user's chosen language.
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.layout_signup);
        try {
            // Status bar colouring needs API 21; the translucent flag must be cleared and the
            // system-bar-background flag set, otherwise setStatusBarColor has no visible effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // One shared progress dialog for the signup and verify calls; it cannot be dismissed by
        // the user, so only the request callbacks hide it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);

        Utils.checkPermission(Signup.this);
        inputLayoutname = (TextInputLayout) findViewById(R.id.input_layout_username);
        inputLayoutmobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);

        inputLayoutsoci = (TextInputLayout) findViewById(R.id.input_layout_society);
        inputLayoutAddress = (TextInputLayout) findViewById(R.id.input_layout_address);
        inputLayoutCity=(TextInputLayout)findViewById(R.id.input_layout_city);
        input_otp = (TextInputLayout) findViewById(R.id.input_layout_getotp);
        inputLayoutState=(TextInputLayout)findViewById(R.id.input_layout_state);
        ll_otp_layout = (LinearLayout) findViewById(R.id.ll_otpview);
        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        ll_signup = (LinearLayout) findViewById(R.id.ll_signup);
        edt_name = (EditText) findViewById(R.id.edittext_username);
        edt_mobile = (EditText) findViewById(R.id.edittext_mobile);
        edt_password = (EditText) findViewById(R.id.edittext_password);
        edt_address = (EditText) findViewById(R.id.edittext_address);
        edt_society = (EditText) findViewById(R.id.edittext_society);
        edtCity=(EditText)findViewById(R.id.edittext_city);
        edt_otp = (EditText) findViewById(R.id.edittext_otp);
        edtState=(EditText)findViewById(R.id.edittext_state);
        edittext_email=(EditText)findViewById(R.id.edittext_email);

        tvlogin = (TextView) findViewById(R.id.login_page);
        btn_signup = (TextView) findViewById(R.id.button_signup);
        tv_all_account = (TextView) findViewById(R.id.text_already_account);
        tv_send_otp = (TextView) findViewById(R.id.send_otp);
        resend_otp = (TextView) findViewById(R.id.resend_otp);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom1_login_part);
        emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        // These three fields are not focusable, so a tap raises a click (handled in onClick to
        // open a picker) rather than the keyboard; their text is only set by the picker item
        // handlers.
        edt_society.setFocusable(false);
        edtCity.setFocusable(false);
        edtState.setFocusable(false);
        tvlogin.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
        tv_send_otp.setOnClickListener(this);
        edt_society.setOnClickListener(this);
        edtCity.setOnClickListener(this);
        edtState.setOnClickListener(this);
        resend_otp.setOnClickListener(this);
        // The action is compared ignoring case, so a broadcast with action "OTP" would also pass;
        // the message is written into the OTP field as is, not parsed.
        receiver = new IncomingSms() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("otp")) {
                    final String message = intent.getStringExtra("message");
                    Temp.print("MESSAGE", "otp received");
                    edt_otp.setText(message);
                }
            }
        };
        setActionBar();
        ll_bottom.setVisibility(View.VISIBLE);
}

/**
 * Replaces the action bar with a custom layout titled Sign Up, showing the back arrow and a help
 * area, hiding the skip and drawer icons; back and skip clicks are routed to this activity's
 * onClick.
 */
private void setActionBar() {
    ActionBar mActionBar = getSupportActionBar();
    LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View mCustomView = mInflater.inflate(R.layout.activity_action_bar_, null);
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mCustomView.setLayoutParams(param);
    TextView tv_app_name = (TextView) mCustomView.findViewById(R.id.tv_app_name);
    TextView tvSkip = (TextView) mCustomView.findViewById(R.id.skip);
    LinearLayout llHelp = (LinearLayout) mCustomView.findViewById(R.id.llHelp);
    ImageView image_cal = (ImageView) mCustomView.findViewById(R.id.image_call);
    llHelp.setVisibility(View.VISIBLE);
    ImageView iv_back = (ImageView) mCustomView.findViewById(R.id.iv_back);
    ImageView iv_imageview = (ImageView) mCustomView.findViewById(R.id.iv_nav_open);
    // Opens the phone dialer pre-filled with a fixed number; ACTION_DIAL only fills the dialer and
    // needs no call permission, the user must press call.
    llHelp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:5550123456"));
            startActivity(phoneIntent);
        }
    });
   // The blink animation runs on the call icon from the moment the bar is built; nothing here
   // stops it.
   animation = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
    image_cal.startAnimation(animation);
    tvSkip.setOnClickListener(this);
    iv_back.setOnClickListener(this);
    tv_app_name.setText(R.string.Sign_Up);
    iv_imageview.setVisibility(View.GONE);
    tvSkip.setVisibility(View.GONE);
    iv_back.setVisibility(View.VISIBLE);
    rlActionBar = (View) mCustomView.findViewById(R.id.activity_action_bar_);
    mActionBar.setDisplayOptions(mActionBar.DISPLAY_SHOW_CUSTOM);
    mActionBar.setCustomView(mCustomView);
    ((Toolbar) mCustomView.getParent()).setContentInsetsAbsolute(0, 0);

}

    /**
     * Builds a fresh untitled picker dialog with a transparent background and points lstSociety
     * and edtsearch at its views before the request starts, because initlist binds the adapter to
     * those fields when the response arrives, after the dialog is already showing.
     */
    private void showStateDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch=(EditText)dialog.findViewById(R.id.edtsearchDialog) ;
        getStateList();

        dialog.show();
    }

    /**
     * Posts with no parameters; the response body is handed to initlist with tag "state", and a
     * failure only shows a toast, leaving the opened dialog empty.
     */
    private void getStateList() {
        RequestParams params = new RequestParams();
        AppController.getInstance().client.post(Config.STATE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                Temp.print("responce is :" + responce);
                initlist(responce, "state");

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onFailure...");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * SecureRandom.nextInt(1000000) gives 0 to 999999 and %06d left-pads with zeros, so the result
     * always has six digits; for example 4217 becomes "004217".
     */
    private String gen6DigitNumber() {
        SecureRandom random = new SecureRandom();
        int temp = random.nextInt(1000000);
        Temp.print("random no is :" + temp);
        return (String.format("%06d", temp));
    }

    /**
     * Reads the form, saves name, phone, password, address and society text to the UserDetail
     * preferences before any check, then validates; if both name and password are empty the
     * password message overwrites the name message, so only that one is shown.
     */
    private void doSignup() {
        Temp.print("do signup call");
        boolean valid = true;
        String Validation_error = getResources().getString(R.string.please_enter_proper_detail);

        // Get value from edittexts
        username = edt_name.getText().toString().trim();
        password = edt_password.getText().toString().trim();
        mobileno = edt_mobile.getText().toString().trim();
        address = edt_address.getText().toString().trim();
        soc = edt_society.getText().toString().trim();
        Email = edittext_email.getText().toString().trim();
        // commit writes synchronously, so the preferences hold the entered values even when
        // validation below rejects the form.
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
        ed = sp.edit();
        ed.putString(getResources().getString(R.string.Name), username);
        ed.putString(getResources().getString(R.string.Phone), mobileno);
        ed.putString(getResources().getString(R.string.userpassword), password);
        ed.putString(getResources().getString(R.string.Address), address);
        ed.putString(getResources().getString(R.string.Socity), soc);
        ed.commit();

        // name
        if (username.equals("")) {
            appayValidation(edt_name);
            Validation_error = getResources().getString(R.string.enter_name);
            valid = false;
        }
        // password
        if (password.equals("")) {
            appayValidation(edt_password);
            Validation_error = getResources().getString(R.string.enter_password);
            valid = false;
        }

        if (!valid) {
            Toast.makeText(getApplicationContext(), Validation_error, Toast.LENGTH_LONG).show();
        } else if (mobileno.length() < 10) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Enter_valid_mobile_number), Toast.LENGTH_LONG).show();
        } else {
            if (valid) {
                sign_up_api();
            }
        }
    }

    /**
     * Sends the values last captured by doSignup; the resend link also calls this directly, so a
     * resend reuses those fields without reading or re-checking the form again.
     */
    private void sign_up_api() {
        pDialog.show();
        int city__id=0;
        // Integer.parseInt throws NumberFormatException on a non-numeric id; that exception is not
        // caught here and would escape before the request is sent.
        if (!city_id.equals("")) {
             city__id = Integer.parseInt(city_id);

        }
        RequestParams params = new RequestParams();
        params.put("u_name", username);
        params.put("u_email", Email);
        params.put("u_mobile", mobileno);
        params.put("password", password);
        params.put("u_city", city__id);
        params.put("u_state", stateid);
        params.put("u_address", address);
        params.put("u_area", soc_id);
        AppController.getInstance().client.post(Config.SIGNUP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                Temp.print("signup responce received");
                try {
                    JSONObject resultObject = new JSONObject(responce);
                    String status = resultObject.getString("status");
                    // Status "1" is the only success value; any other status shows the server's
                    // "error" text, and a missing key or malformed body throws inside the try and
                    // is only printed, leaving the progress dialog to be hidden by onFinish.
                    if (status.equals("1")) {
                        JSONObject innerObject = resultObject.getJSONObject("result");
                        String user_id = innerObject.getString("u_id");
                        String name = innerObject.getString("u_name");
                        String mobile_no = innerObject.getString("u_mobile");
                        String password = innerObject.getString("password");
                        String city_id=innerObject.getString("city_id");
                        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
                        // This local editor shadows the ed field; the values written here are
                        // those the server returned, replacing the form values saved in doSignup.
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString(getResources().getString(R.string.user_id), user_id);
                        ed.putString(getResources().getString(R.string.Name), name);
                        ed.putString(getResources().getString(R.string.Phone), mobile_no);
                        ed.putString(getResources().getString(R.string.userpassword), password);
                        ed.putString(getResources().getString(R.string.conf_pass), password);
                        ed.putString(getResources().getString(R.string.city_id), city_id);
                        ed.commit();


                        // Switching sections moves the user to OTP entry; startTimer(60000) counts
                        // 60000 ms in 1000 ms ticks, locking the resend link until it finishes.
                        ll_user_info.setVisibility(View.GONE);
                        ll_otp_layout.setVisibility(View.VISIBLE);
                        startTimer(60000);
                    } else {
                        String message = resultObject.getString("error");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("On failer singup..");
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
                // hide keeps the dialog object alive so the same pDialog can be shown again on the
                // next call; it is only hidden if it is still on screen.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                }
            }
        });
    }


    /**
     * Marks a field as invalid by clearing its text so the hint shows, colouring the hint red and
     * making it focusable again.
     */
    private void appayValidation(EditText text) {
        text.setText("");
        text.setHintTextColor(Color.RED);
        text.setFocusable(true);
    }

    /**
     * The mobile number is trimmed but the OTP text is sent exactly as entered, spaces included.
     */
    private void callRegister() {

        mobileno = edt_mobile.getText().toString().trim();
        strCode = edt_otp.getText().toString();
        Verify_otp();
    }

    /**
     * Posts only the mobile number and OTP; the city__id computed here is not part of the request.
     */
    private void Verify_otp() {
        pDialog.show();
        int city__id=0;
        if (!city_id.equals("")) {
             city__id = Integer.parseInt(city_id);
        }
        RequestParams params = new RequestParams();
        params.put("u_mobile", mobileno);
        params.put("u_otp", strCode);
        AppController.getInstance().client.post(Config.VERIFY_OTP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                Temp.print("signup responce received");
                try {
                    JSONObject resultObject = new JSONObject(responce);
                    String status = resultObject.getString("status");
                    // On status "1" the server's full user record (id, name, phone, password,
                    // address, area and city ids) overwrites UserDetail, then a non-cancellable
                    // success alert is shown whose OK button finishes this activity.
                    if (status.equals("1")) {
                        JSONObject innerObject = resultObject.getJSONObject("result");
                        String user_id = innerObject.getString("u_id");
                        String name = innerObject.getString("u_name");
                        String mobile_no = innerObject.getString("u_mobile");
                        String password = innerObject.getString("password");
                        String address = innerObject.getString("u_address");
                        String socitye_id = innerObject.getString("u_area");
                        String city_id = innerObject.getString("u_city");
                        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString(getResources().getString(R.string.user_id), user_id);
                        ed.putString(getResources().getString(R.string.Name), name);
                        ed.putString(getResources().getString(R.string.Phone), mobile_no);
                        ed.putString(getResources().getString(R.string.userpassword), password);
                        ed.putString(getResources().getString(R.string.conf_pass), password);
                        ed.putString(getResources().getString(R.string.soc_id), socitye_id);
                        ed.putString(getResources().getString(R.string.Address), address);
                        ed.putString(getResources().getString(R.string.city_id), city_id);
                        ed.commit();

                        final AlertDialog.Builder builder = new AlertDialog.Builder(Signup.this);
                        builder.setTitle(R.string.Success);
                        builder.setMessage(R.string.Successfully_Register);
                        builder.setCancelable(false);
                        // This applies to the last picker dialog stored in the dialog field, not
                        // to the success alert, which is made non-cancellable by
                        // setCancelable(false) above.
                        if (dialog != null) {
                            dialog.setCanceledOnTouchOutside(false);
                        }
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });


                        builder.show();
                    } else {
                        String message = resultObject.getString("error");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("On failer singup..");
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
     * Sends the chosen city id as an int (0 if none chosen, though onClick only opens this picker
     * once city_id is set) and hands the reply to initlist with tag "society".
     */
    private void getSocietyList(){
        RequestParams params = new RequestParams();
        int city_id1=0;
        if (!city_id.equals("")) {
            city_id1 = Integer.parseInt(city_id);
        }
        params.put("city_id", city_id1);
        Temp.print("CITY_ID"+city_id1);
        AppController.getInstance().client.post(Config.SOCIETY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce=new String(bytes);
                Temp.print("responce is :"+responce);
initlist(responce,"society");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onFailure...");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Parses the reply with GetCategory according to the tag ("society", "state", any other value
     * meaning city), binds a new adapter to the shared list view, wires the search box to the
     * adapter's filter and sets the pick handler; a null parse result leaves the dialog empty.
     */
    private void initlist(String responce,String from) {
        if (from.equals("society")){
            GetCategory getCategory=new GetCategory();
            societyList =getCategory.getSociety(responce);
            if (societyList !=null){
                Temp.print("list item size :"+societyList.size());
                final SocietyAdapter societyAdapter=new SocietyAdapter(Signup.this,societyList);
                lstSociety.setAdapter(societyAdapter);
                societyAdapter.notifyDataSetChanged();
                // Each call adds another watcher, but edtsearch was just reassigned to the new
                // dialog's field, so only the watcher for this dialog's adapter is attached to it.
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The query is lower-cased with the default locale, which onCreate set to
                        // the session's language, before being passed to the adapter's filter.
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        societyAdapter.filter(text);
                        societyAdapter.notifyDataSetChanged();
                    }
                });

                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The displayed title depends on the language code: "gu" uses the Gujarati
                        // title, "en" the English one, and any other code leaves the field text
                        // unchanged while soc_id is still set.
                        if (session.getLanguage_code().equals("gu")) {
                            edt_society.setText(societyList.get(i).area_title_g);
                        }
                        if (session.getLanguage_code().equals("en")) {
                            edt_society.setText(societyList.get(i).area_title);
                        }
                        // Reads from societyList by the clicked position, so the row index must
                        // match positions in that list as held by this activity.
                        soc_id = societyList.get(i).area_id;
                        dialog.dismiss();

                    }
                });
            }
        }
        else if (from.equals("state")){
            GetCategory getCategory=new GetCategory();
            // The parse result replaces stateList, and that list is what the state pick handler
            // reads by position.
            stateList =getCategory.getState(responce);
            if (stateList !=null){
                Temp.print("list item size :"+stateList.size());
                final StateAdapter stateAdapter=new StateAdapter(Signup.this,stateList);
                lstSociety.setAdapter(stateAdapter);
                stateAdapter.notifyDataSetChanged();
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        stateAdapter.filter(text);
                        stateAdapter.notifyDataSetChanged();
                    }
                });

                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (session.getLanguage_code().equals("gu")) {
                            edtState.setText(stateList.get(i).state_title_g);
                        }
                        if (session.getLanguage_code().equals("en")) {
                            edtState.setText(stateList.get(i).state_title);
                        }
                        // Only stateid changes here; a city or society chosen earlier keeps its id
                        // and text after a new state is picked.
                        stateid = stateList.get(i).state_id;
                        dialog.dismiss();

                    }
                });
            }
        }
        else{
            GetCategory getCategory=new GetCategory();
            // Reached for every tag other than "society" and "state"; getCityList passes "city".
            citylist =getCategory.getCity(responce);
            if (citylist !=null){
                Temp.print("list item size :"+citylist.size());
                final CityAdapter cityAdapter=new CityAdapter(Signup.this, citylist);
                lstSociety.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        cityAdapter.filter(text);
                        cityAdapter.notifyDataSetChanged();
                    }
                });

                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (session.getLanguage_code().equals("gu")) {
                            edtCity.setText(citylist.get(i).city_title_g);
                        }
                        if (session.getLanguage_code().equals("en")) {
                            edtCity.setText(citylist.get(i).city_title);
                        }
                        // Setting city_id is what unlocks the society picker in onClick and the
                        // value that the signup call parses to an int.
                        city_id = citylist.get(i).city_id;
                        dialog.dismiss();

                    }
                });
            }
        }

    }

    /**
     * Same dialog setup as the state picker, but loads societies for the chosen city; the shared
     * dialog, list and search fields are replaced each time a picker opens.
     */
    private void showSocietyDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch=(EditText)dialog.findViewById(R.id.edtsearchDialog) ;
        getSocietyList();

        dialog.show();
    }

    /**
     * Same dialog setup as the other pickers, loading the cities of the chosen state through
     * getCityList.
     */
    private void showCityDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch=(EditText)dialog.findViewById(R.id.edtsearchDialog) ;
        getCityList();
        dialog.show();
    }

    private void getCityList() {
        RequestParams params = new RequestParams();
        // The state id is sent as the selected string, unlike city_id, which the other calls
        // convert to an int.
        params.put("state_id", stateid);
        AppController.getInstance().client.post(Config.CITY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce=new String(bytes);
                Temp.print("responce is :"+responce);
                initlist(responce,"city");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onFailure...");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Dispatches every click registered in onCreate and setActionBar by view id; skip opens the
     * navigation drawer screen and closes this one, while back and the login link just close it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                Intent intent=new Intent(this,NavigationDrawer.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_page:
                finish();
                break;
            case R.id.send_otp:
                // The running countdown is cancelled before a new signup attempt, so a successful
                // reply starts a fresh timer instead of two timers updating the resend link.
                stopCountdown();
                doSignup();

                break;
            case R.id.button_signup:
                callRegister();
                break;
            case R.id.edittext_society:
                // Society requires a city and city requires a state; the toast tells the user
                // which choice is missing.
                if (city_id.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Choose_City_First),Toast.LENGTH_LONG).show();
                }
                else {
                    showSocietyDialog();
                }

                break;
            case R.id.edittext_city:
                if (stateid.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Choose_State_First),Toast.LENGTH_LONG).show();
                }
                else {
                    showCityDialog();
                }

                break;
            case R.id.edittext_state:
                showStateDialog();
                break;
            case R.id.resend_otp:
                // Resend calls the signup endpoint again with the fields captured by the last
                // doSignup call, without stopping the current timer first.
                sign_up_api();
                break;
        }
    }
    /**
     * Does nothing when no timer exists; otherwise cancels it, drops the reference and restores
     * the resend label and clickability that onTick had disabled.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            resend_otp.setText(getString(R.string.resend_otp));
            resend_otp.setClickable(true);
        }
    }

    @SuppressLint("DefaultLocale")
    private void startTimer(int noOfMinutes) {
        countDownTimer = new CountDownTimer(noOfMinutes, 1000) {

            public void onTick(long millisUntilFinished) {
                // Shows only the seconds part within the current minute: total seconds minus whole
                // minutes times 60; for example 45300 ms left gives 45 - 0 = 45, shown as "45
                // Seconds", and 61000 ms would give 61 - 60 = 1, shown as "01".
                String text = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                resend_otp.setText(text+ " Seconds");
                // Clickability is reapplied on every tick and only restored by onFinish or
                // stopCountdown, so the link stays disabled for the whole countdown.
                resend_otp.setClickable(false);
            }

            public void onFinish() {
                resend_otp.setText(getString(R.string.resend_otp));
                resend_otp.setClickable(true);
            }
        }.start();
    }


    /**
     * A countdown that shows the remaining time on the resend link as hours, minutes and seconds
     * and re-enables the link when it ends.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }


        @SuppressLint("DefaultLocale")
        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished;
            // Each unit subtracts the whole larger units already counted; for example 3723000 ms
            // gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, shown as "01:02:03".
            String hmsTime2 = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            resend_otp.setText(hmsTime2);
            resend_otp.setClickable(false);
        }

        @Override
        public void onFinish() {
            resend_otp.setText(getString(R.string.resend_otp));
            resend_otp.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        // Registering before super.onResume and unregistering after super.onPause limits OTP
        // broadcasts to the time this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from calling back into this activity's views after it is
        // destroyed.
        stopCountdown();
    }
}
