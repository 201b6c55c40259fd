/*
 * Hosts the app's main screen: it applies the saved language code to the locale and resources,
 * starts a background fetch of the help-line number and share link, sets up a custom action bar
 * and a left drawer menu, then shows a MainActivity fragment in a container. Drawer items launch
 * other activities, swap the fragment through setfragment, clear the stored login, share a link,
 * or open a language dialog that saves a new code and restarts this activity. With no connection
 * only a blocking dialog appears and no fragment is loaded. Hosted fragments call the public
 * visibility and title setters to adjust the bar, and emptying the fragment back stack closes the
 * activity.
 */
package com.galdenix.careline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mit.mitsutils.MitsUtils;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.NetworkUtil;
import com.galdenix.careline.utils.SessionManager;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class NavigationDrawer extends AppCompatActivity implements OnClickListener {

    private LinearLayout lvLeftSide;
    private ListView listView;
    private DrawerLayout mDrawerLayout;
    private ImageView image_navigation;
    private TextView tvTitle;
    private ImageView image_back;
    private TextView tv_skip;
    private com.galdenix.careline.adapter.SideMenu menu;
    private SharedPreferences sp;
    private static String TAG = NavigationDrawer.class.getSimpleName();
    ImageView image_call;
    TextView txt;
    Animation animation;
    private TextView share;
    LinearLayout llHelp;

    /**
     * Written on the background thread by get_contact_detail and read on the UI thread by the help
     * click, hence volatile; it stays empty until a response with status "1" arrives, so an early
     * tap dials "tel:" with no number.
     */
    volatile String mobile = "";
    /**
     * Set from the response's "android" key and used as the shared text; it stays null until that
     * key has been read.
     */
    String Androidlink;

    /**
     * Used as the builder context in showAlerDailog.
     */
    final Context context = this;

    Locale mLocale;
    Typeface typeface;
    SessionManager session;
    RadioButton radioButton_eng, radioButton_guj;
    RadioButton radio_status_Id;

    /**
     * Shared by setfragment, the back icon and the back-stack listeners, so all of them act on the
     * same stack.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();
    Boolean doubleBackToExitPressedOnce = false;
    /**
     * Read from the launching intent only on first creation, defaulting to 0 when the extra is
     * absent.
     */
    int ACTIVITY_CODE = 0;

    /**
     * Order matters here: the saved language is pushed into the default Locale and the base
     * resources before setContentView, so the layout inflates with strings for that language, and
     * the typeface is loaded before SetActionBar and init apply it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        mLocale = new Locale(session.getLanguage_code());
        Log.e("language", session.getLanguage_code());
        Locale.setDefault(mLocale);

        // Started early so the network call overlaps layout inflation; its results arrive later
        // only through the mobile and Androidlink fields.
        get_contact_detail();

        Configuration config = new Configuration();
        typeface = Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");

        config.locale = mLocale;
        // The fresh Configuration carries only the locale, which is applied to the base context's
        // resources in place.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.main_navigation);
        try {
            // setStatusBarColor exists only from API 21, so older devices skip the status bar
            // styling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Repeated outside the guard so pan mode applies on every API level, not just 21 and
        // above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        SetActionBar();
        // init reuses llHelp and image_call found by SetActionBar, so SetActionBar must run first.
        init();

        String status = NetworkUtil.getConnectivityStatusString(getApplicationContext());
        // Only this exact string counts as offline; any other status takes the normal path.
        if (status.equals("No internet is available")) {
            showAlerDailog();
        } else {

            // Every fragment is added with addToBackStack, so when a pop leaves zero entries the
            // container would be empty; the activity finishes instead.
            fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        finish();
                    }
                }
            });

            // On recreation the fragment manager restores its own fragments, so adding one again
            // would stack a duplicate; the initial fragment is added only on a fresh start.
            if (savedInstanceState == null) {
                ACTIVITY_CODE = getIntent().getIntExtra("ACTIVITY_CODE", 0);
                setfragment(new MainActivity(NavigationDrawer.this));
            }

            fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Non-cancelable, so the OK button, which finishes the activity, is the only way out while
     * offline.
     */
    private void showAlerDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only "en" gets resource strings; every other code gets the hard-coded literal title,
        // message and button text.
        if (session.getLanguage_code().equals("en")) {
            builder.setTitle("Info");
        } else {
            builder.setTitle("માહિતી");
        }
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        if (session.getLanguage_code().equals("en")) {
            builder.setMessage(getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            //Creating dialog box
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            builder.setMessage("કૃપા કરીને તમારું ઇન્ટરનેટ કનેક્શન તપાસો અને ફરી પ્રયાસ કરો")
                    .setCancelable(false)
                    .setPositiveButton("ઠીક છે", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            //Creating dialog box
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Binds the custom action bar views; the nav, skip and back views route to onClick, which
     * dispatches by view id.
     */
    private void SetActionBar() {

        image_navigation = (ImageView) findViewById(R.id.iv_nav_open);
        tvTitle = (TextView) findViewById(R.id.tv_app_name);
        tvTitle.setTypeface(typeface);

        image_back = (ImageView) findViewById(R.id.iv_back);
        tv_skip = (TextView) findViewById(R.id.skip);
        tvTitle.setTextSize(20);
        llHelp = (LinearLayout) findViewById(R.id.llHelp);

        tvTitle.setGravity(Gravity.LEFT);

        image_navigation.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        image_back.setOnClickListener(this);

        image_call = (ImageView) findViewById(R.id.image_call);

    }

    /**
     * Binds the drawer; the menu rows below route to onClick, while About Us and Help use their
     * own listeners.
     */
    private void init() {

        lvLeftSide = (LinearLayout) findViewById(R.id.ll_leftside);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        TextView textView_profile = (TextView) findViewById(R.id.txtview_profile);
        TextView textView_servicelist = (TextView) findViewById(R.id.txtview_servicelist);
        TextView textView_contact = (TextView) findViewById(R.id.txtview_contact);
        TextView textView_terms = (TextView) findViewById(R.id.txtview_terms_condition);
        TextView textView_myiservice = (TextView) findViewById(R.id.txtview_myservice);
        TextView textView_registerCom = (TextView) findViewById(R.id.txtview_register);
        TextView textView_logout = (TextView) findViewById(R.id.txtview_logout);
        TextView textView_dealerregister = (TextView) findViewById(R.id.txt_register);
        TextView textView_about = (TextView) findViewById(R.id.txtAboutus);

        LinearLayout aboutus = (LinearLayout) findViewById(R.id.aboutli);
        // Handled here rather than in onClick, so it does not close the drawer before starting
        // About_Us.
        aboutus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), About_Us.class);
                startActivity(intent);
            }
        });

        TextView textView_hospital = (TextView) findViewById(R.id.txtview_hospital);
        TextView textView_changelanguage = (TextView) findViewById(R.id.txtview_change_language);
        share = (TextView) findViewById(R.id.txtview_share);


        share.setTypeface(typeface);
        textView_profile.setTypeface(typeface);
        textView_servicelist.setTypeface(typeface);
        textView_contact.setTypeface(typeface);
        textView_terms.setTypeface(typeface);
        textView_myiservice.setTypeface(typeface);
        textView_registerCom.setTypeface(typeface);
        textView_logout.setTypeface(typeface);
        textView_hospital.setTypeface(typeface);
        textView_dealerregister.setTypeface(typeface);
        textView_changelanguage.setTypeface(typeface);
        textView_about.setTypeface(typeface);

        // Each id registered here needs a matching case in onClick, otherwise the click only
        // closes the drawer.
        findViewById(R.id.ll_profile).setOnClickListener(this);
        findViewById(R.id.ll_ServiceList).setOnClickListener(this);
        findViewById(R.id.ll_contactus).setOnClickListener(this);
        findViewById(R.id.ll_terms_conditon).setOnClickListener(this);
        findViewById(R.id.ll_MyServices).setOnClickListener(this);
        findViewById(R.id.ll_rgister).setOnClickListener(this);
        findViewById(R.id.ll_logout).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_hospital).setOnClickListener(this);
        findViewById(R.id.ll_language).setOnClickListener(this);
        findViewById(R.id.ll_register).setOnClickListener(this);

        llHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; mobile is read at tap time, so it reflects whatever the fetch has stored
                // by then.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + mobile));
                startActivity(call);
            }
        });

        // The blink animation keeps running on the call icon while this activity lives.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        image_call.startAnimation(animation);
    }


    /**
     * Posts the stored user id (empty when none is saved) and a fixed company_id "1" to the
     * contact endpoint off the UI thread; results are published only through fields, since the pre
     * and post hooks do nothing.
     */
    private void get_contact_detail() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    SharedPreferences SP = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
                    String u_id = SP.getString(getResources().getString(R.string.user_id), "");


                    HashMap<String, String> mapData = new HashMap<>();
                    mapData.put("u_id", u_id);
                    mapData.put("company_id", "1");

                    String results = MitsUtils.readJSONServiceUsingPOST(Config.Contact_us, mapData);
                    // A null response leaves both fields unchanged.
                    if (results == null) {
                        return null;
                    }
                    try {

                        JSONObject jsonObject = new JSONObject(results);
                        String status = jsonObject.getString("status");

                        // Read before the status check, so the link is stored even when status is
                        // not "1"; a missing key throws JSONException, caught below, leaving
                        // mobile unchanged.
                        Androidlink = jsonObject.getString("android");

                        // Compared case-insensitively; for any other status the help number stays
                        // empty.
                        if (status.equalsIgnoreCase("1")) {
                            JSONObject jsonObject_result = jsonObject.getJSONObject("result");

                            mobile = jsonObject_result.getString("admin_help_line_no");

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();
    }

    /*Fragment set*/
    public void setfragment(Fragment fragment) {

        // A null fragment is ignored. Each call replaces the container content and pushes one
        // unnamed back entry, so the first fragment gives a count of 1, a Service List tap makes
        // it 2, back returns to 1 and a second back reaches 0, which triggers finish.
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Captured before closing, so tapping the nav icon while the drawer is open only closes it
        // instead of reopening it.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(lvLeftSide);
        if (drawerOpen) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        switch (v.getId()) {
            case R.id.ll_profile:
                startActivity(new Intent(NavigationDrawer.this, Profile.class));
                break;
            case R.id.ll_ServiceList:
                setfragment(new MainActivity(NavigationDrawer.this));
                break;

            case R.id.iv_back:
                // The pop is asynchronous; if it removes the last entry, the back-stack listener
                // finishes the activity.
                fragmentManager.popBackStack();
                break;
            case R.id.iv_nav_open:
                if (!drawerOpen) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.ll_contactus:
                startActivity(new Intent(NavigationDrawer.this, Contactus.class));
                break;
            case R.id.ll_terms_conditon:
                startActivity(new Intent(NavigationDrawer.this, TermsofServices.class));
                break;
            case R.id.ll_MyServices:
                startActivity(new Intent(NavigationDrawer.this, MyService_booking.class));
                break;
            case R.id.ll_rgister:
                startActivity(new Intent(NavigationDrawer.this, RegisterComplain.class));
                break;
            case R.id.ll_logout:
                // Editor.clear is applied before any puts when committed, whatever the call order,
                // so the file ends with only islogin set to empty; commit writes synchronously
                // before Login starts and finish drops this screen.
                sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(getResources().getString(R.string.islogin), "");
                editor.clear();
                editor.commit();
                Intent intent = new Intent(NavigationDrawer.this, Login.class);
                startActivity(intent);
                finish();

                break;

            case R.id.ll_share:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "APP NAME (Open it in Google Play Store to Download the Application)");
                // Shares whatever link the fetch has stored so far, null if the response has not
                // arrived.
                share.putExtra(android.content.Intent.EXTRA_TEXT, Androidlink);
                startActivity(Intent.createChooser(share, "Share via"));

                break;

            case R.id.ll_hospital:
                startActivity(new Intent(NavigationDrawer.this, Hospital_Activity.class));
                break;

            case R.id.ll_language:
                Dialog_for_language();
                break;

            case R.id.ll_register:
                startActivity(new Intent(NavigationDrawer.this, DealerInquiry.class));
                break;
        }
    }

    /**
     * Tapping either radio saves the code and restarts this activity (start a new instance, then
     * finish), so onCreate re-applies the locale; the close icon only dismisses and leaves the
     * language unchanged.
     */
    private void Dialog_for_language() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.activity_change__language);
        dialog.setCancelable(true);

        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radioGroup);


        radioButton_eng = (RadioButton) dialog.findViewById(R.id.radioButton_eng);
        radioButton_eng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                session.setLanguage_code("en");
                Intent i = new Intent(NavigationDrawer.this, NavigationDrawer.class);
                startActivity(i);
                finish();
            }
        });

        radioButton_guj = (RadioButton) dialog.findViewById(R.id.radioButton_guj);
        radioButton_guj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                session.setLanguage_code("gu");
                Intent i = new Intent(NavigationDrawer.this, NavigationDrawer.class);
                startActivity(i);
                finish();
            }
        });
        TextView text_lang = (TextView) dialog.findViewById(R.id.lag);
        text_lang.setTypeface(typeface);
        ImageView img_cancel_pop = (ImageView) dialog.findViewById(R.id.cancel);
        Button button_submit = (Button) dialog.findViewById(R.id.btn_Submit);

        radioButton_eng.setTypeface(typeface);
        radioButton_guj.setTypeface(typeface);
        button_submit.setTypeface(typeface);

        // Preselection runs before the change listener is attached below, so it shows no toast;
        // setChecked also does not fire the click listeners that restart.
        if (session.getLanguage_code().equals("en")) {
            radioButton_eng.setChecked(true);
        } else if (session.getLanguage_code().equals("gu")) {
            radioButton_guj.setChecked(true);
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                radio_status_Id = (RadioButton) rg.findViewById(i);
                // The group reports -1 when its selection is cleared, so the toast is shown only
                // for a real checked button.
                if (radio_status_Id != null && i > -1) {
                    Toast.makeText(NavigationDrawer.this, radio_status_Id.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_cancel_pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The default handling pops the fragment back stack first; when that empties it, the
        // back-stack listener finishes the activity.
        super.onBackPressed();

    }


    /**
     * Takes View visibility constants (VISIBLE, INVISIBLE, GONE) and needs SetActionBar to have
     * run so the view is bound; the setters below follow the same rule.
     */
    public void setBackIcon(int Visibility) {
        image_back.setVisibility(Visibility);
    }

    public void setSkip(int Visibility) {
        tv_skip.setVisibility(Visibility);
    }

    public void naviIcon(int Visibility) {
        image_navigation.setVisibility(Visibility);
    }

    public void help_icon(int Visibility) {
        llHelp.setVisibility(Visibility);
    }

    public void setActionBarTitle(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    /**
     * Example: a 25-character title keeps its first 20 characters plus "...", 23 in all, then has
     * its first letter uppercased; title must be non-null and non-empty, since substring(0, 1)
     * throws on an empty string.
     */
    public void setActionBarTitle(String title) {
        if (title.length() > 20) {
            title = title.substring(0, 20) + "...";
        }

        tvTitle.setText(title.substring(0, 1).toUpperCase() + title.substring(1));
    }

}
