/*
 * Shows the hospitals for the user's city and lets the user search them by keyword. On start it
 * reads the saved user id and calls check_user, which fills the m_* profile fields from the
 * server. That request's onFinish always starts Get_hospital_list, which sends m_mobile and
 * m_city_id, so the list load depends on that first call. A search, from the button or the
 * keyboard's search action, posts the keyword and m_city_id, then rebinds the list with a new
 * adapter. hospital_list, adapter, status, error and pDialog are shared by all these requests and
 * replaced or overwritten on each one.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mit.mitsutils.MitsUtils;
import com.galdenix.careline.adapter.Hospital_Adapter;
import com.galdenix.careline.bean.Hospital;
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

public class Hospital_Activity extends AppCompatActivity implements View.OnClickListener {


    private static String TAG = MyService_booking.class.getSimpleName();
    private ProgressDialog pDialog;
    private View rlActionBar;
    Typeface typeface;
    private ListView recycler_view;
    private Dialog dialog;
    EditText inputSearch;
    private Activity activity;
    ImageView image_close;

    TextView tvEmpty;
    private String userid, username, user_mobile, user_area_id;
    private SharedPreferences sp;
    Hospital_Adapter adapter;
    Toolbar toolbar;
    /**
     * Replaced with a new list at the start of every load or search. A new Hospital_Adapter is
     * built on it once the request finishes.
     */
    private ArrayList<Hospital> hospital_list;
    SharedPreferences.Editor ed;

    /**
     * The m_* values come only from check_user's status "1" response; m_city_id is sent by both
     * the list and search requests. status and error hold the outcome of whichever request parsed
     * a response most recently.
     */
    String m_user_name, m_mobile, m_email, m_city_id, m_city_name, m_area_id,
            m_area_name, m_address, m_pincode, m_area_name_g, m_city_name_g,status,error,text;
    SwipeRefreshLayout mSwipeRefreshLayout;
    SessionManager session;
    Locale mLocale;
    long delay = 1000;
    long last_text_edit = 0;
    Handler handler = new Handler();
    private NavigationDrawer context = new NavigationDrawer();
/**
 * Stays "no" until a search runs, then stays "yes", so emptying the search box reloads the full
 * list only after a search has been made.
 */
String type="no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);

        // The typeface is applied only to the search button below.
        typeface = Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");
        session = new SessionManager(getApplicationContext());
        // The session's language code becomes the locale pushed into the configuration further
        // down.
        mLocale = new Locale(session.getLanguage_code());


        Button btnSearch = findViewById(R.id.search);
        btnSearch.setTypeface(typeface);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Arms the text watcher so that clearing the box after this search reloads the
                 // unfiltered list.
                 type="yes";

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
                hospital_search();


            }
        });
        // The default locale and the base context's configuration are both updated. As a result,
        // resource strings looked up later, such as R.string.loading, and the lowercasing in
        // hospital_search use the session language.
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        try {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout's own Toolbar supplies navigation, so the support action bar is hidden.
        getSupportActionBar().hide();
        activity = Hospital_Activity.this;
        // One progress dialog is shared by every request. It is not cancelable, so the user waits
        // until a request's completion callback dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);
        inputSearch = findViewById(R.id.inputSearch);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        image_close = findViewById(R.id.image_close);
        tvEmpty = findViewById(R.id.text_empty);

        recycler_view = (ListView) findViewById(R.id.recycler_view);
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
        userid = sp.getString(getResources().getString(R.string.user_id), "");
        username = sp.getString(getResources().getString(R.string.Name), "");
        user_mobile = sp.getString(getResources().getString(R.string.Phone), "");
        user_area_id = sp.getString(getResources().getString(R.string.soc_id), "");
        Temp.print("userid is:" + userid);
        // Starts the load chain: check_user, then Get_hospital_list from its onFinish.
        check_user();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {

                        // check_user runs asynchronously, so the notify and setRefreshing(false)
                        // happen right away, before new data arrives. The reload itself shows
                        // pDialog instead of the swipe spinner.
                        check_user();
                        adapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                });
        recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hospital_list.get(position).getHospital_name();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Hospital_Activity.this.finish();
            }
        });
        LinearLayout img = findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type="no";
                inputSearch.setText("");

                Get_hospital_list();

                try {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() can return null when nothing has focus. The empty catch
                    // absorbs that and the keyboard is simply left as is.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }

            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // reload the full list once a search has been cleared
                if(type.equals("yes")&&inputSearch.getText().toString().equals("")){
                    Get_hospital_list();
                }


            }


        });
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    type="yes";
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
                    hospital_search();
                    return true;
                }
                return false;
            }

        });
        recycler_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // enable stays false when the list has no child views, so an empty list cannot be
                // pulled to refresh. Otherwise a pull-down counts as a refresh only when row 0 is
                // shown with its top at offset 0; any other pull scrolls the list.
                boolean enable = false;
                if (recycler_view != null && recycler_view.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = recycler_view.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = recycler_view.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }
        });


    }

    /**
     * Posts the stored user id to CHECK_USER. Status "1" copies the user's profile into the m_*
     * fields, and status "0" shows the re-login dialog. Whatever the outcome, the list load is
     * started from onFinish.
     */
    private void check_user() {

        // Preferences are re-read here rather than reusing the userid field, so a refresh sends
        // the currently saved id.
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
        String UserId = sp.getString(getResources().getString(R.string.user_id), "");


        RequestParams params = new RequestParams();
        params.put("u_id", UserId);
        AppController.getInstance().client
                .post(Config.CHECK_USER, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String response_ = new String(response);
                        try {
                            JSONObject obj = new JSONObject(response_);
                            if (obj.getString("status").equals("1")) {

                                // Reading result with getString and then parsing it again accepts
                                // either a nested JSON object or the same object sent as JSON
                                // text.
                                JSONObject userinfo = new JSONObject(obj.getString("result"));
                                // Each getString throws if its key is absent. The catch below then
                                // skips the remaining fields, leaving them null or at their
                                // earlier values.
                                m_user_name = userinfo.getString("u_name");
                                m_mobile = userinfo.getString("u_mobile");
                                m_email = userinfo.getString("u_email");
                                m_city_id = userinfo.getString("city_id");
                                m_city_name = userinfo.getString("city_title");
                                m_city_name_g = userinfo.getString("city_title_g");
                                m_area_id = userinfo.getString("u_area");
                                m_area_name = userinfo.getString("area_title");
                                m_area_name_g = userinfo.getString("area_title_g");
                                m_address = userinfo.getString("u_address");
                                m_pincode = userinfo.getString("u_pincode");
                            } else if (obj.getString("status").equals("0")) {
                                obj.getString("error");
                                Showdialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (pDialog != null && !pDialog.isShowing()) {
                            pDialog.show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.hide();
                        }
                        // The library calls onFinish after both success and failure, so the
                        // hospital list always loads next. After a failed check, m_mobile and
                        // m_city_id are sent as null or with their previous values.
                        Get_hospital_list();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Builds a non-cancelable dialog whose only way out is the login button. The message is
     * English when the session language code is "en" and Gujarati otherwise.
     */
    private void Showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (session.getLanguage_code().equals("en"))
            builder.setMessage("We don't have your detail please login again.");
        else
            builder.setMessage("અમારી પાસે તમારી વિગતો નથી, કૃપા કરીને ફરી લૉગિન કરો.");
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
                ed = sp.edit();
                // Overwriting the flag with "logout" makes Firstactivity route to the language
                // screen on the next launch instead of NavigationDrawer.
                ed.putString(getResources().getString(R.string.islogin), "logout");
                // commit() writes synchronously, so the flag is stored before Login starts and
                // this screen finishes.
                ed.commit();
                Intent i = new Intent(Hospital_Activity.this, Login.class);
                startActivity(i);
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {

        // Only iv_back is handled; it closes the screen, and any other view id falls through with
        // no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;


        }
    }

    /**
     * Sends the typed keyword with the user id and city id to SEERCH_HOSPITAL_LIST. onSuccess
     * parses the response into a fresh hospital_list, and onFinish binds a new adapter for status
     * "1" or "0".
     */
    private void hospital_search() {
        // Lowercased with the default locale that onCreate set from the session language code.
        text = inputSearch.getText().toString().toLowerCase(
                Locale.getDefault());

        // From here until onFinish, hospital_list is a new empty list that the current adapter
        // does not hold, so results appear only when the new adapter is set.
        hospital_list = new ArrayList<>();
        // Shown here rather than in onStart, and dismissed in onFinish whatever the outcome.
        pDialog.show();
        RequestParams params = new RequestParams();
        params.put("user_id", userid);

        params.put("keyword", text);
        params.put("city_id", m_city_id);

        AppController.getInstance().client
                .post(Config.SEERCH_HOSPITAL_LIST, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        String res = new String(response);
                        try {

                            JSONObject Jobject = new JSONObject(res);
                            // Both keys are read before the status check, so a response without an
                            // "error" key throws and leaves the list empty even when status is
                            // "1".
                            status = Jobject.getString("status");
                            error = Jobject.getString("error");
                            if (status.equalsIgnoreCase("1")) {
                                hospital_list.clear();
                                JSONArray Jarray = Jobject.getJSONArray("result");
                                // Beans are added in server order; a result array of three objects
                                // yields three Hospital entries. A missing key in one object
                                // throws, ending the loop, and only the entries added before it
                                // are kept.
                                for (int i = 0; i < Jarray.length(); i++) {
                                    JSONObject object = Jarray.getJSONObject(i);
                                    Hospital bean = new Hospital();

                                    bean.setHospital_id(object.getString("hospital_id"));
                                    bean.setHospital_name(object.getString("hospital_name"));
                                    bean.setHospital_name_g(object.getString("hospital_name_g"));
                                    bean.setHospital_number(object.getString("hospital_number_1"));
                                    bean.setHospital_address(object.getString("hospital_address"));
                                    bean.setHospital_dr_name(object.getString("hospital_dr_name"));
                                    bean.setHospital_dr_name_g(object.getString("hospital_dr_name_g"));
                                    bean.setHospital_service_type_other(object.getString("hospital_service_type_other"));
                                    bean.setHospital_service_type_other_g(object.getString("hospital_service_type_other_g"));
                                    bean.setHospital_photo(object.getString("hospital_photo"));
                                    bean.setHospital_state_id(object.getString("hospital_state_id"));
                                    bean.setHospital_city_id(object.getString("hospital_city_id"));
                                    bean.setHospital_area_id(object.getString("hospital_area_id"));
                                    bean.setHospital_area(object.getString("hospital_area"));
                                    bean.setHospital_pincode(object.getString("hospital_pincode"));
                                    bean.setHospital_pincode(object.getString("hospital_pincode"));
                                    bean.setHospital_service_type(object.getString("hospital_service_type"));
                                    bean.setHospital_service_type_g(object.getString("hospital_service_type_g"));
                                    bean.setHospital_address_g(object.getString("hospital_address_g"));
                                    bean.setHospital_area_g(object.getString("hospital_area_g"));
                                    bean.setHospital_area_id_g(object.getString("hospital_area_id_g"));
                                    bean.setHospital_city_id_g(object.getString("hospital_city_id_g"));

                                    hospital_list.add(bean);

                                }


                            }

                        } catch (Exception ie) {
                            ie.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                        // Failure only logs. status is not reset, so onFinish acts on whatever
                        // value it still holds from an earlier request.
                        Temp.print("On Failer call..");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pDialog.dismiss();

                        // For status "1" the parsed results are bound. For status "0" the new
                        // empty list is bound, so the list view shows no rows.
                        if ("1".equals(status)) {

                            try {
                                adapter = new Hospital_Adapter(getApplicationContext(), hospital_list);
                                recycler_view.setAdapter(adapter);
                                pDialog.dismiss();
                            } catch (Exception e) {

                            }
                        }
                        if ("0".equals(status)) {

                            adapter = new Hospital_Adapter(getApplicationContext(), hospital_list);
                            recycler_view.setAdapter(adapter);
                            pDialog.dismiss();
                        }


                    }

                });

    }

    /**
     * Loads the full hospital list for the user's city with an AsyncTask. onPreExecute, on the UI
     * thread, creates a new list and shows pDialog. doInBackground makes a blocking POST through
     * MitsUtils and parses the response into the task's own list. onPostExecute, back on the UI
     * thread, dismisses the dialog, hands that list to hospital_list and binds the result according
     * to status.
     */
    private void Get_hospital_list() {

        new AsyncTask<Void, Void, Void>() {
            // Filled in the background and handed to hospital_list on the UI thread in onPostExecute.
            ArrayList<Hospital> list = new ArrayList<Hospital>();

            @Override
            protected void onPreExecute() {
                try {
                    hospital_list = new ArrayList<Hospital>();
                    pDialog.show();


                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String res = null;

                try {

                    // The parameter names differ from the search request: u_id and u_city_id here,
                    // user_id and city_id there.
                    HashMap<String, String> param = new HashMap<String, String>();

                    param.put("u_id", userid);
                    param.put("u_mobile", m_mobile);
                    param.put("u_city_id", m_city_id);
                    res = MitsUtils.readJSONServiceUsingPOST(Config.Hospital_list, param);
                    // With no response body the task ends here, and status keeps its previous
                    // value for onPostExecute.
                    if (res == null)
                        return null;
                    else {
                        try {
                            JSONObject Jobject = new JSONObject(res);
                            status = Jobject.getString("status");
                            error = Jobject.getString("error");

                            // The check here ignores case, but onPostExecute compares status
                            // exactly to "1" and "0".
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray Jarray = Jobject.getJSONArray("result");
                                for (int i = 0; i < Jarray.length(); i++) {
                                    JSONObject object = Jarray.getJSONObject(i);
                                    Hospital bean = new Hospital();

                                    // Each field is read with getString, so a missing key throws.
                                    // The inner catch then stops the loop and keeps only the beans
                                    // added so far.
                                    bean.setHospital_id(object.getString("hospital_id"));
                                    bean.setHospital_name(object.getString("hospital_name"));
                                    bean.setHospital_name_g(object.getString("hospital_name_g"));
                                    bean.setHospital_number(object.getString("hospital_number_1"));
                                    bean.setHospital_address(object.getString("hospital_address"));
                                    bean.setHospital_service_type_other(object.getString("hospital_service_type_other"));
                                    bean.setHospital_service_type_other_g(object.getString("hospital_service_type_other_g"));
                                    bean.setHospital_dr_name(object.getString("hospital_dr_name"));
                                    bean.setHospital_dr_name_g(object.getString("hospital_dr_name_g"));
                                    bean.setHospital_photo(object.getString("hospital_photo"));
                                    bean.setHospital_state_id(object.getString("hospital_state_id"));
                                    bean.setHospital_city_id(object.getString("hospital_city_id"));
                                    bean.setHospital_area_id(object.getString("hospital_area_id"));
                                    bean.setHospital_area(object.getString("hospital_area"));
                                    bean.setHospital_pincode(object.getString("hospital_pincode"));
                                    bean.setHospital_pincode(object.getString("hospital_pincode"));
                                    bean.setHospital_service_type(object.getString("hospital_service_type"));
                                    bean.setHospital_service_type_g(object.getString("hospital_service_type_g"));
                                    bean.setHospital_address_g(object.getString("hospital_address_g"));
                                    bean.setHospital_area_g(object.getString("hospital_area_g"));
                                    bean.setHospital_area_id_g(object.getString("hospital_area_id_g"));
                                    bean.setHospital_city_id_g(object.getString("hospital_city_id_g"));


                                    list.add(bean);

                                }
                            } else {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } catch (Exception ie) {
                            ie.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }


            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                pDialog.dismiss();
                hospital_list = list;

                // Status "0" hides the list and shows the empty-state text, and status "1" shows
                // the list again. Any other status value, including one left over from an earlier
                // request, leaves visibility as it was.
                if ("0".equals(status)) {

                    recycler_view.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);

                }
                // A new adapter is created on every successful load rather than updating the old
                // one, since hospital_list was replaced above.
                if ("1".equals(status)) {
                    recycler_view.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    adapter = new Hospital_Adapter(getApplicationContext(), hospital_list);
                    recycler_view.setAdapter(adapter);

                }

            }
        }.execute();

    }

    private void getSublist(String spec_id) {
    }


}
