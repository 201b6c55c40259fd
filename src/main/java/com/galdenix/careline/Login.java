/*
 * Login screen for a district-plus-mobile-number sign-in that hands off to a one-time-code screen.
 * The activity first applies the saved language, fetches a help-line number in the background for
 * the blinking call button, and builds its form. Tapping the read-only district field opens a
 * searchable list dialog. `getCityList` fills it by posting to the city endpoint, and `initlist`
 * binds the parsed list and writes the picked id into a shared field such as `city_id`. The login
 * button checks the form and calls `APicall`, which posts `city_id`, the number and the language
 * code, saves the city id in the `UserDetail` preferences and starts `OtpVarification`. The
 * forgot-password dialog posts a mobile number or email through `Getpassword` and reports the
 * server message in toasts or an alert.
 */
package com.galdenix.careline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mit.mitsutils.MitsUtils;
import com.galdenix.careline.adapter.CityAdapter;
import com.galdenix.careline.adapter.SocietyAdapter;
import com.galdenix.careline.adapter.StateAdapter;
import com.galdenix.careline.bean.Category;
import com.galdenix.careline.bean.City;
import com.galdenix.careline.bean.ResultBean;
import com.galdenix.careline.bean.Society;
import com.galdenix.careline.bean.State;
import com.galdenix.careline.bean.userdetail;
import com.galdenix.careline.jsonparsing.GetCategory;
import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.galdenix.careline.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    /**
     * `mobile` is the read-only district field, filled only from the list dialog, and `edt_mobile`
     * holds the typed mobile number that the login request sends.
     */
    EditText  mobile,edt_mobile;
    /**
     * Static handle on the running instance, set in `onCreate`, so code outside this activity can
     * reach it.
     */
    public static Activity fa;
    private TextView tvTitle, tv_new,tv_skip,tv_forgot;
    private ImageView image_navigation, image_back;
    private TextInputLayout inputLayoutmobile;
    private TextInputLayout inputLayoutPassword;
    private ProgressDialog pDialog;
    private SharedPreferences sp;
    private View rlActionBar;
    private AlertDialog alertDialog;
    private ArrayList<Society> societyList;
    /**
     * Read by the list click handlers, where both branches set the same text, so its value does
     * not change what is shown.
     */
    private boolean isSelectHospitalForm=false;
    /**
     * Ids chosen in the list dialog, one per list type; only `city_id` is sent by `APicall`, and
     * each stays an empty string until an item is picked.
     */
    private String soc_id = "";
    private String city_id = "";
    private String districtId = "";
    private String stateid = "";
    Dialog dialog;
    ListView lstSociety;
    EditText edtsearch;
    Button text_login, text_signup,text_dealer_inquiry;
    Locale mLocale;
    SessionManager session;
    public ResultBean resultBean;
    SharedPreferences.Editor ed;
    String message;
    ArrayList<Category> categoryArrayList = new ArrayList<Category>();
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    Animation animation;
    ImageView image_call;
    /**
     * Written on the background thread of the help-line task and read on the UI thread by the call
     * button; `volatile` makes the background write visible there.
     */
    volatile String number = "";
Typeface typeface;
    /**
     * Set on the first back press and cleared 2000 ms later by a posted runnable; a second press
     * while it is true exits.
     */
    Boolean doubleBackToExitPressedOnce = false;

    /**
     * The locale must be applied before any strings are loaded, and the window flags before
     * `setContentView`, so the order of the first steps matters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // Builds the locale from the saved language code and pushes it into the base resources, so
        // layouts and `getString` calls below resolve in that language.
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration mConfiguration = new Configuration();
        mConfiguration.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(mConfiguration, getBaseContext().getResources().getDisplayMetrics());
        // Started early so the help-line number can arrive while the layout loads; until it does,
        // `number` is empty.
        get_contact_detail();
        typeface= Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");
        // `requestWindowFeature` has to run before `setContentView`, which Android enforces by
        // throwing if the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_loginpage);

        fa = this;
        this.activity = this;
        try {
            // Status bar colouring exists only from Lollipop on, so older devices keep the default
            // bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The loading dialog is non-cancelable and is shared by the network calls below, which
        // hide it in their `onFinish`.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);
        Utils.checkPermission(this);
        mobile = (EditText) findViewById(R.id.edittext_mobile);
        mobile.setTypeface(typeface);
        // Not focusable, so tapping never opens the keyboard and the text can only come from a
        // pick in the list dialog.
        mobile.setFocusable(false);
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityDialog();
            }
        });
        edt_mobile=(EditText)findViewById(R.id.edt_mobile);
        edt_mobile.setTypeface(typeface);
        // Empty listener: taps on the number field do nothing beyond the normal focus and typing.
        edt_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        inputLayoutmobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);
        inputLayoutmobile.setTypeface(typeface);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.ll_mobile);
        inputLayoutPassword.setTypeface(typeface);

        text_signup = (Button) findViewById(R.id.signup_page);
        tv_new = (TextView) findViewById(R.id.text_new);
        text_login = (Button)findViewById(R.id.button_login);
        text_login.setTypeface(typeface);
        tv_forgot=(TextView)findViewById(R.id.tv_forgot_pass);
        text_dealer_inquiry=(Button)findViewById(R.id.register_page);

        image_call=(ImageView)findViewById(R.id.image_call);

        getSupportActionBar().hide();

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        image_call.startAnimation(animation);
        image_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // Dials whatever `number` holds at tap time; before the help-line task finishes,
                // or if it failed, the URI is just `tel:` with no digits.
                callIntent.setData(Uri.parse("tel:"+number));
                startActivity(callIntent);
            }
        });
        text_login.setOnClickListener(this);
        text_signup.setOnClickListener(this);
        text_dealer_inquiry.setOnClickListener(this);
        tv_forgot.setOnClickListener(this);


    }


    // Loads the help line number used by the call button
    private void get_contact_detail(){

        // Local task class: all work runs in `doInBackground`, and the pre- and post-execute hooks
        // add nothing beyond the base calls.
        class Hellp_lin extends AsyncTask<Void,Void,Void> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    HashMap<String, String> data = new HashMap();
                    data.put("u_id", "");
                    data.put("company_id", "1");
                    // Posts an empty user id and a fixed company id of 1 to the contact endpoint;
                    // a null response ends the task and leaves `number` unchanged.
                    String JSONdata = MitsUtils.readJSONServiceUsingPOST(Config.Contact_us, data);
                    if (JSONdata == null) {
                        return null;
                    }
                    try {
                        JSONObject obj = new JSONObject(JSONdata);
                        // Only a status of "1", compared ignoring case, updates the number; any
                        // other status or a JSON error leaves it as it was.
                        if (obj.getString("status").equalsIgnoreCase("1")) {

                            JSONObject jsonobj = obj.getJSONObject("result");
                            number = jsonobj.getString("admin_help_line_no");



                        } else {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }
        Hellp_lin hellp_lin = new Hellp_lin();hellp_lin.execute();
    }


    private void showCityDialog() {
        // The dialog, its list and its search box are stored in fields because `initlist` runs
        // later from the network callback and binds to them.
        dialog = new Dialog(Login.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
       // The request is only queued here, so the dialog shows empty at first and is filled when
       // the response arrives.
       getCityList();
        dialog.show();
    }



   /**
    * Posts `state_id=all` with an extra `random` value and passes the response to `initlist` with
    * type "city", which lands in its final branch.
    */
   private void getCityList() {
        Random rn = new Random();
        StringBuilder sb = new StringBuilder();
        // Random length from 0 to 9, and each character code is `nextInt(96)+32`, so 32 to 127;
        // with a length of 3 the value is three such characters, and with a length of 0 it is
        // empty.
        int answer = rn.nextInt(10);
        for (int i = 0; i < answer; i++) {
            char c = (char) (rn.nextInt(96) + 32);
            sb.append(c);
        }
        String randomString = sb.toString();
        RequestParams requestParams = new RequestParams();
        requestParams.put("state_id", "all");
        requestParams.put("random",randomString);
        AppController.getInstance().client.post(Config.CITY_LIST, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before parsing.
                String strReponse = new String(responseBody);
                Temp.print("responce is :" + strReponse);
                initlist(strReponse, "city");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("onFailure...");
                // On network failure only a toast is shown; the dialog stays open with no list.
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
     * Shared with the click handlers below, which index it by the tapped position.
     */
    ArrayList<City> citylist=new ArrayList<>();
    private ArrayList<State> stateList = new ArrayList<State>();
    /**
     * Picks a parser and adapter by `type`: "society", "District" and "state" have their own
     * branches, and any other value, including the "city" that `getCityList` passes, uses the last
     * branch. Each branch binds the adapter to `lstSociety`, adds a search watcher to `edtsearch`
     * and stores the tapped item's id in its own field before closing the dialog.
     */
    private void initlist(String Result, String type) {


        if (type.equals("society")) {
            societyList = new GetCategory().getSociety(Result);
            if (societyList != null) {
                Temp.print( "list item size :" + societyList.size());


                // An empty society list, or a null one in the else branch, closes the dialog with
                // a toast instead of showing an empty list.
                if (societyList.size() == 0) {
                    Toast.makeText(Login.this,"No any city available.",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }

                final SocietyAdapter societyAdapter = new SocietyAdapter(Login.this, societyList);
                lstSociety.setAdapter(societyAdapter);
                societyAdapter.notifyDataSetChanged();
                // After each edit the lower-cased search text, for example "Sur" becomes "sur", is
                // passed to the adapter's filter and the list is refreshed.
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                            String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                            societyAdapter.filter(text);
                            societyAdapter.notifyDataSetChanged();

                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the area id is stored, and the district field text is left as it
                        // was.
                        soc_id = societyList.get(position).area_id;
                        dialog.dismiss();
                    }
                });
            } else {
                Toast.makeText(Login.this, "No any city available.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }


         else if (type.equals("District")) {
            // Unlike the society branch there is no empty-list check, so an empty result just
            // shows an empty dialog, and a null result leaves the dialog open without an adapter.
            citylist = new GetCategory().getCity(Result);
            if (citylist != null) {
                Temp.print("list item size :" + citylist.size());

                final CityAdapter societyAdapter = new CityAdapter(Login.this, citylist);
                lstSociety.setAdapter(societyAdapter);
                societyAdapter.notifyDataSetChanged();
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        societyAdapter.filter(text);
                        societyAdapter.notifyDataSetChanged();

                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The field text comes from `city_title_g` for "gu" and `city_title` for
                        // "en"; for any other language code the text is left as it was but the id
                        // below is still stored.
                        if(session.getLanguage_code().equals("gu"))
                        {
                            if (isSelectHospitalForm){
                                mobile.setText(citylist.get(position).city_title_g);
                            }else{
                                mobile.setText(citylist.get(position).city_title_g);
                            }
                        }
                        if(session.getLanguage_code().equals("en"))
                        {
                            if (isSelectHospitalForm){
                                mobile.setText(citylist.get(position).city_title);
                            }else{
                                mobile.setText(citylist.get(position).city_title);
                            }
                        }
                        districtId = citylist.get(position).city_id;
                        dialog.dismiss();
                    }
                });
            }
        }


        else if (type.equals("state")) {
            // An empty state list closes the dialog with a toast; a null one leaves it open
            // without an adapter.
            stateList = new GetCategory().getState(Result);
            if (stateList != null) {

                if (stateList.size() == 0) {
                    Toast.makeText(Login.this,"No any city available.",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                Temp.print("list item size :" + stateList.size());

                final StateAdapter societyAdapter = new StateAdapter(Login.this, stateList);
                lstSociety.setAdapter(societyAdapter);
                societyAdapter.notifyDataSetChanged();
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        societyAdapter.filter(text);
                        societyAdapter.notifyDataSetChanged();

                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The language checks here have empty branches, so a tap stores only the
                        // state id and closes the dialog.
                        if(session.getLanguage_code().equals("en")) {
                            if (isSelectHospitalForm){
                            }else{
                            }
                        }
                        if(session.getLanguage_code().equals("gu")) {
                            if (isSelectHospitalForm) {
                            } else {
                            }
                        }
                        stateid = stateList.get(position).state_id;
                        dialog.dismiss();
                    }
                });
            }
        }


        else {
            // Reached for type "city" from `getCityList`; it fills the district field that the
            // login check reads and sets `city_id`, the id `APicall` sends.
            citylist = new GetCategory().getCity(Result);
            if (citylist != null) {
                Temp.print("list item size :" + citylist.size());

                final CityAdapter societyAdapter = new CityAdapter(Login.this, citylist);
                lstSociety.setAdapter(societyAdapter);
                societyAdapter.notifyDataSetChanged();
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        societyAdapter.filter(text);
                        societyAdapter.notifyDataSetChanged();

                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same language rule as the District branch: "gu" shows the Gujarati title
                        // and "en" the English one, and any other code leaves the field text as it
                        // was.
                        if(session.getLanguage_code().equals("gu"))
                        {
                            if (isSelectHospitalForm){
                                mobile.setText(citylist.get(position).city_title_g);
                            }else{
                                mobile.setText(citylist.get(position).city_title_g);
                            }
                        }
                        if(session.getLanguage_code().equals("en"))
                        {
                            if (isSelectHospitalForm){
                                mobile.setText(citylist.get(position).city_title);
                            }else{
                                mobile.setText(citylist.get(position).city_title);
                            }
                        }
                        // Set even when no title was written, so `city_id` can change while the
                        // visible field text does not.
                        city_id = citylist.get(position).city_id;
                        dialog.dismiss();
                    }
                });
            }
        }
    }



    /**
     * Inflates the custom bar layout, hides its main container along with the back, menu and skip
     * views, and keeps the title and skip views in fields with this activity as the skip listener.
     */
    private void setActionBar() {
        getSupportActionBar();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View mCustomView = mInflater.inflate(R.layout.activity_action_bar_, null);
        mCustomView.setLayoutParams(params);
        RelativeLayout mActionBar_main = (RelativeLayout) mCustomView.findViewById(R.id.activity_action_bar_);
        mActionBar_main.setVisibility(View.GONE);
        tvTitle = (TextView) mCustomView.findViewById(R.id.tv_app_name);
        tv_skip = (TextView) mCustomView.findViewById(R.id.skip);

        image_back = (ImageView) mCustomView.findViewById(R.id.iv_back);
        image_navigation = (ImageView) mCustomView.findViewById(R.id.iv_nav_open);
        tv_skip.setOnClickListener(this);
        tvTitle.setText("Login");

        image_navigation.setVisibility(View.GONE);
        tv_skip.setVisibility(View.GONE);
        image_back.setVisibility(View.GONE);
        rlActionBar = mCustomView.findViewById(R.id.activity_action_bar_);

        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);


    }

    /**
     * Posts a mobile and password to the login endpoint. On status "1" it copies the user fields
     * from `result` into the `UserDetail` preferences and moves on; on status "0" it shows the
     * server's `error` text in an alert.
     */
    private void dologin(String mobile, String pass) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("pass", pass);
        AppController.getInstance().client.post(Config.LOGIN, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strReponse = new String(responseBody);
                Temp.print("login responce is :" + strReponse);

                try {

                    JSONObject obj = new JSONObject(strReponse);

                    // Any other status is ignored, and a missing key or bad JSON is caught and
                    // only printed, so the screen stays as it is.
                    if (obj.getString("status").equals("1")) {

                        JSONObject jsonObject1 = obj.getJSONObject("result");
                        String str_username = jsonObject1.getString("u_name");
                        String str_userid = jsonObject1.getString("u_id");
                        String str_mobile = jsonObject1.getString("u_mobile");
                        String str_password = jsonObject1.getString("password");
                        String str_address = jsonObject1.getString("u_address");
                        String str_cityid = jsonObject1.getString("city_id");
                        String str_cityname = jsonObject1.getString("city_title");
                        String str_email = jsonObject1.getString("u_email");
                        String str_pinocde=jsonObject1.getString("u_pincode");


                        Temp.print("is login :" + AppController.getInstance().isLogin);
                        Temp.print("str_userid  :" + jsonObject1.getString("u_id"));

                        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
                        ed = sp.edit();
                        // The login marker is stored as the fixed string "user_is_login" under the
                        // `islogin` key, next to the profile fields.
                        ed.putString(getResources().getString(R.string.islogin), "user_is_login");
                        ed.putString(getResources().getString(R.string.user_id), str_userid);
                        ed.putString(getResources().getString(R.string.Name), str_username);
                        ed.putString(getResources().getString(R.string.Phone), str_mobile);
                        ed.putString(getResources().getString(R.string.userpassword), str_password);
                        ed.putString(getResources().getString(R.string.Address),  str_address);
                        ed.putString(getResources().getString(R.string.city_id), str_cityid);
                        ed.putString(getResources().getString(R.string.city_title), str_cityname);
                        ed.putString(getResources().getString(R.string.u_email),  str_email);
                        ed.putString(getResources().getString(R.string.u_pincode), str_pinocde);

                        // `commit` writes synchronously, so the stored values are in place before
                        // the next screen starts.
                        ed.commit();

                        Temp.print("userMobile  :" + str_mobile);
                        // Replaces this screen with the main drawer screen, so the user does not
                        // come back here on back.
                        RedirectNextPage();




                    } else if (obj.getString("status").equals("0")) {
                        String getMessage = obj.getString("error");
                        showAlerDailog(getMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing())
                    pDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
            }
        });
    }
    /**
     * Titled login-failure alert whose OK button clears both the district and mobile fields, so
     * the form starts over.
     */
    private void showAlerDailog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);

        builder.setTitle(getResources().getString(R.string.login_fail));

        builder.setMessage(message);

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mobile.setText("");
                edt_mobile.setText("");
            }

        });

        alertDialog = builder.create();

        // Outside taps do not dismiss the alert, but OK does.
        alertDialog.setCanceledOnTouchOutside(false);


        alertDialog.show();
        // The positive button is read after `show()`, once the dialog's buttons exist, and is
        // recoloured black.
        Button buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonOk.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * Opens a forgot-password dialog that accepts either an email or a phone number and, when
     * either is valid, sends it through `Getpassword` and closes.
     */
    private void Forgot_pass(){
        // A local dialog, separate from the `dialog` field, so the district list dialog is not
        // touched.
        final Dialog dialog = new Dialog(Login.this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        dialog.setContentView(R.layout.layout_forgot_password);
        TextView tv_sendpass = (TextView) dialog.findViewById(R.id.tv_send_pass);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        EditText edt_mobileno = (EditText) dialog.findViewById(R.id.edt_mobileno);

        dialog.findViewById(R.id.tv_send_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt_mobile=edt_mobileno.getText().toString();
                if(txt_mobile.length()>0){
                    if(isEmailValid(txt_mobile)){
                        Getpassword(txt_mobile);
                        dialog.dismiss();
                    }else if (isValidMobile(txt_mobile)){
                        Getpassword(txt_mobile);
                        dialog.dismiss();
                    }else {
                        edt_mobileno.setError("Please Enter Valid Mobile Number or Email");
                    }
                }else {
                    edt_mobileno.setError("Please Enter Mobile Number or Email");
                }
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Uses Android's loose phone pattern, which accepts digits with spacing and symbols such as
     * "+" or "-", not a fixed length.
     */
    private boolean isValidMobile(String phone) {
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }
    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Alert used when the password request returns status "0"; OK clears the district field, and
     * outside taps are ignored.
     */
    private void showForgotALert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mobile.setText("");
            }
        });

        alertDialog = builder.create();

        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }



    /**
     * Posts the entered text under the `mobile` key whether it is a number or an email. On status
     * "1" it maps `result` to `userdetail` objects with Jackson and shows the server message
     * followed by a fixed toast.
     */
    private void Getpassword(String mobile) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);

        AppController.getInstance().client.post(Config.Forgot_pass, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strResponce = new String(responseBody);

                Temp.print("get pass :"+strResponce);



                try {

                    JSONObject jobj=new JSONObject(strResponce);

                    // Any status other than "1" or "0" is ignored, and JSON or mapping errors are
                    // caught and printed with no message shown.
                    if (jobj.getString("status").equals("1")) {

                        JSONArray jarray=jobj.getJSONArray("result");
                        ObjectMapper mapper=new ObjectMapper();
                        ArrayList<userdetail> userdetailArrayList=mapper.readValue(jarray.toString(),mapper.getTypeFactory().constructCollectionType(List.class,userdetail.class));
                        // `get(0)` throws on an empty `result` array; the catch below then
                        // swallows it, so neither toast appears.
                        String pass= userdetailArrayList.get(0).password;
                        String mobile=userdetailArrayList.get(0).u_mobile;
                        // The success text is read from the `error` key as well; the server uses
                        // that key for both outcomes.
                        String getMessage = jobj.getString("error");

                        Toast.makeText(Login.this,""+getMessage,Toast.LENGTH_SHORT).show();
                        get_toast();

                    } else if (jobj.getString("status").equals("0")) {
                        String getMessage = jobj.getString("error");
                        showForgotALert(getMessage);
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing())
                    pDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the shared loading dialog only if it is showing at the end of the request.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }
    /**
     * Long toast telling the user the password was sent to the registered mobile number.
     */
    private void get_toast(){
        Toast toast= Toast.makeText(getApplicationContext(),
                getApplicationContext().getString(R.string.Your_Password_send_in_your_Register_Mobile_Number), Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Fires a GET request built from the given password and mobile; every callback only logs its
     * stage and the response body is not read.
     */
    private void Sendpassword(String pass , String mobile) {
        AppController.getInstance().client.get("http://sms.example/WebSMSS/SMSSenders.aspx?UserID=YOUR_SMS_USER_ID&UserPass=YOUR_SMS_PASSWORD&Message=Your Password for SampleShop is " + pass + "&MobileNo=" + mobile + "&GSMID=YOUR_SENDER_ID",  new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                Temp.print("onStart...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Temp.print("onSuccess...");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("onfailer...");
            }

            @Override
            public void onRetry(int retryNo) {
                Temp.print("onretry...");
            }
        });
    }

    /**
     * Starts the drawer screen and finishes this one, so back from there does not come back to
     * login.
     */
    private void RedirectNextPage(){

        startActivity(new Intent(Login.this,NavigationDrawer.class));
        finish();
    }





    /**
     * Handles the signup, dealer inquiry, login, forgot-password and skip views; the skip case
     * applies only when `setActionBar` has bound that view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_page:
                startActivity(new Intent(Login.this, Signup.class));
                break;
            case R.id.register_page:
                startActivity(new Intent(Login.this, DealerInquiry.class));
                break;
            case R.id.button_login:
                mobile.setError(null);
                // Clears any earlier error on the district field before the new check.
                String state = mobile.getText().toString();

                // A district must be picked first; the field can only get text from the list
                // dialog, and that same pick sets `city_id`.
                if (state.isEmpty()) {
                    Toast.makeText(activity, "Please Select District", Toast.LENGTH_SHORT).show();
                    mobile.setError("Eror");
                } else if (edt_mobile.getText().toString().length() < 10) {
                    Toast.makeText(activity, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                    edt_mobile.setError(getResources().getString(R.string.Please_Enter_10_Digit_Mobile_Number));
                } else {
                    // The loading dialog is shown here, before the request starts, so `APicall`'s
                    // `onFinish` finds it showing and hides it.
                    pDialog.show();
                    APicall();

                }
                break;

            case R.id.tv_forgot_pass:
                Forgot_pass();
                break;
            case R.id.skip:
                Intent i=new Intent(Login.this,NavigationDrawer.class);
                startActivity(i);
                break;
            default:
                break;
        }

    }
    /**
     * Posts the picked `city_id`, the typed mobile and the current language code to the login
     * endpoint. On status "1" it stores the city id, toasts the localized message and opens the
     * code screen; on any other status it toasts the server's `error` text.
     */
    private void APicall() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("city_id", city_id);
        requestParams.put("mobile", edt_mobile.getText().toString());
        requestParams.put("u_language",session.getLanguage_code());


        AppController.getInstance().client.post(Config.LOGIN, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strReponse = new String(responseBody);
                try {
                    JSONObject jobj = new JSONObject(strReponse);
                    if (jobj.getString("status").equals("1")) {


                        message = jobj.getString("error");
                        // `getString` throws if `error_g` is missing, and the catch below then
                        // skips the toast and the code screen.
                        String message_gu=jobj.getString("error_g");
                        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
                        ed = sp.edit();
                        // Only the city id is saved at this stage, through a synchronous commit;
                        // the user profile is not written here.
                        ed.putString(getResources().getString(R.string.city_id), city_id);
                        ed.commit();
                        // "gu" shows the Gujarati message and every other language code shows the
                        // `error` text.
                        if(session.getLanguage_code().equals("gu")) {
                            Toast.makeText(activity, "" + message_gu, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                        }

                         // The mobile number goes to `OtpVarification` under the extra key "key";
                         // this screen is not finished, so back from there returns here.
                         Intent info=new Intent(getApplicationContext(),OtpVarification.class);
                         info.putExtra("key",edt_mobile.getText().toString());
                         startActivity(info);

                    } else {
                        String getMessage = jobj.getString("error");
                        Toast.makeText(activity, "" + getMessage, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("On Failer call..");
                // On network failure a long toast asks the user to check the connection and retry.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) pDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Same rule as the other requests: the loading dialog is hidden only if it is
                // still showing.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
            }
        });

    }

    /**
     * Needs two back presses within 2000 ms to leave. Presses at 0 s and 1.5 s exit, while presses
     * at 0 s and 2.5 s only show the toast again, because the posted runnable has already reset
     * the flag.
     */
    @Override

    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // The base call finishes this activity, and the home intent then brings the launcher
            // to the front.
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast toast= Toast.makeText(getApplicationContext(),
                getApplicationContext().getString(R.string.Please_press_back_again_to_exit), Toast.LENGTH_LONG);
        toast.show();
        // The reset runs on the main thread through a Handler created there, so it never overlaps
        // the press handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

}
