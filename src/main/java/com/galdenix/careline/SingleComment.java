/*
 * Booking form fragment. On creation it applies the saved session language, loads the user's
 * profile from the server into the form, and lets the user pick a city and then an area from
 * searchable dialog lists, plus a date and time. The chosen city and area live in m_city_id and
 * m_area_id. The area request and the final booking both read these, so picking a new city clears
 * the area and the address fields that depend on it. Submitting posts the form to the booking
 * endpoint. A success shows the booking ID and opens the bookings screen; a failure reply's error
 * text is matched to mark the field at fault. The shared progress dialog is shown before each
 * request and hidden or dismissed when that request finishes.
 */
package com.galdenix.careline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Lint's fragment-constructor check is silenced because this fragment takes its host activity,
 * category, title and source through a constructor rather than through an arguments bundle.
 */
@SuppressLint("ValidFragment")
public class SingleComment extends Fragment implements View.OnClickListener, OnBackPressed {
    /**
     * ed_date and ed_time get no keyboard input; their text is written only by the date and time
     * pickers. edt_city and edt_soc act as buttons that open the city and area list dialogs.
     */
    private EditText ed_date, ed_time, edt_city, ed_subservice;
    private EditText edt_service, edt_soc, edt_name, edt_mobile, edt_email, edt_address, edt_pincode, edt_area;
    private TextView txtdate, txttime;
    private EditText text_comment;
    private String username, user_mobile, user_email, user_address, user_pincode, user_area;
    private int Year;
    private int Month;
    private int Day;
    private Dialog alertDialog, dialog;
    /**
     * Picked date in yyyy-MM-dd form, sent as the booking's "date" parameter. It stays empty until
     * the user sets a date in the picker.
     */
    private String date_reverse = "";
    /**
     * The meaning depends on isfrom. With "adapter" it is sent as the category id c_id; otherwise
     * it is sent as dealer_id for a banner booking.
     */
    private int category_id;
    private TextInputLayout in_service, in_sub_service;
    private Button submit;
    private SharedPreferences sp;
    private String userid;
    private int subcategory_id;
    /**
     * Profile values filled by check_User. m_city_id and m_area_id are later overwritten by list
     * selections, and these are the ids the booking sends. Each _g field holds the name shown when
     * the session language is not English.
     */
    String isfirsttime, m_user_name, m_city_name, m_city_name_g, m_city_id, m_area_name, m_area_name_g, m_area_id, m_mobile, m_email, m_address, m_pincode, m_area_village;
    private String sub_title, title, isfrom;
    /**
     * Host activity supplied through the constructor. It drives the toolbar (nav icon, back icon,
     * title), backs the progress dialog and toasts, and starts follow-up screens, so every use
     * assumes the constructor was called with it.
     */
    private NavigationDrawer context;
    private TextView txtterms;
    TextView terms;
    private String ctitle;
    private CheckBox checkBox;
    String b_id;
    private ListView listView;
    //-----------Society dialog Variable-------
    private ListView lstSociety;
    /**
     * Search box of the list dialog opened most recently. Each showCityDialog or showSocietyDialog
     * call replaces it and lstSociety, and initlist then binds the filter and the item clicks to
     * those new views.
     */
    private EditText edtsearch;
    private ProgressDialog pDialog;
    /**
     * Areas parsed from the last area-list reply. Item clicks read this list by position.
     */
    private ArrayList<Society> societyList;
    SharedPreferences.Editor ed;
    SessionManager session;
    Locale mLocale;
    String Url;
    private String cityid, soc_id, state;
    private String citytitle;
    String Name;
    String Mobile;
    String Email;
    String Address;
    String Pincode;
    String area;
    SocietyAdapter societyAdapter;
    /**
     * Cities parsed from the last city-list reply. Item clicks read this list by position to set
     * the city name and m_city_id.
     */
    private ArrayList<City> citylist = new ArrayList<City>();
    public String emailPattern;
    Spinner spinnercity;
    Typeface typeface;
    ScrollView scrollView;
    /**
     * Initial hour and minute for the time picker, taken from the clock when the view is created.
     * They are static, so every instance of the class shares them.
     */
    static int hour, min;

    ArrayList<Citylist> citylistArrayList;
    Time timeValue;
    SimpleDateFormat format;

    /**
     * Stores the arguments without a bundle. title also becomes the toolbar title and the service
     * named in the confirmation message.
     */
    public SingleComment(NavigationDrawer context, int category_id, String title, String isfrom) {
        super();
        this.context = context;
        this.category_id = category_id;
        this.title = title;
        this.isfrom = isfrom;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //-------------Session--------------
        session = new SessionManager(getContext());
        // The session language is applied to the default locale and to the resource configuration
        // before the layout is inflated. Strings resolved from here on, including the layout's own
        // text, then come out in that language. mLocale is also sent later as u_language.
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/Chalkboard Bold.ttf");
        // The layout is inflated without attaching it to the container; the fragment manager adds
        // the returned view itself.
        View v = inflater.inflate(R.layout.layout_single_comment, container, false);
        // The shared toolbar of the host activity switches to back-navigation mode with this
        // service's title. onStart and onResume repeat this each time the fragment becomes visible
        // again.
        context.naviIcon(View.GONE);
        context.setBackIcon(View.VISIBLE);
        context.setActionBarTitle(title);
        TextView textView = new TextView(getActivity());
        textView.setTypeface(typeface);
        // One non-cancelable progress dialog is shared by every request. Taps on city, area and
        // submit show it, and each request's finish callback hides or dismisses it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);
        scrollView = (ScrollView)v.findViewById(R.id.scrol);
        //----------Shared Preference---------
        sp = context.getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
        userid = sp.getString(getResources().getString(R.string.user_id), "");
        username = sp.getString(getResources().getString(R.string.Name), "");
        user_mobile = sp.getString(getResources().getString(R.string.Phone), "");
        user_area = sp.getString(getResources().getString(R.string.Socity), "");
        soc_id = sp.getString(getResources().getString(R.string.soc_id), "");
        state = sp.getString(getResources().getString(R.string.Socity), "");
        citytitle = sp.getString(getResources().getString(R.string.city_title), "");
        cityid = sp.getString(getResources().getString(R.string.city_id), "");
        user_address = sp.getString(getResources().getString(R.string.Address), "");
        user_email = sp.getString(getResources().getString(R.string.u_email), "");
        user_pincode = sp.getString(getResources().getString(R.string.u_pincode), "");
        Temp.print(state);
        Temp.print(cityid);

        Temp.print("TAG", "username :" + username);
        Temp.print("TAG", "username :" + user_mobile);


        //--------EditText----------
        edt_city = (EditText) v.findViewById(R.id.edt_city);
        text_comment = (EditText) v.findViewById(R.id.comment);
        text_comment.setSingleLine(false);
        ed_date = (EditText) v.findViewById(R.id.edt_date);
        ed_time = (EditText) v.findViewById(R.id.edt_time);
        edt_service = (EditText) v.findViewById(R.id.edt_services);
        ed_subservice = (EditText) v.findViewById(R.id.edt_sub_service);
        edt_soc = (EditText) v.findViewById(R.id.edt_soc);
        submit = (Button) v.findViewById(R.id.button_submit);

        edt_name = (EditText) v.findViewById(R.id.edt_name);
        TextInputLayout il_name = (TextInputLayout) v.findViewById(R.id.ll_name);
        il_name.setTypeface(typeface);
        TextInputLayout il_soc = (TextInputLayout) v.findViewById(R.id.ll_soc);
        il_soc.setTypeface(typeface);
        TextInputLayout il_pincode = (TextInputLayout) v.findViewById(R.id.ll_pincode);
        il_pincode.setTypeface(typeface);
        TextInputLayout il_mobile = (TextInputLayout) v.findViewById(R.id.ll_mobile);
        il_mobile.setTypeface(typeface);
        TextInputLayout il_email = (TextInputLayout) v.findViewById(R.id.ll_email);
        il_email.setTypeface(typeface);
        TextInputLayout il_city = (TextInputLayout) v.findViewById(R.id.ll_city);
        il_city.setTypeface(typeface);
        TextInputLayout il_area = (TextInputLayout) v.findViewById(R.id.ll_area);
        il_area.setTypeface(typeface);
        TextInputLayout il_address = (TextInputLayout) v.findViewById(R.id.ll_address);
        il_address.setTypeface(typeface);
        TextInputLayout il_service = (TextInputLayout) v.findViewById(R.id.ll_service);
        il_service.setTypeface(typeface);
        TextInputLayout il_comment = (TextInputLayout) v.findViewById(R.id.ll_comment);
        il_comment.setTypeface(typeface);

        edt_mobile = (EditText) v.findViewById(R.id.edt_mobile);
        edt_email = (EditText) v.findViewById(R.id.edt_email);
        edt_address = (EditText) v.findViewById(R.id.edt_address);
        edt_pincode = (EditText) v.findViewById(R.id.edt_pincode);
        edt_area = (EditText) v.findViewById(R.id.edt_area);


        emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

        edt_city.setTypeface(typeface);
        text_comment.setTypeface(typeface);
        ed_date.setTypeface(typeface);
        ed_time.setTypeface(typeface);
        edt_service.setTypeface(typeface);
        ed_subservice.setTypeface(typeface);
        edt_soc.setTypeface(typeface);
        submit.setTypeface(typeface);

        edt_name.setTypeface(typeface);
        edt_mobile.setTypeface(typeface);
        edt_email.setTypeface(typeface);
        edt_address.setTypeface(typeface);
        edt_pincode.setTypeface(typeface);
        edt_area.setTypeface(typeface);
        edt_address.setTypeface(typeface);
        edt_address.setTypeface(typeface);

        // Editing the area/village text clears address and pincode. This keeps a pincode from
        // outliving the area it was entered for. Any change counts, including text set in code.
        edt_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                edt_address.setText("");
                edt_pincode.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Editing the address clears the pincode, the last field in the area, address, pincode
        // chain.
        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                edt_pincode.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        terms = (TextView) v.findViewById(R.id.terms);
        // terms is the same view as txtterms. The later setOnClickListener(this) on txtterms
        // replaces this listener, and the fragment's onClick then opens the same terms screen.
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TermsofServices.class);
                startActivity(intent);
            }
        });
        // With no input type the soft keyboard does not open, so these fields can be filled only
        // through the pickers that their focus and click listeners open.
        ed_date.setInputType(InputType.TYPE_NULL);
        ed_time.setInputType(InputType.TYPE_NULL);
        checkBox = (CheckBox) v.findViewById(R.id.tosCheckBox);
        spinnercity = (Spinner) v.findViewById(R.id.spinc);


        txtterms = (TextView) v.findViewById(R.id.terms);

        txtterms.setTypeface(typeface);
        // The existing paint flags are ORed with the underline flag, so the terms text looks like
        // a link without losing its other flags.
        txtterms.setPaintFlags(txtterms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ed_subservice.setText(sub_title);
        // The service field shows the title passed to the constructor; FocusGone then disables it
        // so the user cannot edit it.
        edt_service.setText(title);
        in_service = (TextInputLayout) v.findViewById(R.id.ll_service);
        in_sub_service = (TextInputLayout) v.findViewById(R.id.ll_sub_service);
        // FocusGone must run after every field has been bound, because it changes their focus and
        // enabled state.
        FocusGone();
        // Today's date, with Month zero-based as Calendar gives it, opens the date picker. The
        // current hour and minute open the time picker.
        Calendar cal = Calendar.getInstance();
        Year = cal.get(Calendar.YEAR);
        Month = cal.get(Calendar.MONTH);
        Day = cal.get(Calendar.DAY_OF_MONTH);

        hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);

        ed_date.setOnClickListener(this);
        ed_time.setOnClickListener(this);
        edt_soc.setOnClickListener(this);
        submit.setOnClickListener(this);
        txtterms.setOnClickListener(this);
        edt_city.setOnClickListener(this);
        edt_city.setCursorVisible(false);

        // In touch mode the first tap on a focusable view only takes focus and does not fire
        // onClick. This listener opens the picker on that first tap; onClick handles later taps
        // while the field keeps focus.
        ed_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    getDate();
                }
            }
        });
        ed_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    getTime();
                }
            }
        });

        // The profile request is started last, after every field is bound, because its finish
        // callback writes into those fields.
        check_User();
        return v;
    }

    /**
     * Loads the signed-in user's profile by u_id and shows the progress dialog while it runs.
     * setUserDetail copies the result into the form once the request finishes.
     */
    private void check_User() {
        pDialog.show();
        String Userid = sp.getString(getResources().getString(R.string.user_id), "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("u_id", Userid);
        AppController.getInstance().client.post(Config.CHECK_USER, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String responce = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // status "1" means a profile was found. Its "result" value is read as a string
                    // and parsed again as JSON. Any missing key throws, and the exception is only
                    // logged, so fields read before the failure keep their new values and the rest
                    // keep their old ones.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject Result = new JSONObject(jsonObject.getString("result"));
                        m_user_name = Result.getString("u_name");
                        m_mobile = Result.getString("u_mobile");
                        m_email = Result.getString("u_email");
                        m_city_id = Result.getString("city_id");
                        m_city_name = Result.getString("city_title");
                        m_city_name_g = Result.getString("city_title_g");
                        m_area_id = Result.getString("u_area");
                        m_area_name = Result.getString("area_title");
                        m_area_name_g = Result.getString("area_title_g");
                        m_address = Result.getString("u_address");
                        m_pincode = Result.getString("u_pincode");
                        m_area_village = Result.getString("u_area_village");

                    } else if (jsonObject.getString("status").equals("0")) {
                        String error = jsonObject.getString("error");
                        // status "0" means the server has no record for this user, and the
                        // blocking dialog that sends the user back to login is shown.
                        Showdialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            // setUserDetail runs here, so it runs after both success and failure. On failure the
            // fields receive whatever the m_ values already hold, which are null before any load
            // succeeds.
            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                }
                setUserDetail();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the loaded profile into the form. Area, address and pincode are set in that order
     * because each set fires the watchers that clear the later fields. For example, setting the
     * area clears address and pincode, which are then refilled on the next two lines.
     */
    private void setUserDetail() {

        edt_name.setText(m_user_name);
        edt_mobile.setText(m_mobile);
        // Only the code "en" picks the English city and area names; every other language code gets
        // the _g names.
        if (session.getLanguage_code().equals("en")) {
            edt_city.setText(m_city_name);
            edt_soc.setText(m_area_name);
        } else {
            edt_city.setText(m_city_name_g);
            edt_soc.setText(m_area_name_g);

        }
        edt_area.setText(m_area_village);
        edt_address.setText(m_address);
        edt_pincode.setText(m_pincode);
        edt_email.setText(m_email);
    }

    /**
     * Blocking dialog shown when the server has no profile for the user. It cannot be dismissed by
     * tapping outside or pressing back, so the only way out is the login button.
     */
    private void Showdialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setCancelable(false);
        if (session.getLanguage_code().equals("en")) {
            alert.setMessage("We don't have your detail please login again.");
        } else {
            alert.setMessage("અમારી પાસે તમારી વિગતો નથી, કૃપા કરીને ફરી લૉગિન કરો.");

        }
        alert.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // islogin is written as "logout" with commit, which saves synchronously, so the
                // login screen starts with the session already marked as logged out.
                sp = getActivity().getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
                ed = sp.edit();
                ed.putString(getResources().getString(R.string.islogin), "logout");
                ed.commit();
                Intent intent = new Intent(getContext(), Login.class);
                startActivity(intent);
            }
        });

        alert.show();


    }

    /**
     * Requests the city list for state_id "1", the only state this form asks for. A reply whose
     * status is not "0" opens the list dialog and fills it.
     */
    private void getCityList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("state_id", "1");
        AppController.getInstance().client.post(Config.CITY_LIST, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                Temp.print("responce is :" + responce);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // A reply without a status key does nothing beyond the finish callback closing
                    // the progress dialog.
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equals("0")) {
                            Toast.makeText(getContext(), "city not available in selected District", Toast.LENGTH_LONG).show();
                        } else {
                            Temp.print("responce is :" + responce);
                            // The dialog has to exist before initlist runs, because initlist binds
                            // to lstSociety, edtsearch and dialog, and the dialog creates all
                            // three.
                            showCityDialog();
                            initlist(responce, "city");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onFailure...");
                Toast.makeText(getContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            // The progress dialog that onClick showed is dismissed here, so it closes on success,
            // on failure and on the empty-list toast alike.
            @Override
            public void onFinish() {
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Requests the areas of the currently chosen city. It sends m_city_id, so it follows a city
     * picked in the dialog rather than the cached preference value.
     */
    private void getSocietyList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("city_id", m_city_id);
        Temp.print("CITY_ID" + cityid);
        AppController.getInstance().client.post(Config.SOCIETY_LIST, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equals("0")) {
                            Toast.makeText(getContext(), "city not available in selected District", Toast.LENGTH_LONG).show();
                        } else {

                            Temp.print("responce is :" + responce);
                            showSocietyDialog();
                            initlist(responce, "society");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onFailure...");
                Toast.makeText(getActivity(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Parses a list reply and wires it into the list dialog that was just opened. name "society"
     * selects the area branch; any other value is treated as a city list. Both branches add a
     * search filter and an item-click handler that writes the choice into the form and closes the
     * dialog.
     */
    private void initlist(String responce, String name) {
        if (name.equals("society")) {
            societyList = new GetCategory().getSociety(responce);
            if (societyList != null) {
                Temp.print("list item size :" + societyList.size());
                // An empty area list closes the freshly opened dialog at once and shows a toast
                // instead. A null list leaves the dialog open and empty.
                if (societyList.size() == 0) {
                    Toast.makeText(getContext(), "city not available in selected District", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                } else {
                    final SocietyAdapter adapter = new SocietyAdapter(getActivity(), societyList);
                    lstSociety.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The watcher is attached to the new dialog's search box. Each dialog
                    // therefore gets its own filter, which drives the adapter made for that list.
                    edtsearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The query is lowercased with the default locale, which onCreateView
                            // set to the session language, before the adapter filters on it.
                            String name = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                            adapter.filter(name);
                            adapter.notifyDataSetChanged();
                        }
                    });

                    lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // The area name is written only for the codes "gu" and "en"; any other
                            // code leaves the field text unchanged, although the id is still
                            // stored.
                            if (session.getLanguage_code().equals("gu")) {
                                edt_soc.setText(societyList.get(position).area_title_g);
                            }
                            if (session.getLanguage_code().equals("en")) {
                                edt_soc.setText(societyList.get(position).area_title);

                            }

                            // The area id is kept separately from the shown name; it is sent as
                            // area_id with the booking.
                            m_area_id = societyList.get(position).area_id;
                            dialog.dismiss();
                            // Choosing an area clears area/village, address and pincode, because
                            // they describe a location inside the previous area.
                            edt_address.setText("");
                            edt_pincode.setText("");
                            edt_area.setText("");
                        }
                    });
                }

            }
        } else {

            // The city list is bound without a size check, so an empty reply leaves the dialog
            // open with no rows.
            citylist = new GetCategory().getCity(responce);
            if (citylist != null) {
                Temp.print("list item size :" + citylist.size());


                final CityAdapter adapter = new CityAdapter(getActivity(), citylist);
                lstSociety.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String name = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(name);
                        adapter.notifyDataSetChanged();
                    }
                });

                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        if (session.getLanguage_code().equals("gu")) {
                            edt_city.setText(citylist.get(position).city_title_g);
                        }
                        if (session.getLanguage_code().equals("en")) {
                            edt_city.setText(citylist.get(position).city_title);

                        }
                        // A new city invalidates the chosen area. m_area_id is emptied, and the
                        // area and address fields are cleared so a new area must be picked from
                        // this city's list.
                        ctitle = citylist.get(position).city_id;
                        m_city_id = citylist.get(position).city_id;
                        m_area_id = "";
                        edt_soc.setText("");
                        edt_pincode.setText("");
                        edt_address.setText("");
                        edt_area.setText("");
                        dialog.dismiss();

                    }
                });
            }


        }

    }


    /**
     * Builds a title-less dialog with a transparent background that wraps its content, then binds
     * the shared list and search views before showing it. It replaces the dialog field, which
     * initlist's handlers later dismiss.
     */
    private void showCityDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        dialog.show();
    }

    /**
     * Same dialog_society layout and setup as the city dialog. Only initlist's branch decides
     * whether it lists areas or cities.
     */
    private void showSocietyDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        dialog.show();
    }

    /**
     * City and area are made non-focusable in touch mode, so a tap fires onClick and opens their
     * list dialog instead of placing a cursor. Date and time stay focusable so their focus
     * listeners can open the pickers, and the service field is disabled.
     */
    private void FocusGone() {
        Temp.print("TAG", "focusGone");
        ed_date.setFocusableInTouchMode(true);
        ed_time.setFocusableInTouchMode(true);
        edt_service.setFocusableInTouchMode(true);
        ed_subservice.setFocusableInTouchMode(true);
        edt_soc.setFocusableInTouchMode(false);
        edt_city.setFocusableInTouchMode(false);
        edt_service.setEnabled(false);
    }


    /**
     * Shows a date picker that starts at Year, Month and Day and cannot go before the current
     * moment. The chosen date is written to ed_date as dd/MM/yyyy and to date_reverse as
     * yyyy-MM-dd. Parse errors are swallowed, leaving both values unchanged.
     */
    private void getDate() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                try {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                    // DatePicker months are zero-based, hence the +1. Day 5 of month index 2
                    // builds "5/3/<year>", which appears as "05/03/<year>" in the field and is
                    // sent as "<year>-03-05".
                    String dateInString = dayOfMonth + "/" + (month + 1) + "/" + year;
                    Date date = sdf1.parse(dateInString);
                    ed_date.setText(sdf1.format(date).toString());

                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MMM/yyyy");
                    String dateInReverse = dayOfMonth + "/" + (month + 1) + "/" + year;
                    Date date2 = sdf1.parse(dateInReverse);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    date_reverse = dateFormat.format(date2).toString();
                    Temp.print("date reverse :" + date_reverse);
                } catch (Exception e) {
                }

            }
        }, Year, Month, Day);
        datePickerDialog.show();
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The minimum date is the current time minus one second, so today stays selectable and
        // earlier days are blocked. It is set after show(), on the picker the dialog owns.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Shows a time picker that starts at the stored hour and minute, in 24-hour mode when the
     * device is set to it. The result always goes into ed_time as HH:mm.
     */
    private void getTime() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                try {

                    // The parts are joined without padding and then normalised. Hour 9, minute 5
                    // gives "9:5", which HH:mm parses. java.sql.Time prints it as "09:05:00", and
                    // the first five characters, "09:05", go into the field.
                    String timevalue = String.valueOf(hourOfDay) + ":"+ String.valueOf(minute) ;
                    format = new SimpleDateFormat("HH:mm");
                    timeValue = new Time(format.parse(timevalue).getTime());

                    ed_time.setText(String.valueOf(timeValue).substring(0,5));

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, hour, min, DateFormat.is24HourFormat(getContext()));
        timePickerDialog.show();


    }

    private void getDate1() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                try {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                    String dateInString = dayOfMonth + "/" + (month + 1) + "/" + year;
                    Date date = sdf1.parse(dateInString);

                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MMM/yyyy");
                    ed_date.setText(sdf2.format(date).toString());


                } catch (Exception e) {
                }

            }
        }, Year, Month, Day);
        datePickerDialog.show();
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

    }

    /**
     * Clears earlier error marks on the terms checkbox and the area field, then submits. Field
     * checks are done by the server, and BookService maps its error reply back onto the fields.
     */
    private void checkValidation() {
        checkBox.setError(null);
        edt_soc.setError(null);
        BookService();

    }

    /**
     * Reads the form and posts the booking. The terms checkbox becomes "Yes" or "No", and the date
     * goes as date_reverse while the time goes as the field text. Success shows the booking
     * confirmation; an error reply is toasted and, where its English text matches a known message,
     * the matching field is flagged and focused.
     */
    private void BookService() {
        String termscheck = "No";
        if (checkBox.isChecked()) {
            termscheck = "Yes";
        } else {
            termscheck = "No";
        }

        pDialog.show();
        String comment = text_comment.getText().toString();
        Name = edt_name.getText().toString();
        Mobile = edt_mobile.getText().toString();
        Email = edt_email.getText().toString();
        Address = edt_address.getText().toString();
        Pincode = edt_pincode.getText().toString();
        area = edt_area.getText().toString();
        RequestParams params = new RequestParams();
        params.put("user_id", userid);
        // isfrom picks the booking kind. "adapter" sends a category booking with c_id =
        // category_id and no dealer. Any other value sends a banner booking with category_id as
        // dealer_id and a fixed c_id.
        if (isfrom.equals("adapter")) {
            params.put("is_banner", "0");
            params.put("dealer_id", "");
            params.put("c_id", category_id);
        } else {
            params.put("is_banner", "1");
            params.put("dealer_id", category_id);
            params.put("c_id", "666");
        }

        // An empty date_reverse, when no date was picked, is still sent as is.
        params.put("date", date_reverse);
        params.put("time", ed_time.getText().toString());
        params.put("comment", comment);
        // m_area_id and m_city_id come from the profile or from the latest list selection;
        // choosing a city sends an empty area id until an area is picked.
        params.put("area_id", m_area_id);
        // u_language carries the full locale string, while u_lng carries the raw session code.
        params.put("u_language", mLocale.toString());
        params.put("name", Name);
        params.put("mobile", Mobile);
        params.put("address", Address);
        params.put("pincode", Pincode);
        params.put("email", Email);
        params.put("city_id", m_city_id);
        params.put("area", area);
        params.put("u_lng", session.getLanguage_code());
        params.put("is_checked", termscheck);
        Temp.print("Parameters :" + params.toString());

        AppController.getInstance().client.post(Config.BookService, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                Temp.print("book service :" + responce);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // On status "1" the "result" object supplies the booking id b_id shown in the
                    // confirmation; its "android" value is kept in Url.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject Result = jsonObject.getJSONObject("result");
                        Url = Result.getString("android");
                        b_id = Result.getString("b_id");
                        showAlerDailog();
                        pDialog.dismiss();
                    } else {
                        String error = jsonObject.getString("error");
                        String error_g = jsonObject.getString("error_g");
                        // The user sees the English error when the session language is "en"; every
                        // other code sees error_g.
                        if (session.getLanguage_code().equals("en")) {
                            Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "" + error_g, Toast.LENGTH_SHORT).show();
                        }

                        // The field matching always uses the English error text, whatever language
                        // is shown, and each check needs an exact, case-sensitive match. Several
                        // checks can match, and the last requestFocus call wins.
                        if (error.equals("Please Enter Valid Mobile Number.")) {
                            edt_mobile.setError(getResources().getString(R.string.Please_Enter_valid_mobile_number));
                            edt_mobile.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Name.")) {
                            edt_name.setError(getResources().getString(R.string.Name_validation));
                            edt_name.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Email ID.")) {
                            edt_email.setError(getResources().getString(R.string.Email_validation));
                            edt_email.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Address.")) {
                            edt_address.setError(getResources().getString(R.string.Please_Enter_valid_address));
                            edt_address.requestFocus();
                        }
                        // A city error marks the area field, which depends on the city, and
                        // scrolls the form to y = 500 so that field comes into view.
                        if (error.equals("Please Enter Valid City.")) {
                            edt_soc.setError(getResources().getString(R.string.Choose_City_First));
                            edt_soc.requestFocus();
                            scrollView.scrollTo(0,500);
                        }
                        if (error.equals("Please Enter Valid Area.")) {
                            edt_area.setError(getResources().getString(R.string.Area_Validation));
                            edt_area.requestFocus();
                        }
                        if (error.equals("Please enter valid pincode.")) {
                            edt_pincode.setError(getResources().getString(R.string.Please_Enter_pincode));
                            edt_pincode.requestFocus();
                        }
                        // The terms error only marks the checkbox; a checkbox does not take focus
                        // the way the text fields do.
                        if (error.equals("Please Agree to Careline Terms of Services.")) {
                            checkBox.setError(getResources().getString(R.string.Please_Agree_to_Careline_Terms_of_Services));
                        }

                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("On Failer call..");
                Toast.makeText(context, getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }

            }

            // The progress dialog is hidden when the request ends. The branches above dismiss it
            // as well, so both paths close it.
            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                }
            }
        });

    }


    private void sendLoggedUserMEssage(String b_id, String comment) {


        String complain_for = comment.replaceAll("&", " and ");

        String sms = username + " . We received your Complain for " + complain_for
                + " and Your Complain No. = " + b_id
                + ". Thankyou From team "
                + "HELPDESK" + ". ";

        System.out.print(sms);

        String url = "http://sms-gateway.example/WebSMSS/SMSSenders.aspx";
        RequestParams smsParams = new RequestParams();
        smsParams.put("UserID", "YOUR_SMS_USER");
        smsParams.put("UserPass", "YOUR_SMS_PASSWORD");
        smsParams.put("Message", sms);
        smsParams.put("MobileNo", user_mobile);
        smsParams.put("GSMID", "YOUR_SENDER_ID");
        AppController.getInstance().client.get(url, smsParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                Temp.print("onStart...");
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Temp.print(bytes + "message");
                Temp.print("onSuccess...");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onfailer...");

            }

            @Override
            public void onRetry(int retryNo) {
                Temp.print("onretry...");
            }
        });
    }

    /**
     * Confirmation shown after a successful booking. It reads the name fresh from the field and
     * fills in title and b_id in the session language. It cannot be closed by tapping outside, and
     * OK opens the bookings screen and leaves this form.
     */
    private void showAlerDailog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        Name = edt_name.getText().toString();
        alert.setTitle(getResources().getString(R.string.booking_id));
        if (session.getLanguage_code().equals("en")) {
            alert.setMessage("Dear, " + Name + " We received your booking for " + title
                    + " Your booking ID is " + b_id);
        } else {
            alert.setMessage("વ્હાલા, " + Name + " અમને તમારી " + title
                    + " માટે ની વિનંતી મળી છે. "
                    + " તમારી બુકિંગ ID = " + b_id + " છે.");
        }

        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The bookings activity is started, this fragment is popped off the back stack at
                // once, and onDetach is then called on it directly.
                Intent intent = new Intent(context, MyService_booking.class);
                context.startActivity(intent);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                onDetach();

            }
        });


        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void showAlert(String error) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.DialogTheme_red);
        alert.setTitle(R.string.Alert);
        alert.setMessage(""+error);
        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    private void sendUserSuccessMessage(String complain_from) {

        String sms = "You have a New Complain from " + username
                + " Mo No." + user_mobile + ". For "
                + complain_from + "  in " + user_area;

        String url = "http://sms-gateway.example/WebSMSS/SMSSenders.aspx";
        RequestParams smsParams = new RequestParams();
        smsParams.put("UserID", "YOUR_SMS_USER");
        smsParams.put("UserPass", "YOUR_SMS_PASSWORD");
        smsParams.put("Message", sms);
        smsParams.put("MobileNo", "5550100000");
        smsParams.put("GSMID", "YOUR_SENDER_ID");

        // Only the message is printed so the gateway credentials stay out of the output
        System.out.print(sms);
        AppController.getInstance().client.get(url, smsParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                Temp.print("onStart...");
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Temp.print("onSuccess...");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onfailer...");

            }

            @Override
            public void onRetry(int retryNo) {
                Temp.print("onretry...");
            }

        });

    }

    /**
     * Single click handler for the date, time, area, city, submit and terms views. Taps on area
     * and city first check the network, then show the progress dialog and start the list request,
     * whose finish callback dismisses it.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Date and time taps open the pickers here only after the field already has focus; the
            // first tap is handled by the focus listeners.
            case R.id.edt_date:
                getDate();

                break;
            case R.id.edt_time:
                getTime();

                break;

            // The area list depends on m_city_id, so it lists the areas of the city currently
            // chosen.
            case R.id.edt_soc:
                if (Config.isNetworkAvailable(getContext())) {
                    pDialog.show();
                    getSocietyList();
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_network_connection_toast), Toast.LENGTH_LONG).show();
                }
                break;

            // Submit goes through checkValidation, which clears old error marks before posting.
            case R.id.button_submit:
                checkValidation();
                break;

            case R.id.terms:
                Intent intent = new Intent(getContext(), TermsofServices.class);
                startActivity(intent);


                break;

            // Opening the city list and picking a city resets the chosen area; a new area must
            // then be selected.
            case R.id.edt_city:
                if (Config.isNetworkAvailable(getContext())) {
                    pDialog.show();
                    getCityList();
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_network_connection_toast), Toast.LENGTH_LONG).show();
                }
        }

    }

    /**
     * Reapplies the toolbar state each time the fragment starts, because the host activity's
     * toolbar is shared and may have been changed by other screens.
     */
    @Override
    public void onStart() {
        super.onStart();

        context.naviIcon(View.GONE);
        context.setBackIcon(View.VISIBLE);
        context.setActionBarTitle(title);
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(context, "back", Toast.LENGTH_SHORT).show();

    }

    /**
     * Same toolbar reset as onStart, repeated when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        context.naviIcon(View.GONE);
        context.setBackIcon(View.VISIBLE);
        context.setActionBarTitle(title);
    }
}
