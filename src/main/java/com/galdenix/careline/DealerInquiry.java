/*
 * Drives a two-variant inquiry form. A category picked from a server-fetched list decides whether
 * the member fields (lin_form_one) or the category-999 fields (lin_form_two) are shown, and which
 * parameter set is posted. State, district, area and service fields are filled through search-list
 * dialogs: each show*Dialog method creates the dialog and its list and search views, then fires a
 * request whose response reaches initlist. initlist binds an adapter and stores the picked id in
 * shared fields such as stateid, districtId and soc_id. Photos come from the camera as base64 data
 * URIs or from the gallery as files, and Apicall posts everything to Config.SEND_INQUIRY, mapping
 * the server's reply back onto fields.
 */
package com.galdenix.careline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.careline.adapter.CityAdapter;
import com.galdenix.careline.adapter.ListViewAdapter;
import com.galdenix.careline.adapter.Service_adapter;
import com.galdenix.careline.adapter.SocietyAdapter;
import com.galdenix.careline.adapter.StateAdapter;
import com.galdenix.careline.adapter.serviceTypeAdapter;
import com.galdenix.careline.bean.Category;
import com.galdenix.careline.bean.City;
import com.galdenix.careline.bean.Service_model;
import com.galdenix.careline.bean.Society;
import com.galdenix.careline.bean.State;
import com.galdenix.careline.bean.Subitem;
import com.galdenix.careline.bean.User_category;
import com.galdenix.careline.jsonparsing.GetCategory;
import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.galdenix.careline.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One Activity is the click listener for many views, and onClick switches on the view id. Any view
 * registered with setOnClickListener(this) needs a case there, or its tap does nothing.
 */
public class DealerInquiry extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static. It is written by the IncomingSms receiver created in onCreate, which copies the
     * "message" extra of an intent whose action is "otp" into this field.
     */
    public static EditText edt_otp;
    /**
     * Several of these fields are used differently from their names. Apicall reads edt_password as
     * the qualification and edt_society as the pincode. edt_conf_pass holds the state picked in
     * the state dialog, and edtCity holds the area or city title picked in a list dialog.
     */
    public EditText edt_name, edt_mobile, edt_conf_pass, edt_password, edt_address, edt_society, edtCity, edtemail, edt_other_service, dodedt_society, edt_add_new, edt_District;
    private EditText inputedt;
    private PopupWindow pw;
    /**
     * Plain strings copied from the form by Apicall just before a request. Registration reads the
     * same fields, so until Apicall has run once they are still null.
     */
    private String state, mobileno, Conf_pass, password, address, pin, city, area, contact1, contact2, emailId, username, qualification, service_type, hos_name, district, edt_dr, pincode, other_ser, address_new, edtAge, dis, City, State, random_no, soc;
    /**
     * Ids of the current picker selections, posted by Apicall and Registration. stateid starts as
     * "all", so the district check in onClick passes before any state is chosen, and getSocietyList's
     * Integer.parseInt on it throws the NumberFormatException it catches. Picking a district sets
     * both city_id and districtId, and picking an area sets soc_id.
     */
    private String soc_id = "", city_id = "", districtId = "", stateid = "all";
    public EditText edit_text_service_type, edit_text_hos_name, edit_text_state, edit_text_district, edit_text_city, edit_text_area, edit_text_pincode, edit_text_contact_one, edit_text_contact_two, edit_text_email, edt_Dr;
    private Dialog dialog;
    /**
     * photo tells onActivityResult which slot a returned image fills: "qualification", or anything
     * else, which is treated as the ID proof. It must be set before SelectImage, as every camera
     * click listener does. Gallary is set to "gallary" when the gallery item is picked.
     */
    String photo = "", Gallary = "";
    private ProgressDialog pDialog;
    private EditText edtsearch;
    EditText inputSearch;
    private TextView tv_all_account, tv_send_otp, btn_signup;
    private TextView tvlogin, txtterms;

    /**
     * Set to true when a category with id 999 is picked in getDialogdetail. The list-dialog click
     * handlers in initlist read it to choose between the edit_text_* fields of form two and the
     * edt_* fields of form one.
     */
    private boolean isSelectHospitalForm = false;

    private ListView lstSociety, listView;
    Button btnok;
    private View rlActionBar;
    private LinearLayout ll_service_type, ll_state, ll_district, ll_city, ll_area, ll_pincode, ll_contact1, ll_contact2, ll_emailId;

    private RadioGroup radioGroup, radioGroupEx;
    RadioButton radioButton;
    String gender = "male", experience = "0-5";
    /**
     * encodedImage and encodedImageID are "data:image/jpeg;base64,..." strings set only by a
     * camera result, which also clears the slot's gallery file; a gallery pick clears them back
     * to null. The image-parameter code uses that null to decide what to send.
     */
    String encodedImage, encodedImageID, path = "";
    LinearLayout linearCemera1, linearcemera2, cem1, cem2;
    private LinearLayout lin_form_one, lin_hos_name, lin_form_two;
    private Uri queUri, idUri;

    ArrayList<User_category> user_list;
    SessionManager session;
    private Typeface typeface;
    CheckBox checkBox;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    /*Listview Data Show*/
    Dialog alertDialog;
    /**
     * Shared by getDialogdetail and getDialogserviceType; each rebinds it to the list in the
     * dialog it just built.
     */
    ListView lv;
    ProgressBar progressBar;
    ListViewAdapter listviewAdapter;
    serviceTypeAdapter serviceTypeAdapter;
    private ArrayList<Subitem> soc_item;
    private ArrayList<String> servicetype;

    /**
     * Category id of the last category picked, 0 before any pick. The value 999 switches to form
     * two, routes gallery images to imgHos and imgDoc, and selects the form-two parameter set and
     * validation path in onClick and Apicall.
     */
    int cat_id;
    String Param_User_name, Param_User_name_G;
    String[] User;
    ArrayList<Category> categoryArrayList = new ArrayList<>();
    private String service_id = "";
    /**
     * These lists are replaced by initlist on every response, and the item-click handlers index
     * them by the clicked position.
     */
    private ArrayList<City> citylist = new ArrayList<>();
    TextInputLayout input_layout_service_type, input_service;
    private ArrayList<State> stateList = new ArrayList<>();
    private ArrayList<Service_model> servicelist = new ArrayList<>();
    private ArrayList<Society> societyList;

    public EditText edittext_category;

    public EditText edittext_age;

    ScrollView scrollView;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay different, or a gallery result would be handled as a camera one.
     */
    private int REQUEST_CAMERA = 0, RESULT_LOAD_IMAGE = 1;
    private String userChoosenTask;

    /**
     * Success messages from SEND_INQUIRY: str gets "error" and str2 gets "error_g". Apicall sets
     * both before calling showAlerDailog, which picks one by language.
     */
    String str, str2;
    ImageView imgQue, imgID, imgDoc, imgHos;
    private String timestamp = "";
    Locale mLocale;
    /**
     * Gallery picks kept as files, built from the MediaStore DATA path. The image-parameter code
     * in Registration and Apicall sends a file only when the matching base64 string is null.
     */
    File fileIdproof, fileQualification;

    IncomingSms receiver;


    /**
     * Order matters here. The session's locale is applied to the base context's resources before
     * setContentView, so the inflated layout and every later getString use that language. Views
     * are then looked up, given the asset typeface and wired to listeners, and the category list
     * is requested at once.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        session = new SessionManager(getApplicationContext());
        // Later dialogs compare mLocale.toString() with "en". A Locale built from a bare language
        // code prints just that code, so "en" compares equal.
        mLocale = new Locale(session.getLanguage_code());
        // The font asset is loaded once and applied to nearly every view below. If the asset is
        // missing, createFromAsset throws and onCreate fails.
        typeface = Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");


        // The default locale also drives toLowerCase(Locale.getDefault()) in every search box of
        // the list dialogs below.
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        // clear static array
        Service_adapter.s_title.clear();
        // Service_adapter keeps the service selection in static lists that outlive this activity.
        // Without clearing them, a previous visit's choices would reappear in the OK-button text
        // and in the "services" value Apicall posts.
        Service_adapter.s_title_g.clear();
        Service_adapter.serviceArray.clear();
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());


        setContentView(R.layout.layout_inquiry);

        scrollView = (ScrollView) findViewById(R.id.scrol);

        // Installs a VM policy built with no detections or penalties, replacing any VM policy
        // already in effect for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        try {
            // setStatusBarColor exists only from API 21, hence the version check. It takes effect
            // only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared,
            // which is why the flags are changed first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Seconds since the epoch as text. For example, 1234567 ms becomes "1234" after integer
        // division by 1000.
        timestamp = java.lang.Long.valueOf(System.currentTimeMillis() / 1000).toString();


        // Creates the picture directory and any missing parents. The boolean result is ignored, so
        // an existing directory and a failure both pass silently.
        File f = new File(Config.local_complint_picture);
        f.mkdirs();


        // One shared progress dialog. The picker entry points and request methods show it, and
        // request handlers dismiss or hide it in onFinish. It is not cancelable, so the user
        // cannot close it while a request is pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);


        // These layouts are looked up only to set the floating-hint typeface; none of them is kept
        // in a field.
        TextInputLayout name_input_layout = (TextInputLayout) findViewById(R.id.a);
        TextInputLayout mobile_input_layout = (TextInputLayout) findViewById(R.id.b);
        TextInputLayout conf_pass_input_layout = (TextInputLayout) findViewById(R.id.c);
        TextInputLayout password_input_layout = (TextInputLayout) findViewById(R.id.d);
        TextInputLayout address_input_layout = (TextInputLayout) findViewById(R.id.e);
        TextInputLayout society_input_layout = (TextInputLayout) findViewById(R.id.f);
        TextInputLayout city_input_layout = (TextInputLayout) findViewById(R.id.g);
        TextInputLayout otp_input_layout = (TextInputLayout) findViewById(R.id.h);
        TextInputLayout category_input_layout = (TextInputLayout) findViewById(R.id.i);
        TextInputLayout city = (TextInputLayout) findViewById(R.id.j);
        TextInputLayout email = (TextInputLayout) findViewById(R.id.k);
        TextInputLayout inputarea = (TextInputLayout) findViewById(R.id.inputarea);
        TextInputLayout hos_name = (TextInputLayout) findViewById(R.id.input_layout_hospital_name);
        TextInputLayout dr_name = (TextInputLayout) findViewById(R.id.dr);
        TextInputLayout service_name = (TextInputLayout) findViewById(R.id.se);
        TextInputLayout input_state = (TextInputLayout) findViewById(R.id.input_layout_state);
        TextInputLayout input_district = (TextInputLayout) findViewById(R.id.input_layout_district);
        TextInputLayout input_city = (TextInputLayout) findViewById(R.id.input_city);
        TextInputLayout input_add = (TextInputLayout) findViewById(R.id.add);
        TextInputLayout input_area = (TextInputLayout) findViewById(R.id.input_layout_area);
        TextInputLayout input_pincode = (TextInputLayout) findViewById(R.id.input_layout_pincode);
        TextInputLayout input_con1 = (TextInputLayout) findViewById(R.id.input_layout_contact_one);
        TextInputLayout input_con2 = (TextInputLayout) findViewById(R.id.input_layout_contact_two);
        TextInputLayout input_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        hos_name.setTypeface(typeface);
        dr_name.setTypeface(typeface);
        input_state.setTypeface(typeface);
        input_district.setTypeface(typeface);
        service_name.setTypeface(typeface);
        input_city.setTypeface(typeface);
        input_add.setTypeface(typeface);
        input_area.setTypeface(typeface);
        input_pincode.setTypeface(typeface);
        input_con1.setTypeface(typeface);
        input_con2.setTypeface(typeface);
        input_email.setTypeface(typeface);
        inputarea.setTypeface(typeface);
        name_input_layout.setTypeface(typeface);
        mobile_input_layout.setTypeface(typeface);
        conf_pass_input_layout.setTypeface(typeface);
        password_input_layout.setTypeface(typeface);
        address_input_layout.setTypeface(typeface);
        society_input_layout.setTypeface(typeface);
        city_input_layout.setTypeface(typeface);
        otp_input_layout.setTypeface(typeface);
        category_input_layout.setTypeface(typeface);
        city.setTypeface(typeface);
        email.setTypeface(typeface);

        // input_service points to the same view as service_name (R.id.se). It is kept as a field
        // so the service dialog's OK button can show or hide it together with edt_other_service.
        input_layout_service_type = (TextInputLayout) findViewById(R.id.input_layout_service_type);
        input_service = (TextInputLayout) findViewById(R.id.se);

        imgQue = (ImageView) findViewById(R.id.imgque);
        imgID = (ImageView) findViewById(R.id.imgID);
        imgDoc = (ImageView) findViewById(R.id.imgDoc);
        imgHos = (ImageView) findViewById(R.id.imgHos);

        input_layout_service_type.setTypeface(typeface);

        inputedt = (EditText) findViewById(R.id.inputareaEdt);
        inputedt.setTypeface(typeface);

        checkBox = (CheckBox) findViewById(R.id.tosCheckBox);


        LinearLayout ll_otpview = (LinearLayout) findViewById(R.id.ll_otpview);

        LinearLayout ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        LinearLayout ll_signup = (LinearLayout) findViewById(R.id.ll_signup);
        linearCemera1 = (LinearLayout) findViewById(R.id.Cemera);
        cem1 = (LinearLayout) findViewById(R.id.Cem);

        cem2 = (LinearLayout) findViewById(R.id.cem2);

        // The click targets map to the two image slots: cem1 and linearCemera1 to "qualification",
        // cem2 and linearcemera2 to "IDproof". photo is assigned before SelectImage because the
        // result arrives later, in onActivityResult.
        cem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photo = "qualification";
                SelectImage();
            }
        });

        cem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photo = "IDproof";
                SelectImage();
            }
        });

        linearCemera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photo = "qualification";
                SelectImage();
            }
        });

        linearcemera2 = (LinearLayout) findViewById(R.id.cemera2);

        linearcemera2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photo = "IDproof";
                SelectImage();
            }
        });
        /** Gender selection **/

        radioGroup = (RadioGroup) findViewById(R.id.radioGroupGander);

        // clearCheck followed by check leaves exactly the male button selected. gender is then
        // overwritten with that button's label, so the value sent is the displayed text in the
        // current language rather than the field's initial "male".
        radioGroup.clearCheck();
        RadioButton rb_male = null, rb_female = (RadioButton) findViewById(R.id.radioButton2);
        TextView title2 = (TextView) findViewById(R.id.sx);
        rb_female.setTypeface(typeface);
        title2.setTypeface(typeface);

        rb_male = (RadioButton) findViewById(R.id.radioButtonMale);
        rb_male.setChecked(true);
        rb_male.setTypeface(typeface);


        radioGroup.check(rb_male.getId());

        gender = rb_male.getText().toString();


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // findViewById(i) returns null when the group reports -1 after a clear, so the
                // null check keeps the previous gender in that case.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                if (radioButton != null) {
                    String strradio = String.valueOf(radioButton.getText());
                    gender = strradio;
                }
            }
        });


        // Same pattern as gender: the first experience button is selected, and its label replaces
        // the initial "0-5" held in experience.
        radioGroupEx = (RadioGroup) findViewById(R.id.radioGroupEx);
        radioGroupEx.clearCheck();

        RadioButton rb_experince = null, rb_experince_2 = (RadioButton) findViewById(R.id.radioBtn2), rb_experince_3 = (RadioButton) findViewById(R.id.radioBtn3);
        rb_experince_3.setTypeface(typeface);
        rb_experince_2.setTypeface(typeface);
        rb_experince = (RadioButton) findViewById(R.id.radioBtn1);
        rb_experince.setChecked(true);
        rb_experince.setTypeface(typeface);
        TextView title5 = (TextView) findViewById(R.id.ex);
        title5.setTypeface(typeface);
        radioGroupEx.check(rb_experince.getId());
        experience = rb_experince.getText().toString();


        radioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                if (radioButton != null) {
                    String strradio = String.valueOf(radioButton.getText());
                    experience = strradio;
                }
            }
        });


        edt_name = (EditText) findViewById(R.id.edittext_username);
        edt_mobile = (EditText) findViewById(R.id.edittext_mobile);
        edt_conf_pass = (EditText) findViewById(R.id.edittext_conf_password);
        edt_password = (EditText) findViewById(R.id.edittext_password);
        edt_address = (EditText) findViewById(R.id.edtAddress);
        edt_society = (EditText) findViewById(R.id.edittext_society);
        edtCity = (EditText) findViewById(R.id.edittext_city);
        edt_otp = (EditText) findViewById(R.id.edittext_otp);
        edt_Dr = (EditText) findViewById(R.id.edit_text_Drname);
        edtemail = (EditText) findViewById(R.id.edtemail);

        edt_other_service = (EditText) findViewById(R.id.edit_other_service);


        TextView title = (TextView) findViewById(R.id.txt);
        TextView title1 = (TextView) findViewById(R.id.txt1);
        TextView title3 = (TextView) findViewById(R.id.txt3);
        TextView title4 = (TextView) findViewById(R.id.txt4);

        title.setTypeface(typeface);
        title1.setTypeface(typeface);
        title3.setTypeface(typeface);
        title4.setTypeface(typeface);


        edt_name.setTypeface(typeface);
        edt_mobile.setTypeface(typeface);
        edt_conf_pass.setTypeface(typeface);
        edt_password.setTypeface(typeface);
        edt_address.setTypeface(typeface);
        edtCity.setTypeface(typeface);
        edt_otp.setTypeface(typeface);
        edt_society.setTypeface(typeface);
        edt_Dr.setTypeface(typeface);
        edtemail.setTypeface(typeface);
        edt_other_service.setTypeface(typeface);

        /************** category*****************/
        edittext_category = (EditText) findViewById(R.id.edittext_category);
        edittext_age = (EditText) findViewById(R.id.edittext_age);
        tvlogin = (TextView) findViewById(R.id.login_page);
        btn_signup = (TextView) findViewById(R.id.button_signup);
        tv_all_account = (TextView) findViewById(R.id.text_already_account);
        tv_send_otp = (TextView) findViewById(R.id.send_otp);
        edt_add_new = (EditText) findViewById(R.id.edtAddressnew);
        edittext_category.setTypeface(typeface);
        edittext_age.setTypeface(typeface);
        tvlogin.setTypeface(typeface);
        btn_signup.setTypeface(typeface);
        tv_send_otp.setTypeface(typeface);
        edt_add_new.setTypeface(typeface);

        /*************Hospital registration, state, district*******************************/
        edit_text_service_type = (EditText) findViewById(R.id.edit_text_service_type);
        edit_text_hos_name = (EditText) findViewById(R.id.edit_text_hos_name);
        edit_text_state = (EditText) findViewById(R.id.edit_text_state);
        // Not focusable, so a tap triggers the click listener that opens a picker dialog instead
        // of the keyboard. The text comes only from list selections.
        edit_text_state.setFocusable(false);
        edit_text_district = (EditText) findViewById(R.id.edit_text_district);
        edit_text_district.setFocusable(false);
        edit_text_city = (EditText) findViewById(R.id.edit_text_city);
        edit_text_city.setFocusable(false);
        edit_text_area = (EditText) findViewById(R.id.edit_text_area);
        edit_text_pincode = (EditText) findViewById(R.id.edit_text_pincode);
        edit_text_contact_one = (EditText) findViewById(R.id.edit_text_contact_one);
        edit_text_contact_two = (EditText) findViewById(R.id.edit_text_contact_two);

        edit_text_service_type.setTypeface(typeface);
        edit_text_hos_name.setTypeface(typeface);
        edit_text_state.setTypeface(typeface);
        edit_text_district.setTypeface(typeface);
        edit_text_city.setTypeface(typeface);
        edit_text_area.setTypeface(typeface);
        edit_text_pincode.setTypeface(typeface);
        edit_text_contact_one.setTypeface(typeface);
        edit_text_contact_two.setTypeface(typeface);
        edit_text_email = (EditText) findViewById(R.id.edit_text_email);
        edit_text_email.setTypeface(typeface);

        /*****Form*****************/
        lin_form_one = (LinearLayout) findViewById(R.id.lin_form_one);
        lin_form_two = (LinearLayout) findViewById(R.id.lin_form_two);
        lin_hos_name = (LinearLayout) findViewById(R.id.hos_name);
        ll_service_type = (LinearLayout) findViewById(R.id.ll_service);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        ll_district = (LinearLayout) findViewById(R.id.ll_district);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        ll_pincode = (LinearLayout) findViewById(R.id.ll_pincode);
        ll_contact1 = (LinearLayout) findViewById(R.id.ll_contact1);
        ll_contact2 = (LinearLayout) findViewById(R.id.ll_contact2);
        ll_emailId = (LinearLayout) findViewById(R.id.ll_email);

        edt_District = (EditText) findViewById(R.id.edtDis);
        edt_District.setTypeface(typeface);
        edt_District.setFocusable(false);


        // Hidden until the service dialog's OK button finds "18" among the selected service ids.
        edt_other_service.setVisibility(View.GONE);
        // Changing the area clears the pincode in edt_society and the address, so a stale pincode
        // or address is not sent with a new area.
        inputedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edt_society.setText("");
                edt_address.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Editing the form-two address clears the form-two pincode.
        edt_add_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edit_text_pincode.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Editing the member address clears edt_society, which Apicall sends as the pincode.
        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edt_society.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Here the clearing runs in beforeTextChanged, so the pincode and form-two address are
        // emptied just before each change to the area. That includes changes made by setText("")
        // from the list-dialog handlers.
        edit_text_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edit_text_pincode.setText("");
                edt_add_new.setText("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A new district makes the chosen area invalid, so the area text and both city_id and
        // soc_id are reset. getDistrictList shows the same progress dialog again.
        edt_District.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.show();
                showDistrictDialog();
                edtCity.getText().clear();
                city_id = "";
                soc_id = "";

            }

        });


        txtterms = (TextView) findViewById(R.id.terms);
        txtterms.setTypeface(typeface);
        // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags adds the underline without
        // clearing the other flags.
        txtterms.setPaintFlags(txtterms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TermsofServices.class);
                startActivity(intent);

            }
        });

        // The category list is fetched on start. getlist opens the category dialog itself when the
        // response holds at least one category, so the user is asked to pick one before filling
        // the form.
        if (Config.isNetworkAvailable(this)) {
            getlist();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // These three route to the switch in onClick, so their ids must have cases there.
        edit_text_district.setOnClickListener(this);
        edit_text_city.setOnClickListener(this);
        edit_text_state.setOnClickListener(this);

        edit_text_service_type.setFocusable(false);
        edit_text_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showServiceDialog();
            }
        });

        ll_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // edt_conf_pass acts as the member-form state picker. It is not focusable, and its click
        // (case edittext_conf_password) opens the state dialog whose selection is written back
        // into it.
        edtCity.setFocusable(false);
        edt_conf_pass.setFocusable(false);
        tvlogin.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
        tv_send_otp.setOnClickListener(this);
        edt_society.setOnClickListener(this);
        edtCity.setOnClickListener(this);
        edt_conf_pass.setOnClickListener(this);

        //listview data
        edittext_category.setFocusable(false);
        // Each tap fetches the category list again rather than reusing categoryArrayList. The
        // dialog opens only after the response arrives.
        edittext_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Config.isNetworkAvailable(DealerInquiry.this)) {
                    getlist();
                } else {
                    Toast.makeText(DealerInquiry.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }


            }
        });
        // Fills edt_otp when an intent with action "otp" arrives. The action comparison ignores
        // case, and the "message" extra is copied as is.
        receiver = new IncomingSms() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("otp")) {
                    String str = intent.getStringExtra("message");
                    Temp.print("MESSAGE",str);
                    edt_otp.setText(str);
                }
            }
        };
        // Called last, since it reads session and typeface, both set above.
        setActionBar();
    }

    /**
     * Shows a localized three-item chooser. The click handler matches the chosen label against
     * both language variants, records userChoosenTask, and launches the camera or gallery only
     * when Utils.checkPermission returned true; otherwise nothing is started.
     */
    private void SelectImage() {
        final String[] items = {"Take Photo", "Choose from Library", "Cancel"};

        // The initial labels are replaced in both branches. The English second label becomes
        // "Choose from gallery", which is the string the click handler compares against.
        if (session.getLanguage_code().equals("gu")) {
            items[0] = "ફોટો પાડો";
            items[1] = "ગેલેરીમાંથી પસંદ કરો";
            items[2] = "રદ કરો";
        } else {
            items[0] = "Take Photo";
            items[1] = "Choose from gallery";
            items[2] = "Cancel";

        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (session.getLanguage_code().equals("gu")) {
            builder.setTitle("ફોટો ઉમેરો!");
        } else {
            builder.setTitle("Add Photo!");
        }


        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Checked on every click, so a permission granted after the dialog opened is seen
                // the next time an item is chosen.
                boolean result = Utils.checkPermission(DealerInquiry.this);
                if (items[item].equals("Take Photo") || items[item].equals("ફોટો પાડો")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from gallery") || items[item].equals("ગેલેરીમાંથી પસંદ કરો")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();


                    // Set even when the permission check fails and no gallery activity starts.
                    Gallary = "gallary";

                } else if (items[item].equals("Cancel") || items[item].equals("ગેલેરીમાંથી પસંદ કરો")) {


                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * resolveActivity returns null when no installed app handles image capture; then nothing
     * starts and no message is shown. Without EXTRA_OUTPUT the camera app returns only a small
     * bitmap in the "data" extra, which onActivityResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * ACTION_PICK on external images returns the chosen image's content Uri in the result intent's
     * data.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * The camera path turns the returned bitmap into a base64 data URI and shows it in both image
     * views of the slot, one per form. The gallery path shows the Uri only in the current form's
     * view, chosen by cat_id, and keeps the picked image as a File. Results other than RESULT_OK
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 50. Base64.DEFAULT wraps lines every 76 characters, so the
                // encoded text contains newlines.
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] byteArray = stream.toByteArray();
                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                if (photo.equals("qualification")) {
                    imgHos.setImageBitmap(bmp);
                    imgQue.setImageBitmap(bmp);
                    // Prefixing the media type turns the base64 text into a data URI, which is the
                    // form posted as qualification_image.
                    encodedImage = "data:image/jpeg;base64," + encoded;
                    fileQualification = null;
                } else {
                    imgDoc.setImageBitmap(bmp);
                    imgID.setImageBitmap(bmp);
                    encodedImageID = "data:image/jpeg;base64," + encoded;
                    fileIdproof = null;
                }

            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The cursor from this query is only moved and closed. The file path is read
            // separately, in getRealPathFromURI.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            cursor.close();
            boolean isQualification = photo.equals("qualification");
            // The image views are updated before getRealPathFromURI runs. If the path lookup
            // throws, for example when the DATA column is null and new File(null) raises
            // NullPointerException, the slot is left with no image to send and the user is told.
            try {
                if (isQualification) {
                    if (cat_id == 999) {
                        imgHos.setImageURI(selectedImage);
                    } else {
                        imgQue.setImageURI(selectedImage);
                    }


                    encodedImage = null;
                    fileQualification = new File(getRealPathFromURI(selectedImage));
                } else {
                    if (cat_id == 999) {
                        imgDoc.setImageURI(selectedImage);
                    } else {
                        imgID.setImageURI(selectedImage);
                    }


                    encodedImageID = null;
                    fileIdproof = new File(getRealPathFromURI(selectedImage));
                }
            } catch (Exception e) {
                if (isQualification) {
                    fileQualification = null;
                } else {
                    fileIdproof = null;
                }
                Toast.makeText(this, getResources().getString(R.string.photo_not_attached), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads the DATA column of the first row for the Uri. loadInBackground runs the query
     * synchronously on the calling thread, which here is the main thread. It throws if the column
     * is absent and returns null if the value is null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /***
     * set custom toolbar
     */
    private void setActionBar() {

        // Replaces the default action bar content with the inflated custom view. The title is set
        // by language, the nav and skip icons are hidden, and the back icon is shown. The back
        // icon and skip both route to onClick, where iv_back finishes the activity.
        android.support.v7.app.ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View mCustomView = mInflater.inflate(R.layout.activity_action_bar_, null);
        mCustomView.setLayoutParams(mParams);
        TextView tv_app_name = (TextView) mCustomView.findViewById(R.id.tv_app_name);
        tv_app_name.setTypeface(typeface);
        TextView skip = (TextView) mCustomView.findViewById(R.id.skip);
        ImageView iv_back = (ImageView) mCustomView.findViewById(R.id.iv_back);
        ImageView iv_Nav_open = (ImageView) mCustomView.findViewById(R.id.iv_nav_open);
        skip.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        if (session.getLanguage_code().equals("gu")) {
            tv_app_name.setText("સભ્ય બનાવા માટે નુ ફોર્મ");
        } else {
            tv_app_name.setText("Member's Inquiry Form");

        }
        iv_Nav_open.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);

        rlActionBar = mCustomView.findViewById(R.id.activity_action_bar_);
        // DISPLAY_SHOW_CUSTOM alone hides the default title and home views and shows only the
        // custom view.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mCustomView);
        // The cast assumes the support action bar is backed by a Toolbar. Zero content insets let
        // the custom view start at the left edge.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);


    }

    /**
     * Posts the member fields to SEND_INQUIRY when button_signup is tapped. It reads the string
     * fields that only Apicall assigns, so it sends values from the last Apicall run. Status "1"
     * toasts the server message and goes to NavigationDrawer, finishing this activity; "0" only
     * toasts.
     */
    private void Registration() {

        pDialog.show();


        RequestParams params = new RequestParams();
        // Add Params
        params.put("person_name", username);
        params.put("mobile_no", mobileno);
        params.put("state_id", stateid);
        params.put("city_id", districtId);
        params.put("area_id", soc_id);
        params.put("email_id", emailId);
        params.put("pincode", pin);
        params.put("contact_no_1", contact1);
        params.put("contact_no_2", contact2);
        params.put("doctore_name", edt_dr);
        params.put("services", String.valueOf(Service_adapter.serviceArray));


        params.put("category_id", cat_id);

        params.put("dealer_age", edtAge);
        params.put("dealer_gender", gender);

        params.put("dealer_qualification", qualification);
        params.put("dealer_experiance", experience);

        params.put("dealer_address", address);

        // At most one source is sent per slot. The camera string goes when no gallery file exists,
        // and the gallery file goes when no camera string exists. RequestParams.put with a File
        // throws FileNotFoundException for a missing file; it is caught and logged, and the
        // request continues without that image.
        if (fileQualification == null) {
            params.put("qualification_image", encodedImage);
        }
        if (encodedImage == null) {
            try {
                params.put("qualification_image", fileQualification);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (fileIdproof == null) {
            params.put("id_proof_image", encodedImageID);
        }
        if (encodedImageID == null) {
            try {
                params.put("id_proof_image", fileIdproof);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The response is JSON with a "status" of "1" or "0" and a message in "error". Any other
        // status, or a parse error, is only logged.
        AppController.getInstance().client.post(Config.SEND_INQUIRY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pDialog.dismiss();
                String responce = new String(responseBody);
                Temp.print("signup responce :" + responce);
                try {
                    JSONObject object = new JSONObject(responce);
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        String error = object.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DealerInquiry.this, NavigationDrawer.class);
                        startActivity(intent);
                        finish();
                    } else if (status.equals("0")) {
                        String error = object.getString("error");

                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("On failer singup..");
                pDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            // onFinish runs after success or failure and hides the progress dialog shown at the
            // start of Registration.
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
     * Clears the field, colours its hint red and makes it focusable again, marking it for the user
     * to refill.
     */
    private void appayValidation(EditText editText) {
        editText.setText("");
        editText.setHintTextColor(Color.RED);
        editText.setFocusable(true);
    }

    /**
     * Fetches areas for city_id, which holds the district chosen in the district dialog. The id is
     * normalised through Integer.parseInt, so "007" is posted as "7". When city_id is empty or
     * "null" it falls back to stateid; a non-numeric value such as "all" throws
     * NumberFormatException, which is caught, leaving city_id unchanged.
     */
    private void getSocietyList() {
        RequestParams params = new RequestParams();
        try {
            if (!TextUtils.isEmpty(city_id) && !city_id.equals("null")) {
                city_id = String.valueOf(Integer.parseInt(city_id));

            } else if (!TextUtils.isEmpty(stateid) && !stateid.equals("null")) {
                city_id = String.valueOf(Integer.parseInt(stateid));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        params.put("city_id", city_id);

        // The response goes to initlist with "society", which binds lstSociety. That view must
        // already belong to the open dialog, so showSocietyDialog assigns it before calling this.
        // onFinish dismisses the progress dialog shown by the caller.
        AppController.getInstance().client.post(Config.SOCIETY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responce = new String(responseBody);
                Temp.print("responce is :" + responce);
                initlist(responce, "society");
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
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }


    /**
     * Dispatches on from. "society", "District", "state" and "service" have their own branches;
     * any other value, such as "city" from getCityList, is handled as a city list. Each branch
     * parses the response with GetCategory, binds an adapter to the current dialog's list,
     * attaches a search watcher to that dialog's edtsearch, and sets an item-click handler that
     * writes the localized title and stores the id.
     */
    private void initlist(String responce, String from) {
        if (from.equals("society")) {
            societyList = new GetCategory().getSociety(responce);
            if (societyList != null) {
                Temp.print("list item size :" + societyList.size());
                // An empty list toasts, closes the dialog and returns before any adapter is bound.
                // A null result from the parser takes the else branch, with the same effect.
                if (societyList.size() == 0) {
                    Toast.makeText(this, "No any city available.", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                final SocietyAdapter adapter = new SocietyAdapter(this, societyList);
                lstSociety.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                edtsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The query is lower-cased with the default locale, which onCreate set
                        // from the session language. adapter.filter receives that text on every
                        // change.
                        String text = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                        adapter.notifyDataSetChanged();
                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Text is written only for language codes "gu" and "en". For any other
                        // code the field stays unchanged, but the id below is still stored.
                        if (session.getLanguage_code().equals("gu")) {
                            if (isSelectHospitalForm) {
                                edit_text_city.setText(societyList.get(i).area_title_g);
                            } else {
                                edtCity.setText(societyList.get(i).area_title_g);
                            }
                        }
                        if (session.getLanguage_code().equals("en")) {
                            if (isSelectHospitalForm) {
                                edit_text_city.setText(societyList.get(i).area_title);
                            } else {
                                edtCity.setText(societyList.get(i).area_title);
                            }
                        }
                        // After the id is stored, every field that depends on the area is cleared.
                        // Clearing edt_address and inputedt also fires their text watchers, which
                        // clear the same pincode fields again.
                        soc_id = societyList.get(i).area_id;
                        dialog.hide();
                        edt_society.setText("");
                        edt_address.setText("");
                        edt_add_new.setText("");
                        edit_text_area.setText("");
                        edit_text_pincode.setText("");
                        inputedt.setText("");
                    }
                });

            } else {
                Toast.makeText(this, "No any city available.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }

        } else if (from.equals("District")) {

            // The district picker lists the CITY_LIST response, requested with state_id "all",
            // through CityAdapter. There is no empty-list check here, so an empty result shows an
            // empty list.
            citylist = new GetCategory().getCity(responce);
            if (citylist != null) {
                Temp.print("list item size :" + citylist.size());

                final CityAdapter adapter = new CityAdapter(this, citylist);
                lstSociety.setAdapter(adapter);
                adapter.notifyDataSetChanged();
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
                        adapter.filter(text);
                        adapter.notifyDataSetChanged();
                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // city_id and districtId both get the same id. city_id feeds
                        // getSocietyList. districtId is what onClick checks before opening the
                        // area dialog, and what Apicall posts as "city_id".
                        city_id = citylist.get(i).city_id;
                        if (session.getLanguage_code().equals("gu")) {
                            if (isSelectHospitalForm) {
                                edit_text_district.setText(citylist.get(i).city_title_g);
                            } else {
                                edt_District.setText(citylist.get(i).city_title_g);
                            }
                        }
                        if (session.getLanguage_code().equals("en")) {
                            if (isSelectHospitalForm) {
                                edit_text_district.setText(citylist.get(i).city_title);
                            } else {
                                edt_District.setText(citylist.get(i).city_title);
                            }
                        }
                        districtId = citylist.get(i).city_id;
                        dialog.hide();
                        edt_society.setText("");
                        edt_address.setText("");
                        edt_add_new.setText("");
                        edit_text_area.setText("");
                        edit_text_pincode.setText("");
                        inputedt.setText("");
                    }
                });
            }
        } else if (from.equals("state")) {
            // The chosen title goes to edit_text_state in form two or to edt_conf_pass in form
            // one. stateid stores the id that Apicall posts as "state_id".
            stateList = new GetCategory().getState(responce);
            if (stateList != null) {
                if (stateList.size() == 0) {
                    Toast.makeText(this, "No any city available.", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }


                Temp.print("list item size :" + stateList.size());
                final StateAdapter adapter = new StateAdapter(this, stateList);
                lstSociety.setAdapter(adapter);
                adapter.notifyDataSetChanged();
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
                        adapter.filter(text);
                        adapter.notifyDataSetChanged();
                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (session.getLanguage_code().equals("en")) {
                            if (isSelectHospitalForm) {
                                edit_text_state.setText(stateList.get(i).state_title);
                            } else {
                                edt_conf_pass.setText(stateList.get(i).state_title);

                            }
                        }
                        if (session.getLanguage_code().equals("gu")) {
                            if (isSelectHospitalForm) {
                                edit_text_state.setText(stateList.get(i).state_title_g);
                            } else {
                                edt_conf_pass.setText(stateList.get(i).state_title_g);
                            }
                        }
                        stateid = stateList.get(i).state_id;
                        dialog.hide();
                        edt_society.setText("");
                        edt_address.setText("");
                        edt_add_new.setText("");
                        edit_text_area.setText("");
                        edit_text_pincode.setText("");
                        inputedt.setText("");

                    }
                });
            }
        } else if (from.equals("service")) {
            // Services use Service_adapter, whose selections live in static lists. The OK button
            // reads those lists, not servicelist.
            servicelist = new GetCategory().getService(responce);
            if (servicelist != null) {
                if (servicelist.size() == 0) {
                    Toast.makeText(this, "No any service available.", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                Temp.print("list item size :" + servicelist.size());
                final Service_adapter adapter = new Service_adapter(this, servicelist);



                /*set click event for ok button*/
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // serviceArray holds the ids of checked services. For example, ["3", "18"]
                        // contains "18", so the other-service input and its layout become visible.
                        if (Service_adapter.serviceArray.contains("18")) {
                            input_service.setVisibility(View.VISIBLE);
                            edt_other_service.setVisibility(View.VISIBLE);
                        } else {
                            input_service.setVisibility(View.GONE);
                            edt_other_service.setVisibility(View.GONE);
                        }

                        // String.valueOf on a list gives its bracketed form, so titles A and B
                        // display as "[A, B]".
                        String test = String.valueOf(Service_adapter.s_title);
                        String testGujarati = String.valueOf(Service_adapter.s_title_g);
                        if (session.getLanguage_code().equals("en")) {
                            edit_text_service_type.setText(test);
                        } else {
                            edit_text_service_type.setText(testGujarati);
                        }

                        dialog.dismiss();

                    }
                });


                // Services bind to listView from the servicedialog layout, not to lstSociety,
                // since showServiceDialog assigns only listView and btnok.
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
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
                        adapter.filter(text);
                        adapter.notifyDataSetChanged();
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        listView.isItemChecked(i);

                        // A single tap writes one title into the service field only in form two,
                        // and stores service_id. The multi-select text from the OK button replaces
                        // it when OK is pressed.
                        if (session.getLanguage_code().equals("en")) {
                            if (isSelectHospitalForm) {
                                edit_text_service_type.setText(servicelist.get(i).hospital_service_type_title);
                            }
                        }

                        if (session.getLanguage_code().equals("gu")) {
                            if (isSelectHospitalForm) {
                                edit_text_service_type.setText(servicelist.get(i).hospital_service_type_title_g);
                            }
                        }
                        service_id = servicelist.get(i).hospital_service_type_id;
                        dialog.hide();
                    }
                });
            }
        } else {
            // Default branch for the plain city list. The title goes to edit_text_city or edtCity
            // and the id to city_id; districtId and soc_id are left as they were.
            citylist = new GetCategory().getCity(responce);
            if (citylist != null) {
                Temp.print("list item size :" + citylist.size());

                final CityAdapter adapter = new CityAdapter(this, citylist);
                lstSociety.setAdapter(adapter);
                adapter.notifyDataSetChanged();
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
                        adapter.filter(text);
                        adapter.notifyDataSetChanged();
                    }
                });
                lstSociety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (session.getLanguage_code().equals("gu")) {
                            if (isSelectHospitalForm) {
                                edit_text_city.setText(citylist.get(i).city_title_g);
                            } else {
                                edtCity.setText(citylist.get(i).city_title_g);
                            }
                        }
                        if (session.getLanguage_code().equals("en")) {
                            if (isSelectHospitalForm) {
                                edit_text_city.setText(citylist.get(i).city_title);
                            } else {
                                edtCity.setText(citylist.get(i).city_title);
                            }
                        }
                        city_id = citylist.get(i).city_id;
                        dialog.hide();
                    }
                });
            }

        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /*
    * Shows the category list dialog with a search filter.
    * Picking a category switches between the member form and the hospital form.
    * */
    private void getDialogdetail() {
        // Built over categoryArrayList, which getlist replaces just before calling this, so the
        // adapter shows the latest response.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog);
        dialog.setCanceledOnTouchOutside(false);
        lv = (ListView) dialog.findViewById(R.id.list_view);

        inputSearch = (EditText) dialog.findViewById(R.id.inputSearch);
        inputSearch.setTypeface(typeface);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        listviewAdapter = new ListViewAdapter(this, categoryArrayList);
        lv.setAdapter(listviewAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Param_User_name = categoryArrayList.get(i).cat_title;
                Param_User_name_G = categoryArrayList.get(i).cat_title_g;
                cat_id = categoryArrayList.get(i).cat_id;
                // The language test uses mLocale, set once in onCreate, rather than re-reading the
                // session language.
                if (mLocale.toString().equals("en")) {
                    edittext_category.setText(Param_User_name);
                } else {

                    edittext_category.setText(categoryArrayList.get(i).cat_title_g);
                }

                // In the English branch, switching forms also clears the image views and one of
                // the file fields: id 999 clears fileQualification, and any other id clears
                // fileIdproof. The other-language branch switches forms and sets
                // isSelectHospitalForm without clearing images.
                if (mLocale.toString().equals("en")) {
                    // An empty title or the literal "null" leaves the current form unchanged. The
                    // dialog is still dismissed by the call after this block.
                    if (!TextUtils.isEmpty(Param_User_name) && !Param_User_name.equals("null")) {
                        if (cat_id == 999) {
                            fileQualification = null;
                            imgDoc.setImageDrawable(null);
                            imgID.setImageDrawable(null);
                            imgHos.setImageDrawable(null);
                            imgDoc.setImageDrawable(null);
                            lin_form_one.setVisibility(View.GONE);
                            lin_form_two.setVisibility(View.VISIBLE);
                            isSelectHospitalForm = true;
                            dialog.dismiss();
                        } else {
                            fileIdproof = null;
                            imgDoc.setImageDrawable(null);
                            imgID.setImageDrawable(null);
                            imgHos.setImageDrawable(null);
                            imgDoc.setImageDrawable(null);
                            lin_form_one.setVisibility(View.VISIBLE);
                            lin_form_two.setVisibility(View.GONE);
                            isSelectHospitalForm = false;
                            dialog.dismiss();

                        }

                    }
                } else {
                    if (!TextUtils.isEmpty(Param_User_name_G) && !Param_User_name_G.equals("null")) {
                        if (cat_id == 999) {
                            lin_form_one.setVisibility(View.GONE);
                            lin_form_two.setVisibility(View.VISIBLE);
                            isSelectHospitalForm = true;
                            dialog.dismiss();


                        } else {
                            lin_form_one.setVisibility(View.VISIBLE);
                            lin_form_two.setVisibility(View.GONE);
                            isSelectHospitalForm = false;
                            dialog.dismiss();

                        }


                    }
                }
                dialog.dismiss();

            }
        });


        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Filtering goes through listviewAdapter, the adapter built above for this dialog.
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listviewAdapter.filter(text);
            }
        });


        // Outside touches do not close this dialog, so a back press or an item pick are the ways
        // out.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Builds a titled list dialog over the servicetype strings with the search box hidden. A pick
     * writes the string into edittext_category in English, or the category title at the same
     * position otherwise. It writes into edit_text_service_type only in English.
     */
    private void getDialogserviceType() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog);
        dialog.setCanceledOnTouchOutside(false);
        lv = (ListView) dialog.findViewById(R.id.list_view);
        TextView txtTitleService = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitleService.setText("select Service Type");
        txtTitleService.setVisibility(View.VISIBLE);
        inputSearch = (EditText) dialog.findViewById(R.id.inputSearch);
        inputSearch.setVisibility(View.GONE);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        serviceTypeAdapter = new serviceTypeAdapter(this, servicetype);
        lv.setAdapter(serviceTypeAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Param_User_name = servicetype.get(i);
                if (mLocale.toString().equals("en")) {
                    edittext_category.setText(Param_User_name);
                } else {

                    edittext_category.setText(categoryArrayList.get(i).cat_title_g);
                }
                if (mLocale.toString().equals("en")) {
                    if (!TextUtils.isEmpty(Param_User_name) && !Param_User_name.equals("null")) {
                        edit_text_service_type.setText(Param_User_name);
                    }
                }

                dialog.dismiss();

            }
        });


        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listviewAdapter.filter(text);
            }
        });


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * The dialog and its list and search views are created before getSocietyList, because the
     * response handler in initlist binds to whatever lstSociety and edtsearch refer to when it
     * runs. The dialog shows at once, empty, until the response arrives.
     */
    private void showSocietyDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        edtsearch.setTypeface(typeface);
        getSocietyList();
        dialog.show();
    }

    /**
     * Same construction as the society dialog, but the response goes to initlist's default city
     * branch. The search box keeps the default typeface.
     */
    private void showCityDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        getCityList();
        dialog.show();
    }

    /**
     * Reached from edt_District and edit_text_district after their callers reset the area text and
     * ids.
     */
    private void showDistrictDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        edtsearch.setTypeface(typeface);
        getDistrictList();
        dialog.show();
    }

    /**
     * lstSociety and edtsearch are shared by all pickers. Each show*Dialog rebinds them to its own
     * dialog, and initlist binds to whichever dialog set them last.
     */
    private void showStateDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_society);
        dialog.setCancelable(true);
        lstSociety = (ListView) dialog.findViewById(R.id.lstSociety);
        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        edtsearch.setTypeface(typeface);
        getStateList();
        dialog.show();
    }

    /**
     * Uses the servicedialog layout, which has an OK button for multi-select. listView and btnok
     * are assigned before getServiceList so initlist's "service" branch can bind them.
     */
    private void showServiceDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.servicedialog);
        dialog.setCancelable(true);

        listView = (ListView) dialog.findViewById(R.id.lstSociety);
        btnok = (Button) dialog.findViewById(R.id.btnOk);

        edtsearch = (EditText) dialog.findViewById(R.id.edtsearchDialog);
        edtsearch.setTypeface(typeface);
        getServiceList();
        dialog.show();
    }

    /**
     * state_id "all" is sent, so the list is not narrowed by the chosen state.
     */
    private void getCityList() {
        RequestParams params = new RequestParams();
        params.put("state_id", "all");
        AppController.getInstance().client.post(Config.CITY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responce = new String(responseBody);
                Temp.print("responce is :" + responce);
                initlist(responce, "city");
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
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Same endpoint and parameter as getCityList. Only the initlist route differs, so picks land
     * in the district fields and set districtId.
     */
    private void getDistrictList() {
        pDialog.show();
        RequestParams params = new RequestParams();
        params.put("state_id", "all");
        AppController.getInstance().client.post(Config.CITY_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responce = new String(responseBody);
                Temp.print("responce is :" + responce);
                initlist(responce, "District");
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
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Posts no parameters. On success the parsed list replaces categoryArrayList, and the dialog
     * opens only if the list is non-empty. A failure is only logged, with no message to the user.
     */
    private void getlist() {
        pDialog.show();
        RequestParams params = new RequestParams();
        AppController.getInstance().client.post(Config.Category_list, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responce = new String(responseBody);
                Temp.print("responce is :" + responce);
                categoryArrayList = new GetCategory().getCategoryLidt(responce);
                if (categoryArrayList.size() > 0) {
                    getDialogdetail();

                } else {
                    Toast.makeText(DealerInquiry.this, "Category Not Found", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("onFailure...");
            }



            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            // onFinish hides the pDialog shown at the start of this method, after success or
            // failure.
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
     * Posts no parameters, and the result goes to initlist's "state" branch. The pDialog shown
     * here is dismissed in onFinish.
     */
    private void getStateList() {
        pDialog.show();
        RequestParams params = new RequestParams();
        AppController.getInstance().client.post(Config.STATE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responce = new String(responseBody);
                Temp.print("responce is :" + responce);
                initlist(responce, "state");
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
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * user_id is posted empty. This method does not show pDialog, but its onFinish dismisses it
     * anyway, which also closes a progress dialog opened by a caller.
     */
    private void getServiceList() {
        RequestParams params = new RequestParams();
        params.put("user_id", "");
        AppController.getInstance().client.post(Config.HOSPITAL_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responce = new String(responseBody);
                Temp.print("responce is :" + responce);
                initlist(responce, "service");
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
                pDialog.dismiss();
                super.onFinish();
            }
        });
    }


    /*****************
     * Code for Listener of views
     *******************/

    @Override
    public void onClick(View v) {
        // Taps on send_otp run the validated Apicall path. button_signup goes straight to
        // Registration with no local checks.
        switch (v.getId()) {


            case R.id.button_signup:
                Registration();
                break;

            case R.id.login_page:
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
                break;


            case R.id.send_otp:
                // For category 999 the only local check is that the other-service field, when
                // visible, is not empty. Previous errors on the form-two pickers are cleared
                // before submitting.
                if (cat_id == 999) {
                    edit_text_service_type.setError(null);
                    String serviceother = edt_other_service.getText().toString();
                    if (edt_other_service.getVisibility() == View.VISIBLE && serviceother.isEmpty()) {
                        edt_other_service.setError(getResources().getString(R.string.select_service));
                        edt_other_service.requestFocus();
                    } else {
                        pDialog.show();
                        edit_text_city.setError(null);
                        checkBox.setError(null);
                        edit_text_district.setError(null);
                        edit_text_state.setError(null);
                        edit_text_area.setError(null);
                        Apicall();
                    }

                } else {

                    // For any other category, including 0 before any pick, an empty category field
                    // blocks the submit and shows an error on it.
                    String category = edittext_category.getText().toString();
                    if (category.equals("")) {
                        edittext_category.setError(getResources().getString(R.string.cat_validation));
                    } else {
                        checkBox.setError(null);
                        edt_conf_pass.setError(null);
                        edt_District.setError(null);
                        edtCity.setError(null);
                        edittext_category.setError(null);
                        Apicall();
                    }

                }


                break;
            case R.id.skip:
                startActivity(new Intent(this, NavigationDrawer.class));
                finish();
                break;
            case R.id.terms:
                startActivity(new Intent(this, TermsofServices.class));
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_text_city:
                // The area dialog needs a district first, since getSocietyList keys on the
                // district id.
                if (districtId.equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Choose_district_First), Toast.LENGTH_LONG).show();
                } else {
                    pDialog.show();
                    showSocietyDialog();
                }
                break;
            case R.id.edit_text_district:
                // stateid starts as "all" and is only replaced by ids from the state list. So this
                // check blocks only when a picked state's id is empty.
                if (stateid.equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Choose_State_First), Toast.LENGTH_LONG).show();
                } else {
                    // Changing the district invalidates the area, so the area text and ids are
                    // reset before the new list opens.
                    edit_text_city.getText().clear();
                    city_id = "";
                    soc_id = "";
                    pDialog.show();
                    showDistrictDialog();
                }
                break;

            // Member-form area picker. Unlike edit_text_city it does not require a district,
            // relying on getSocietyList's fallback to stateid.
            case R.id.edittext_city:

                pDialog.show();
                showSocietyDialog();
                break;
            case R.id.edittext_conf_password:
                // Only the text of the member-form area and district is cleared; city_id,
                // districtId and soc_id keep their values until new picks replace them.
                // getStateList shows pDialog itself.
                edtCity.getText().clear();
                edt_District.getText().clear();


                showStateDialog();
                break;

            case R.id.edit_text_state:
                // Form-two counterpart of the member state picker. pDialog is shown here and again
                // in getStateList.
                edit_text_city.getText().clear();
                edit_text_district.getText().clear();
                pDialog.show();
                showStateDialog();
                break;
            case R.id.edittext_society:
                city_id.equals("");
                break;

            default:
                break;
        }
    }

    /***
     * Showing Alert Dailog with Message
     **/
    private void showAlerDailog() {

        // Shown after a successful SEND_INQUIRY, with message str for "en" and str2 for any other
        // code. Its OK button opens NavigationDrawer and finishes this activity. Outside touches
        // don't close it, but a back press still cancels it and leaves the user on the form.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        if (session.getLanguage_code().equals("en")) {

            alert.setMessage(str);
        } else {

            alert.setMessage(str2);
        }


        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), NavigationDrawer.class);
                startActivity(intent);
                finish();

            }
        });

        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();


    }

    /**
     * Copies every field of both forms into instance fields, then builds one of two parameter sets
     * by cat_id. For 999 it sends the form-two values with the member fields blank; otherwise it
     * sends the member values with the form-two fields blank. For state, district and area, the
     * picker ids are posted rather than the displayed text.
     */
    private void Apicall() {
        String agree = "No";

        if (checkBox.isChecked()) {
            agree = "Yes";
        } else {
            agree = "No";
        }
        pDialog.show();

        // These trimmed copies are also what Registration sends, so each Apicall refreshes them.
        hos_name = edit_text_hos_name.getText().toString().trim();
        service_type = edit_text_service_type.getText().toString().trim();
        state = edit_text_state.getText().toString().trim();
        district = edit_text_district.getText().toString().trim();
        city = edit_text_city.getText().toString().trim();
        area = edit_text_area.getText().toString().trim();
        pincode = edit_text_pincode.getText().toString().trim();
        contact1 = edit_text_contact_one.getText().toString().trim();
        contact2 = edit_text_contact_two.getText().toString().trim();
        emailId = edit_text_email.getText().toString().trim();
        edt_dr = edt_Dr.getText().toString().trim();
        other_ser = edt_other_service.getText().toString().trim();
        address_new = edt_add_new.getText().toString().trim();

        username = edt_name.getText().toString().trim();
        edtAge = edittext_age.getText().toString().trim();
        qualification = edt_password.getText().toString().trim();
        State = edt_conf_pass.getText().toString().trim();
        mobileno = edt_mobile.getText().toString().trim();
        address = edt_address.getText().toString().trim();

        dis = edt_District.getText().toString().trim();
        City = edtCity.getText().toString().trim();
        pin = edt_society.getText().toString().trim();

        String areaA = inputedt.getText().toString().trim();


        RequestParams params = new RequestParams();

        // The whole static selection list is sent in its string form. For example, ids 3 and 18
        // become "[3, 18]".
        String[] serviceTypetItem = {String.valueOf(Service_adapter.serviceArray)};

        // Mode 0 is MODE_PRIVATE. u_id is "" when no user id has been stored.
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
        String u_id = sp.getString(getResources().getString(R.string.user_id), "");
        // Add Param

        if (cat_id == 999) {
            // In form two, the name typed in edit_text_hos_name is posted as person_name.
            params.put("person_name", hos_name);
            params.put("category_id", cat_id);
            params.put("doctore_name", edt_dr);
            params.put("services", serviceTypetItem[0]);
            params.put("state_id", stateid);
            // The district id is posted under "city_id" and the area id under "area_id", in both
            // branches.
            params.put("city_id", districtId);
            params.put("u_id", u_id);
            params.put("area_id", soc_id);
            params.put("hospital_area", area);
            params.put("email_id", emailId);
            params.put("contact_no_1", contact1);
            params.put("u_language", mLocale.toString());
            params.put("pincode", pincode);
            params.put("contact_no_2", contact2);
            // Member-only keys are sent empty, so the server receives the same keys from both
            // branches.
            params.put("mobile_no", "");
            params.put("dealer_gender", "");
            params.put("dealer_qualification", "");
            params.put("dealer_experiance", "");
            params.put("dealer_age", "");
            params.put("dealer_address", address_new);
            params.put("other_service", other_ser);
            params.put("is_checked", agree);

            // Same image-source rule as in Registration: a base64 string when no file exists, a
            // file when no string exists.
            if (fileQualification == null) {
                params.put("qualification_image", encodedImage);
            }
            if (encodedImage == null) {
                try {
                    params.put("qualification_image", fileQualification);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (fileIdproof == null) {
                params.put("id_proof_image", encodedImageID);
            }
            if (encodedImageID == null) {
                try {
                    params.put("id_proof_image", fileIdproof);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


        } else {
            pDialog.show();
            params.put("person_name", username);
            params.put("mobile_no", mobileno);
            params.put("state_id", stateid);
            params.put("city_id", districtId);
            params.put("area_id", soc_id);
            // pin holds the text of edt_society, which the member form uses for the pincode.
            params.put("pincode", pin);
            params.put("category_id", cat_id);
            // The member branch posts the inputedt area text as hospital_area.
            params.put("hospital_area", areaA);
            // Form-two keys are sent empty here, mirroring the blank member keys in the other
            // branch.
            params.put("services", "");
            params.put("u_id", u_id);
            params.put("u_language", mLocale.toString());
            // Email is read straight from edtemail; emailId holds the form-two email field
            // instead.
            params.put("email_id", edtemail.getText().toString());
            params.put("contact_no_1", "");
            params.put("contact_no_2", "");
            params.put("doctore_name", "");
            params.put("dealer_gender", gender);
            params.put("dealer_qualification", qualification);
            params.put("dealer_experiance", experience);
            params.put("dealer_age", edtAge);
            params.put("dealer_address", address);
            params.put("other_service", "");
            params.put("is_checked", agree);

            if (fileQualification == null) {
                params.put("qualification_image", encodedImage);
            }
            if (encodedImage == null) {
                try {
                    params.put("qualification_image", fileQualification);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (fileIdproof == null) {
                params.put("id_proof_image", encodedImageID);
            }
            if (encodedImageID == null) {
                try {
                    params.put("id_proof_image", fileIdproof);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        com.galdenix.careline.utils.AppController.getInstance().client.post(Config.SEND_INQUIRY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responce = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(responce);
                    String status = object.getString("status");
                    // On status "1" both message variants are stored for showAlerDailog, which
                    // then moves on to NavigationDrawer.
                    if (status.equals("1")) {
                        str = object.getString("error");
                        str2 = object.getString("error_g");
                        showAlerDailog();
                    } else if (status.equals("0")) {
                        String error = object.getString("error");
                        String errorGuj = object.getString("error_g");
                        // Errors are matched to fields by exact server message text. Messages
                        // ending in two dots belong to form two: "Please Enter Valid Name." marks
                        // edt_name, while "Please Enter Valid Name.." marks edit_text_hos_name. A
                        // message with no match still produces the toast below.
                        if (error.equals("Please Enter Valid Name.")) {
                            edt_name.setError(getResources().getString(R.string.Name_validation));
                            edt_name.requestFocus();
                        }
                        if (error.equals("Age Must Be Between 10 To 80 Year.")) {
                            edittext_age.setError(getResources().getString(R.string.ageLimit));
                            edittext_age.requestFocus();
                        }
                        if (error.equals("Please Enter Mobile Number.")) {
                            edt_mobile.setError(getResources().getString(R.string.Please_Enter_10_Digit_Mobile_Number));
                            edt_mobile.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Qualification.")) {
                            edt_password.setError(getResources().getString(R.string.qualifivation_VAlidation));
                            edt_password.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Address.")) {
                            edt_address.setError(getResources().getString(R.string.Please_Enter_valid_address));
                            edt_address.requestFocus();
                        }
                        if (error.equals("Please Select At list One Services Type.")) {

                            edit_text_service_type.setError(getResources().getString(R.string.select_service));
                            edit_text_service_type.requestFocus();
                            // scrollTo(0, getTop()) scrolls to the ScrollView's own top offset
                            // within its parent, which is not necessarily 0.
                            scrollView.scrollTo(0, scrollView.getTop());
                        }


                        // The same message marks both the member state field here and
                        // edit_text_state further down.
                        if (error.equals("Please Enter Valid State.")) {
                            edt_conf_pass.setError(error);

                        }
                        if (error.equals("Please Enter Valid District.")) {
                            edt_District.setError(error);
                            // Fixed pixel offsets, so the exact position reached depends on screen
                            // density and layout.
                            scrollView.scrollTo(0, 800);
                        }
                        if (error.equals("Please Enter Valid City.")) {
                            edtCity.setError(error);
                            edtCity.requestFocus();
                            scrollView.scrollTo(0, 700);
                        }
                        if (error.equals("Please Enter Valid Pincode.")) {
                            edt_society.setError(getResources().getString(R.string.Validpincode));
                            edt_society.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Area.")) {
                            inputedt.setError(getResources().getString(R.string.Area_Validation));
                            inputedt.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Name..")) {
                            edit_text_hos_name.setError(getResources().getString(R.string.Name_validation));
                            edit_text_hos_name.requestFocus();
                        }


                        if (error.equals("Please Enter Valid Mobile Number..")) {
                            edit_text_contact_one.setError(getResources().getString(R.string.Please_Enter_10_Digit_Mobile_Number));
                            edit_text_contact_one.requestFocus();
                        }

                        if (error.equals("Please Enter Valid State.")) {
                            edit_text_state.setError(error);
                        }
                        if (error.equals("Please Enter Valid District..")) {
                            edit_text_district.setError(error);
                            edit_text_district.requestFocus();
                            scrollView.scrollTo(0, scrollView.getTop());
                        }
                        if (error.equals("Please Enter Valid City..")) {
                            edit_text_city.setError(error);
                            edit_text_city.requestFocus();

                            scrollView.scrollTo(0, scrollView.getTop());
                        }

                        if (error.equals("Please Enter Valid Area..")) {
                            edit_text_area.setError(getResources().getString(R.string.Area_Validation));
                            edit_text_area.requestFocus();
                        }
                        if (error.equals("Please Enter Valid Pincode..")) {

                            edit_text_pincode.setError(getResources().getString(R.string.Validpincode));
                            edit_text_pincode.requestFocus();
                        }

                        if (error.equals("Please Enter Valid Address..")) {
                            edt_add_new.setError(getResources().getString(R.string.Please_Enter_valid_address));
                            edt_add_new.requestFocus();
                        }
                        if (error.equals("Please Agree to Careline Terms of Services.")) {

                            checkBox.setError(getResources().getString(R.string.Please_Agree_to_Careline_Terms_of_Services));

                        }

                        // The toast uses errorGuj for "gu" and the English text otherwise, with a
                        // short and a long duration respectively.
                        if (session.getLanguage_code().equals("gu")) {
                            Toast.makeText(getApplicationContext(), errorGuj, Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            // A failure is only logged, with no message to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("On Failer call..");
            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            // Hides pDialog after success or failure, since Apicall showed it before posting.
            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                }
            }

        });


    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
