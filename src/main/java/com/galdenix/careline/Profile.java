/*
 * Shows and edits the signed-in user's profile. On creation it applies the saved language, styles
 * the form with a bundled font, and posts the stored user id to the check-user endpoint. When that
 * request ends, the fields are filled from the fetched values, the custom action bar is built and
 * the city list is loaded in the background. Tapping the district or area field opens a searchable
 * list dialog; the pick writes m_city_id or m_area_id and clears the fields that depend on it. The
 * update button checks the form from top to bottom, posts the m_ fields to the update endpoint and
 * shows the server's message before moving to NavigationDrawer.
 */
package com.galdenix.careline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mit.mitsutils.MitsUtils;
import com.galdenix.careline.adapter.CityAdapter;
import com.galdenix.careline.adapter.SocietyAdapter;
import com.galdenix.careline.bean.City;
import com.galdenix.careline.bean.Citylist;
import com.galdenix.careline.bean.Society;
import com.galdenix.careline.jsonparsing.GetCategory;
import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles taps from the area field, the back
 * icon of the custom action bar and the update button.
 */
public class Profile extends AppCompatActivity implements View.OnClickListener {

    /**
     * edt_dis and edt_area are made non-focusable in onCreate, so they act as pickers rather than
     * typed fields. edtArea holds the free-text village sent as u_area_village. edtsearch is
     * rebound to the search box of whichever list dialog was opened last.
     */
    private EditText edt_name, edt_address, edt_area, edt_pincode, edt_dis, edtsearch, edt_email, edtArea;
    /**
     * The mobile number sits in a TextView, so it is shown but not typed into. Its text is still
     * read back and sent as u_mobile on update.
     */
    private TextView edt_mobile;
    private SharedPreferences sp;
    /**
     * userid is read from the UserDetail preferences with "" as the default. soc_id is set to the
     * same area id as m_area_id when an area is picked.
     */
    private String userid, soc_id;
    String are_id;
    /**
     * One Dialog reference is shared by the district and area pickers. Each open replaces it, and
     * the item-click handlers dismiss whatever it points to at that moment.
     */
    private Dialog dialog;
    private View rlActionBar;
    private TextView update;
    /**
     * listView is bound by the area dialog and lstSociety by the district dialog. Both come from
     * the same dialog_society layout and the same lstSociety id.
     */
    private ListView listView, lstSociety;
    private ProgressDialog pDialog;
    Activity activity;
    private boolean isfirst = false;
    /**
     * Replaced with the parsed district list on each district response. Positions from the
     * district list's item clicks index into this list.
     */
    private ArrayList<City> citylist = new ArrayList<>();
    private TextInputLayout inputLayoutname, inputLayoutPassword, inputLayoutconfPassword, inputLayoutmobile, inputLayoutsoc, inputLayoutAddress;
    private String cityid;
    private ArrayList<Society> societyList;
    ArrayList<Citylist> citylistArrayList;
    private SharedPreferences.Editor ed;
    private Typeface typeface;
    Locale mLocale;
    SessionManager session;
    /**
     * The m_ values start from the check-user response and are then overwritten by list picks and
     * form text before an update is posted. The _g titles are shown when the language code is
     * "gu". error_e and error_g hold the two messages returned by a successful update.
     */
    String m_user_name, m_mobile, m_email, m_city_id, m_city_name, m_area_id, m_area_name, m_address, m_pincode, ctitle, error_e, error_g, m_city_name_g, m_area_name_g, m_area_village;
    /**
     * Index, in the background-loaded city list, of the city whose id equals m_city_id. It stays
     * at its previous value (0 at first) if no id matches.
     */
    int city_position;
    /**
     * Set to "yes" by getCity for every city parsed, so it is non-null only when at least one city
     * arrived.
     */
    String isfirsttime;
    ImageView img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // The session's language becomes the default locale and is pushed into the base resources
        // before setContentView. That way the layout and every getString call resolve in that
        // language; doing it after inflation would leave the first screen in the old locale.
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration configuration = new Configuration();
        configuration.locale = mLocale;
        typeface = Typeface.createFromAsset(Profile.this.getAssets(), "font/Chalkboard Bold.ttf");
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.layout_profile);
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the default
        // bar. Any exception here is printed and ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ADJUST_PAN shifts the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // One non-cancelable progress dialog is reused by every request on this screen.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(Profile.this.getResources().getString(R.string.loading));
        pDialog.setCancelable(false);
        activity = this;
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);

        // The default "" is what gets posted as u_id when no id was saved.
        userid = sp.getString(getResources().getString(R.string.user_id), "");
        img = (ImageView) findViewById(R.id.imgspin);
        inputLayoutname = (TextInputLayout) findViewById(R.id.ll_name);
        inputLayoutname.setTypeface(typeface);
        TextInputLayout inputLayoutemail = (TextInputLayout) findViewById(R.id.ll_email);
        inputLayoutemail.setTypeface(typeface);
        TextInputLayout edt_areaName = (TextInputLayout) findViewById(R.id.inputarea);
        edt_areaName.setTypeface(typeface);
        TextInputLayout dis = (TextInputLayout) findViewById(R.id.dis);
        dis.setTypeface(typeface);
        TextInputLayout inputLayoutpincode = (TextInputLayout) findViewById(R.id.ll_pincode);
        inputLayoutpincode.setTypeface(typeface);
        inputLayoutmobile = (TextInputLayout) findViewById(R.id.ll_mobile_no);
        inputLayoutmobile.setTypeface(typeface);
        inputLayoutAddress = (TextInputLayout) findViewById(R.id.ll_address);
        inputLayoutAddress.setTypeface(typeface);
        inputLayoutsoc = (TextInputLayout) findViewById(R.id.ll_soc);
        inputLayoutsoc.setTypeface(typeface);
        update = (TextView) findViewById(R.id.text_update);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile = (TextView) findViewById(R.id.edt_mobileno);
        edt_area = (EditText) findViewById(R.id.edt_area1);
        edtArea = (EditText) findViewById(R.id.inputareaEdt);
        edtArea.setTypeface(typeface);
        // ll_soc is the same view cast to TextInputLayout above. The cast to LinearLayout works
        // because TextInputLayout extends LinearLayout.
        ll_society = (LinearLayout) findViewById(R.id.ll_soc);
        edt_email = (EditText) findViewById(R.id.edt_email);
        // Non-focusable, so a tap reaches onClick and opens the area dialog instead of raising the
        // keyboard.
        edt_area.setOnClickListener(this);
        edt_area.setFocusable(false);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        edt_dis = (EditText) findViewById(R.id.edt_new);
        TextView areaName = (TextView) findViewById(R.id.edt_text);
        areaName.setTypeface(typeface);
        update.setTypeface(typeface);
        edt_address.setTypeface(typeface);
        edt_name.setTypeface(typeface);
        edt_area.setTypeface(typeface);
        edt_pincode.setTypeface(typeface);
        edt_dis.setTypeface(typeface);
        edt_email.setTypeface(typeface);
        edt_mobile.setTypeface(typeface);
        // In beforeTextChanged the fourth argument is the length of the text about to be inserted.
        // Typing one letter (old count 0, new length 1) clears the address and pincode. A deletion
        // (length 0) or a two-character paste does not. A programmatic setText of a one-character
        // value also matches.
        edtArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int count) {

                if (count == 1) {
                    edt_address.setText("");
                    edt_pincode.setText("");
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Fires before any change to the address, typed or set in code, and empties the pincode.
        // setUserDetail therefore sets the pincode after the address, or the loaded pincode would
        // be wiped.
        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edt_pincode.setText("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_dis.setFocusable(false);
        // The spinner is shown here and dismissed in getDistrictList's onFinish, whether the
        // request succeeds or fails.
        edt_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pDialog.show();
                showDistrictDialog();
            }
        });
        update.setOnClickListener(this);
        check_User();
    }

    /**
     * The list and search views are bound before the request starts, so initlist can fill them
     * when the response arrives. The dialog is shown at once and stays empty until then.
     */
    private void showDistrictDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        getDistrictList();
        dialog.show();
    }

    private void getDistrictList() {
        RequestParams params = new RequestParams();
        // The state id is the fixed value "1", the same one getCity sends.
        params.put("state_id", "1");
        AppController.getInstance().client.post(Config.CITY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                // new String(byte[]) decodes with the platform default charset.
                String response = new String(responseBody);
                Temp.print("responce is :" + response);
                // The tag must equal "District" exactly, since initlist compares it
                // case-sensitively to choose its branch.
                initlist(response, "District");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("onFailure...");
                // On failure only a toast appears; the already-shown dialog stays open with no
                // rows.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // onFinish runs after both onSuccess and onFailure, so the spinner from the
                // edt_dis tap is always closed.
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Posts the saved user id and, on status "1", copies the profile into the m_ fields. Status
     * "0" makes the user log in again. onFinish then fills the form, sets up the action bar and
     * starts getCity, in that order.
     */
    private void check_User() {
        pDialog.show();
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
        // This local shadows the field but is read from the same preference key, so both hold the
        // same id.
        String userid = sp.getString(getResources().getString(R.string.user_id), "");

        RequestParams params = new RequestParams();
        params.put("u_id", userid);
        AppController.getInstance().client.post(Config.CHECK_USER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);

                try {
                    JSONObject jResult = new JSONObject(response);
                    // getString throws on a missing key, so the copy stops at the first absent
                    // field. The fields before it keep their new values and the later ones keep
                    // their old values (null on first load).
                    if (jResult.getString("status").equals("1")) {

                        JSONObject result = new JSONObject(jResult.getString("result"));
                        m_user_name = result.getString("u_name");
                        m_mobile = result.getString("u_mobile");
                        m_email = result.getString("u_email");
                        m_city_id = result.getString("city_id");
                        m_city_name = result.getString("city_title");
                        m_city_name_g = result.getString("city_title_g");
                        m_area_id = result.getString("u_area");
                        m_area_name = result.getString("area_title");
                        m_area_name_g = result.getString("area_title_g");
                        m_address = result.getString("u_address");
                        m_pincode = result.getString("u_pincode");
                        m_area_village = result.getString("u_area_village");
                    } else if (jResult.getString("status").equals("0")) {
                        jResult.getString("error");
                        ShowdialogLogin();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();

                if ((pDialog != null) && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            // Runs after success and after failure alike, so the form, action bar and city fetch
            // are set up even when the request failed. In that case they use whatever m_ values
            // are already present.
            @Override
            public void onFinish() {
                super.onFinish();
                if ((pDialog != null) && pDialog.isShowing()) {
                    // hide keeps the shared progress dialog alive for reuse by later requests.
                    pDialog.hide();
                }


                setUserDetail();

                SetFocus();
                setActionBar();

                // getCity comes last because its loop compares each city id with the m_city_id
                // just loaded.
                getCity();
            }
        });
    }

    /**
     * The dialog is non-cancelable, so the login button is the only way out of it. The message is
     * English when the language code is "en" and the non-English text for any other code.
     */
    private void ShowdialogLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        if (session.getLanguage_code().equals("en")) {
            builder.setMessage("We don't have your detail please login again.");
        } else {
            builder.setMessage("અમારી પાસે તમારી વિગતો નથી, કૃપા કરીને ફરી લૉગિન કરો.");

        }

        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
                ed = sp.edit();
                // Marks the session as logged out. commit writes synchronously, so the flag is
                // stored before Login starts and this screen finishes.
                ed.putString(getResources().getString(R.string.islogin), "logout");
                ed.commit();

                Intent intent = new Intent(Profile.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
        builder.show();

    }

    /**
     * The two language checks differ. The district uses the _g title only for "gu", while the area
     * uses it for every code except "en". For example, a code of "hi" would show the English
     * district with the _g area.
     */
    private void setUserDetail() {
        edt_address.setText(m_address);
        edt_name.setText(m_user_name);


        if (session.getLanguage_code().equals("gu")) {
            edt_mobile.setText(m_mobile);
            edt_dis.setText(m_city_name_g);
        } else {
            edt_mobile.setText(m_mobile);
            edt_dis.setText(m_city_name);
        }

        if (session.getLanguage_code().equals("en")) {
            edt_area.setText(m_area_name);
        } else {
            edt_area.setText(m_area_name_g);
        }
        // The pincode is set after the address, because the address watcher empties the pincode on
        // every address change.
        edt_pincode.setText(m_pincode);
        edt_email.setText(m_email);
        // Set last; through edtArea's watcher, a one-character village value would also empty the
        // address and pincode set above.
        edtArea.setText(m_area_village);
    }

    /**
     * Rebuilds citylistArrayList off the UI thread and records city_position for the current
     * m_city_id. onPostExecute does nothing further, so the results stay in the fields.
     */
    private void getCity() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread, so the list exists before doInBackground
                // starts adding to it.
                citylistArrayList = new ArrayList();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("state_id", "1");
                    String responseStr = MitsUtils.readJSONServiceUsingPOST(Config.CITY_LIST, map);
                    // A null response leaves the list empty and city_position unchanged.
                    if (responseStr == null) {

                    } else {
                        try {

                            JSONObject jObject = new JSONObject(responseStr);
                            JSONArray jsonArray = jObject.getJSONArray("result");
                            citylistArrayList.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Citylist _citylist = new Citylist();

                                _citylist.setId(jsonObject.getString("city_id"));
                                _citylist.setCitytitle(jsonObject.getString("city_title"));
                                _citylist.setCity_title_g(jsonObject.getString("city_title_g"));
                                citylistArrayList.add(_citylist);

                                // For example, with ids "4", "7", "9" and m_city_id "7",
                                // city_position becomes 1. If there are duplicate ids, the last
                                // match wins.
                                if (m_city_id.equals(jsonObject.getString("city_id"))) {
                                    city_position = i;
                                }

                                isfirsttime = "yes";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);


            }
        }.execute();
    }

    private LinearLayout ll_society;

    /**
     * Posts the current m_city_id, so the areas listed always belong to the district chosen last
     * (or loaded), not to the text shown.
     */
    private void getSocietyList() {
        RequestParams params = new RequestParams();

        params.put("city_id", m_city_id);
        Temp.print("CITY_ID" + m_city_id);
        AppController.getInstance().client.post(Config.SOCIETY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String response = new String(responseBody);
                Temp.print("responce is :" + response);
                // The tag "society" selects the area branch of initlist.
                initlist(response, "society");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
     * Parses the response with GetCategory and binds the result to the open dialog, choosing the
     * branch by tag. A null parse result leaves the dialog empty. Each call adds a new search
     * watcher, but it is attached to the search box of the dialog just created.
     */
    private void initlist(String response, String issociety) {
        if (issociety.equals("society")) {
            societyList = new GetCategory().getSociety(response);
            if (societyList != null) {

                Temp.print("list item size :" + societyList.size());
                final SocietyAdapter societyAdapter = new SocietyAdapter(getApplicationContext(), societyList);

                listView.setAdapter(societyAdapter);
                societyAdapter.notifyDataSetChanged();

                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence c, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Lower-cased with the default locale, which onCreate set from the session
                        // language.
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        societyAdapter.filter(text);

                    }
                });


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The position indexes societyList as parsed, and the id stored here is
                        // what UpdateProfile sends as u_area.
                        m_area_id = societyList.get(i).area_id;
                        // Only "gu" and "en" update the shown title; any other code keeps the old
                        // text while the id still changes.
                        if (session.getLanguage_code().equals("gu")) {
                            edt_area.setText(societyList.get(i).area_title_g);
                        }
                        if (session.getLanguage_code().equals("en")) {
                            edt_area.setText(societyList.get(i).area_title);
                        }

                        soc_id = societyList.get(i).area_id;
                        dialog.dismiss();
                        // The pincode, address and village belong to the previous area, so they
                        // are cleared once a new one is chosen.
                        edt_pincode.setText("");
                        edt_address.setText("");
                        edtArea.setText("");
                    }
                });
            }
        } else if (issociety.equals("District")) {
            citylist = new GetCategory().getCity(response);
            if (citylist != null) {
                Temp.print("list item size :" + citylist.size());
                final CityAdapter societyAdapter = new CityAdapter(this, citylist);
                lstSociety.setAdapter(societyAdapter);
                societyAdapter.notifyDataSetChanged();

                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        societyAdapter.filter(text);
                        // notifyDataSetChanged after the filter redraws the list with the filtered
                        // rows.
                        societyAdapter.notifyDataSetChanged();
                    }
                });

                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A new district invalidates the area, so below the area text and
                        // m_area_id are emptied. UpdateProfile then rejects the form until an area
                        // from the new district is picked.
                        m_city_id = citylist.get(i).city_id;

                        if (session.getLanguage_code().equals("gu")) {
                            edt_dis.setText(citylist.get(i).city_title_g);
                        }
                        if (session.getLanguage_code().equals("en")) {
                            edt_dis.setText(citylist.get(i).city_title);
                        }

                        String city_id = citylist.get(i).city_id;
                        dialog.dismiss();
                        edt_area.setText("");
                        edt_pincode.setText("");
                        edt_address.setText("");
                        edtArea.setText("");
                        m_area_id = "";
                    }
                });
            }
        }
    }

    /**
     * Mirrors showDistrictDialog but binds listView and requests areas for m_city_id. No progress
     * dialog is shown for this request.
     */
    private void showSocietyDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        listView = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        getSocietyList();
        dialog.show();
    }

    /**
     * The checks run in nested order: name longer than 2 characters, district set, area set,
     * village set, address longer than 3 characters. Only the first failing field gets an error
     * and focus. For example, "Al" fails and "Ali" passes; "1 A" fails and "12 A" passes.
     */
    private void UpdateProfile() {


        boolean cancel = false;
        // Only the district and area errors are cleared here; errors on other fields stay until
        // those fields are edited or set again.
        edt_dis.setError(null);
        edt_area.setError(null);

        String name, district, area, address, village;

        name = edt_name.getText().toString();
        if (name.length() > 2) {
            district = edt_dis.getText().toString();

            if (!district.isEmpty()) {

                area = edt_area.getText().toString();
                if (!area.isEmpty()) {
                    village = edtArea.getText().toString();
                    if (!village.isEmpty()) {
                        address = edt_address.getText().toString();
                        if (address.length() > 3) {
                            cancel = false;
                        } else {

                            cancel = true;
                            // Both branches set the same resource, which already resolves to the
                            // session language through the locale set in onCreate.
                            if (session.getLanguage_code().equals("en")) {
                                edt_address.setError(getResources().getString(R.string.Please_Enter_valid_address));
                                edt_address.requestFocus();
                            } else {
                                edt_address.setError(getResources().getString(R.string.Please_Enter_valid_address));
                                edt_address.requestFocus();
                            }
                        }
                    } else {
                        cancel = true;

                        if (session.getLanguage_code().equals("en")) {
                            edtArea.setError(getResources().getString(R.string.Area_Validation));
                            edtArea.requestFocus();
                        } else {
                            edtArea.setError(getResources().getString(R.string.Area_Validation));
                            edtArea.requestFocus();
                        }
                    }
                } else {

                    cancel = true;
                    if (session.getLanguage_code().equals("en")) {
                        // The empty-area message is written inline: English when the code is "en"
                        // and the non-English text otherwise.
                        edt_area.setError("Please Select City");
                        Toast.makeText(activity, "Please Select City", Toast.LENGTH_SHORT).show();
                        edt_area.requestFocus();
                    } else {
                        edt_area.setError("કૃપા કરીને શહેર પસંદ કરો");

                        Toast.makeText(activity, "કૃપા કરીને શહેર પસંદ કરો", Toast.LENGTH_SHORT).show();
                        edt_area.requestFocus();
                    }
                }
            } else {

                cancel = true;
                if (session.getLanguage_code().equals("en")) {
                    edt_dis.setError("Please Select District");
                    edt_dis.requestFocus();
                } else {
                    edt_dis.setError("કૃપા કરીને જિલ્લાે પસંદ કરો");
                    edt_dis.requestFocus();
                }

            }

        } else {
            cancel = true;
            if (session.getLanguage_code().equals("en")) {
                edt_name.setError(getResources().getString(R.string.Name_validation));
                edt_name.requestFocus();
            } else {
                edt_name.setError(getResources().getString(R.string.Name_validation));
                edt_name.requestFocus();
            }
        }

        // The area and city ids come from the last pick or the loaded profile, not from the shown
        // text. Email and pincode are not checked locally; the server checks them.
        if (cancel == false) {

            m_user_name = edt_name.getText().toString();
            m_mobile = edt_mobile.getText().toString();
            m_address = edt_address.getText().toString();
            m_email = edt_email.getText().toString();
            m_pincode = edt_pincode.getText().toString();
            m_area_village = edtArea.getText().toString();

            RequestParams param = new RequestParams();
            param.put("u_id", userid);
            param.put("u_name", m_user_name);
            param.put("u_mobile", m_mobile);
            param.put("u_address", m_address);
            param.put("u_area", m_area_id);
            param.put("u_city", m_city_id);
            param.put("u_email", m_email);
            param.put("u_pincode", m_pincode);
            param.put("u_area_village", m_area_village);
            AppController.getInstance().client.post(Config.Update_Profile, param, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    Temp.print("TAG", "responce :" + response);
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // Status "1" stores both language versions of the server message for
                        // Showdialog.
                        if (jobj.getString("status").equals("1")) {
                            error_e = jobj.getString("error_e");
                            error_g = jobj.getString("error_g");
                            update_profile();

                        } else if (jobj.getString("status").equals("0")) {
                            String error = jobj.getString("error");
                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            // Only these two exact English messages map to field errors; any other
                            // error text is just shown in the toast.
                            if (error.equals("Please enter valid Email ID")) {
                                edt_email.setError(getResources().getString(R.string.Email_validation));
                                edt_email.requestFocus();
                            }

                            if (error.equals("Please enter valid pincode")) {
                                edt_pincode.setError(getResources().getString(R.string.Validpincode));
                                edt_pincode.requestFocus();
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
                }


                @Override
                public void onStart() {
                    super.onStart();

                    if ((pDialog != null) && pDialog.isShowing()) {
                        pDialog.show();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if ((pDialog != null) && pDialog.isShowing()) {
                        pDialog.hide();
                    }
                }
            });
        }

    }

    /**
     * Only delegates to Showdialog, which reads error_e and error_g set just before the call.
     */
    private void update_profile() {

        Showdialog();

    }

    /**
     * The message follows the same "en"-versus-other rule as the login dialog. The builder is left
     * cancelable, so back dismisses it and stays on the form. OK opens NavigationDrawer and
     * finishes this screen so back does not return to it.
     */
    private void Showdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);



        if (session.getLanguage_code().equals("en")){
            builder.setMessage(error_e);
        }else {
            builder.setMessage(error_g);
        }


        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Profile.this, NavigationDrawer.class);
                startActivity(i);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Replaces the action bar with a custom view that has a title and a back icon. The back icon
     * is routed to onClick, which finishes the screen. It is called from check_User's onFinish, so
     * the bar appears only after that request ends.
     */
    private void setActionBar() {
        ActionBar actionBar = this.getSupportActionBar();
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = inflater.inflate(R.layout.activity_action_bar_, null);
        v.setLayoutParams(lp);
        TextView tv_app_name = (TextView) v.findViewById(R.id.tv_app_name);
        TextView skip = (TextView) v.findViewById(R.id.skip);

        ImageView iv_back = (ImageView) v.findViewById(R.id.iv_back);
        ImageView nav_open = (ImageView) v.findViewById(R.id.iv_nav_open);
        nav_open.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_app_name.setText(getResources().getString(R.string.my_profile));
        tv_app_name.setTypeface(typeface);
        rlActionBar = (View) v.findViewById(R.id.activity_action_bar_);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(v);
        // After setCustomView the inflated view's parent is the Toolbar. Zero insets let the
        // custom view span its full width.
        Toolbar parent = (Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    /**
     * R.id.edt_area1 opens the area picker, iv_back closes the screen and text_update runs the
     * validation and save.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.edt_area1:
                showSocietyDialog();
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.text_update:
                UpdateProfile();
                break;


        }
    }

    private void SetFocus() {
    }
}
