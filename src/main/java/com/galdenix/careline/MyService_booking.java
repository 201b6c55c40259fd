/*
 * Shows the logged-in user's service bookings fetched from the server, and lets the user mark one
 * done by rating a dealer, or open a complaint on a finished booking. onResume calls
 * getbookingList, and getSublist parses the reply into the list adapter. A row's Done button
 * starts a chain: getDealers fills the two dealer lists and opens showDialog. Its submit calls
 * sendRatings, then Complain_done on success, which reloads the list. The dealer lists, the chosen
 * dealer id and the single progress dialog are shared by these calls, so each step depends on the
 * one before it having finished.
 */
package com.galdenix.careline;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.careline.bean.mybooking;
import com.galdenix.careline.jsonparsing.GetCategory;
import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyService_booking extends AppCompatActivity implements View.OnClickListener {
    private Button b_complain, b_done;
    private View rlActionBar;

    /**
     * Preferences file holding the saved user details; read once in onCreate.
     */
    private SharedPreferences sp;
    /**
     * Filled from preferences in onCreate and left as "" when a key is missing; userid is sent
     * with the list and rating requests.
     */
    private String userid, username, user_mobile;

    /**
     * Latest parsed booking list, replaced on every reload; null when the parser returns nothing.
     */
    private ArrayList<mybooking> my_book_item;
    private static String TAG = MyService_booking.class.getSimpleName();
    /**
     * One progress dialog shared by every request: each handler shows it in onStart and hides it
     * in onFinish, so overlapping requests reuse the same dialog.
     */
    private ProgressDialog pDialog;//Progress dailog.....
    private ListView listView;
    private TextView tvEmpty;
    private Activity activity;
    private NavigationDrawer context = new NavigationDrawer();
    Typeface typeface;
    private Dialog dialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    SessionManager session;

    Locale mLocale;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        session = new SessionManager(getApplicationContext());

        // Applies the saved language to the resources before setContentView, so strings inflated
        // from the layout already use it.
        String languageCode = session.getLanguage_code();
        mLocale = new Locale(languageCode);
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


        //-----------Color the status bar for this app-------//
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            try {
                //---------Setting the color for the status bar-----------//
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //---------Get the coloer form the custom color file------------//
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //--------End-----------------------//

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.layout_single_layout);
        this.setActionBar();

        activity = MyService_booking.this;
        pDialog = new ProgressDialog(this);
        // Message set once here; every request reuses this dialog rather than creating a new one.
        pDialog.setMessage(getResources().getString(R.string.loading)); // Setting Message
        //Custom font for the views.....
        typeface = Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");

        // Not cancelable, so the user cannot dismiss it with back while a request is running; only
        // onFinish hides it.
        pDialog.setCancelable(false);


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        tvEmpty = (TextView) findViewById(R.id.text_empty);
        tvEmpty.setTypeface(typeface);

        listView = (ListView) findViewById(R.id.list_sub_item);
        // Lets pull-to-refresh trigger only when the list is scrolled fully to the top, so a
        // downward swipe inside the list scrolls it instead.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Defaults to disabled; an empty list with no child views keeps refresh off.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }
        });


        // Reads the user id, name and phone; the key strings come from resources, so they must
        // match whatever code wrote this file.
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), Context.MODE_PRIVATE);
        userid = sp.getString(getResources().getString(R.string.user_id), "");
        username = sp.getString(getResources().getString(R.string.Name), "");
        user_mobile = sp.getString(getResources().getString(R.string.Phone), "");
        Temp.print("userid is:" + userid);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network nothing is requested and the current list stays as it is.
                if (Config.isNetworkAvailable(MyService_booking.this)) {
                    getbookingList();
                }
                // Turns the spinner off at once; the progress dialog shown by the request covers
                // the loading instead.
                mSwipeRefreshLayout.setRefreshing(false); // Disable the progress bar
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of using the default back handling.
        this.finish();
    }

    /**
     * Parallel lists filled by getDealers: index i in both is the same dealer, and did holds the
     * id picked in the rating dialog's spinner.
     */
    ArrayList<String> dealerid, dealerCompanyName;
    String did;

    /**
     * Builds the rating dialog for booking bid; it expects getDealers to have filled both dealer
     * lists first, since the spinner reads the names and the selection reads the ids.
     */
    public void showDialog(final String bid) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.setContentView(R.layout.dialog_ratings);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner1);
        final SimpleRatingBar simpleRatingBar = (SimpleRatingBar) dialog.findViewById(R.id.ratingBarID);
        Button btnReviewSubmit = (Button) dialog.findViewById(R.id.btnReviewSubmit);
        TextView txtView = (TextView) findViewById(R.id.txt);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                did = (dealerid.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnReviewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float f = simpleRatingBar.getRating();
                sendRatings(did, bid, simpleRatingBar.getRating());

                dialog.dismiss();
            }
        });

        // Spinner entries are the company names; ids stay in dealerid and are looked up by
        // position.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, dealerCompanyName);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // Not cancelable: the dialog can only be left through the submit button.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Posts the rating; when the server answers status "1", the booking is then marked complete
     * through Complain_done.
     */
    private void sendRatings(String did, final String bid, float rating) {
        RequestParams params = new RequestParams();
        params.put("b_id", bid);
        params.put("dealer_id", did);
        // Rating goes as text, so 4.5 stars is sent as "4.5".
        params.put("rating", String.valueOf(rating));
        params.put("user_id", userid);
        AppController.getInstance().client.post(Config.APPLY_RATINGS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String service_responce = new String(bytes);
                Temp.print("complaint_res ;" + service_responce);

                try {
                    JSONObject jsonObject = new JSONObject(service_responce);
                    // Only "1" moves on to completion; "0" is logged, any other status is ignored,
                    // and unparsable replies only print a stack trace.
                    if (jsonObject.getString("status").equals("1")) {
                        Complain_done(bid);
                    } else if (jsonObject.getString("status").equals("0")) {
                        Temp.print("status  is  0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && !pDialog.isShowing()) {
                    pDialog.show(); // Show Progress Dialog
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    // hide keeps the dialog object for the next request, unlike dismiss.
                    pDialog.hide(); // Hide Progress Dialog
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Marks booking bid as completed by posting status "2", the value the adapter treats as a
     * finished service.
     */
    private void Complain_done(String bid) {
        RequestParams params = new RequestParams();
        params.put("b_id", bid);
        params.put("status", "2");
        AppController.getInstance().client.post(Config.COMPLINT_DONE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String service_responce = new String(bytes);
                Temp.print("complaint_res ;" + service_responce);
                try {
                    JSONObject jsonObject = new JSONObject(service_responce);
                    if (jsonObject.getString("status").equals("1")) {
                        // Reloads the list so the row now hides Done and allows a complaint.
                        getbookingList();
                    } else {
                        Temp.print("status  is  0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && !pDialog.isShowing()) {
                    pDialog.show(); // Show Progress Dialog
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide(); // Hide Progress Dialog
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    //-----Send a thank-you SMS to the logged-in user-------//
    private void sendLoggedUserMEssage() {
        String messg = "Dear " + username.replaceAll(" ", "%20") + " Thankyou for the opportunity given to us to serve you. Your rating and feedbacks are always valuable for OUR team of ACMECARE";

        System.out.print("http://sms.example/WebSMSS/SMSSenders.aspx?Message=" + messg + "&MobileNo=" + user_mobile);
        AppController.getInstance().client.get("http://sms.example/WebSMSS/SMSSenders.aspx?UserID=YOUR_SMS_USER_ID&UserPass=YOUR_SMS_PASSWORD&Message=" + messg + "&MobileNo=" + user_mobile + "&GSMID=YOUR_SENDER_ID", new AsyncHttpResponseHandler() {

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
     * Loads the dealers for booking bs_id and opens the rating dialog once they arrive.
     */
    private void getDealers(final String bs_id) {
        // New lists on each call, so dealers from an earlier booking never stay in the spinner.
        dealerid = new ArrayList<>();
        dealerCompanyName = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.put("b_id", bs_id);
        AppController.getInstance().client.post(Config.GET_DEALERS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && !pDialog.isShowing()) {
                    pDialog.show(); // Show Progress Dialog
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide(); // Hide Progress Dialog
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String get_dealers = new String(bytes);
                Temp.print("GET DEALERS" + get_dealers);
                try {
                    JSONObject jsonobj = new JSONObject(get_dealers);
                    // The dialog opens only after both lists are filled; a status "1" reply with
                    // an empty result still opens it, with an empty spinner.
                    if (jsonobj.getString("status").equals("1")) {
                        JSONArray array = jsonobj.getJSONArray("result");
                        for (int i1 = 0; i1 < array.length(); i1++) {
                            JSONObject job = array.getJSONObject(i1);
                            dealerid.add(job.getString("dealer_id"));
                            dealerCompanyName.add(job.getString("dealer_cmp_name"));
                        }
                        showDialog(bs_id);
                    } else if (jsonobj.getString("status").equals("0")) {
                        Temp.print("status  is  0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Replaces the action bar with a custom view that shows the screen title and a back arrow,
     * hiding the nav and skip controls.
     */
    private void setActionBar() {
        ActionBar supportActionBar = this.getSupportActionBar();
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = layoutInflater.inflate(R.layout.activity_action_bar_, null);
        view.setLayoutParams(layoutParams);

        TextView tvAppName = (TextView) view.findViewById(R.id.tv_app_name);
        TextView tvSkip = (TextView) view.findViewById(R.id.skip);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ImageView ivNavOpen = (ImageView) view.findViewById(R.id.iv_nav_open);
        tvSkip.setOnClickListener(this);

        tvAppName.setText(R.string.servicetitle);
        ivNavOpen.setVisibility(View.GONE);
        tvSkip.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        rlActionBar = view.findViewById(R.id.activity_action_bar_);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setCustomView(view);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }


    /**
     * Requests the bookings for userid; the reply goes to getSublist, and failures only log.
     */
    private void getbookingList() {
        Temp.print("BOOKING_LIST :CALLED");
        RequestParams params = new RequestParams();
        //----------Adding the parameter for the submit----------//
        params.put("user_id", userid);
        AppController.getInstance().client.post(Config.Booking_list, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (pDialog != null && !pDialog.isShowing()) {
                    pDialog.show(); // Show Progress Dialog
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide(); // Hide Progress Dialog
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responder = new String(bytes);
                Temp.print("BOOKING LIST :" + responder);
                getSublist(responder); // For building the data in the form of view
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("OnFailure call...");

            }
        });
    }

    /**
     * Parses the reply and either binds it to the list or shows the empty message; the two views
     * are toggled together so only one is visible.
     */
    private void getSublist(String response) {
        GetCategory getCategory = new GetCategory();
        my_book_item = getCategory.getMyBooking(response);

        // Only null counts as empty: a non-null list with no entries is bound and shows a blank
        // list rather than the message.
        if (my_book_item != null) {
            listView.setAdapter(new SubItemView(this, my_book_item));
            listView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            listView.setAdapter(null);
            tvEmpty.setText("There is no previous booking found...");
            tvEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; the skip view is registered too but hidden, so it cannot
        // be clicked.
        switch (v.getId()) {
            case R.id.iv_back:
                MyService_booking.this.finish();
                break;
        }
    }

    /**
     * Builds one row per booking, with complaint and done buttons whose visibility and behaviour
     * depend on that booking's status.
     */
    private class SubItemView extends BaseAdapter {
        private MyService_booking context;
        ArrayList<mybooking> item;

        public SubItemView(MyService_booking context, ArrayList<mybooking> item) {
            this.context = context;
            this.item = item;
        }


        @Override
        public int getCount() {
            // item is never null here, because getSublist only creates this adapter for a non-null
            // list.
            return item.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row instead of reusing convertView, so a button hidden
            // on one row can never carry over to another.
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.layout_single_cart_item, null, false);


            TextView main = (TextView) view.findViewById(R.id.text_category_name);
            TextView subcategory = (TextView) view.findViewById(R.id.text_subcategory_name);
            TextView bookingId = (TextView) view.findViewById(R.id.text_booking_id);
            TextView date = (TextView) view.findViewById(R.id.text_booking_date);

            //Setting the font to the views of the row.....
            main.setTypeface(typeface);
            subcategory.setTypeface(typeface);
            bookingId.setTypeface(typeface);
            date.setTypeface(typeface);

            // These activity fields are overwritten by every row; the listeners below read the
            // booking by position and not through these fields.
            b_complain = (Button) view.findViewById(R.id.btn_complain);
            b_done = (Button) view.findViewById(R.id.btn_done);

            b_complain.setTypeface(typeface);
            b_done.setTypeface(typeface);

            // Status "2" means finished, the value Complain_done sets, so marking it done again is
            // not offered.
            if (item.get(position).status.equals("2")) {
                //-----------if status 2 the service is complete. So set the button visibility gone---------//
                b_done.setVisibility(View.GONE);
            }
            if (item.get(position).hide_complain.equals("yes")) {
                //-------Hide the complain button when the booking is flagged to hide it----------//
                b_complain.setVisibility(View.GONE);
            }
            // Only "gu" and "en" set the title; any other language code leaves the layout's
            // default text.
            if (session.getLanguage_code().equals("gu")) {
                main.setText(item.get(position).cat_title_g);
            }
            if (session.getLanguage_code().equals("en")) {
                main.setText(item.get(position).category_title);
            }
            subcategory.setText(item.get(position).comment);
            bookingId.setText(item.get(position).b_id);
            // The date is followed by a separator, e.g. a c_date of "12-03" shows as "12-03 , ".
            date.setText(item.get(position).c_date + " , ");

            b_complain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Complaints are allowed only for finished bookings; other statuses show a
                    // toast instead of opening the complaint screen.
                    if (item.get(position).status.equals("2")) {
                        Intent i = new Intent(MyService_booking.this, complain_view.class);
                        // "" + turns the field into a String extra, so the receiving screen reads
                        // both ids as strings.
                        i.putExtra("b_id", "" + item.get(position).b_id); //sending the booking id
                        i.putExtra("d_id", "" + item.get(position).dealer_id); //sending the dealer id
                        Temp.print("b_id" + item.get(position).b_id);
                        MyService_booking.this.startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Service_must_be_completed_before_any_complaint), Toast.LENGTH_LONG).show();
                    }
                }
            });
            b_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done starts the rating flow: getDealers loads this booking's dealers and
                    // then opens the rating dialog.
                    String bs_is = "" + item.get(position).b_id;
                    Temp.print("bs_is is :" + bs_is);
                    getDealers(bs_is);
                }
            });
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getbookingList(); //Call method for recall the service listing for update status
    }
}
