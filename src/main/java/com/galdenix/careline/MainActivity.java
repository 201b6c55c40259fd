/*
 * Home-screen fragment that shows a banner carousel, a note and a two-column category grid. It
 * first applies the saved language to the app resources. Then, if the network is up, it chains
 * three requests through their onFinish callbacks: the user check fills m_city_id, the banner
 * request sends it, and the note request follows. The category request runs on its own whether or
 * not the network check passed, and through the shared status field set in onSuccess decides in
 * onFinish whether to fill the grid. The progress dialog opens with the user check and closes when
 * the category request ends.
 */
package com.galdenix.careline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.careline.adapter.Cat_adapter;
import com.galdenix.careline.bean.Cat;
import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.SessionManager;
import com.galdenix.careline.utils.Temp;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MainActivity extends Fragment {

    private Activity activity;
    private static String TAG = MainActivity.class.getSimpleName();
    public com.galdenix.careline.adapter.listAdapter adapter;
    private ProgressDialog pDialog;
    View v;
    Boolean doubleBackToExitPressedOnce = false;
    /**
     * Parallel lists: index i of each holds the picture and the link of the same banner, and
     * getslider fills them together.
     */
    ArrayList<String> image = new ArrayList<>();
    ArrayList<String> imageurl = new ArrayList<>();
    ArrayList<Cat> categorylist;
    FrameLayout lay_viewpager;
    private com.galdenix.careline.utils.ExpandableHeightGridView lv_list;
    private LinearLayout lin_member;
    private TextView text_want_member;
    /**
     * status is written by get_cat's onSuccess and read by its onFinish; m_city_id comes from the
     * user check and is sent by the banner request.
     */
    String status, error, m_city_id, m_area_id;
    CarouselView carouselView;
    ArrayList<String> sampleImages = new ArrayList<>();
    private NavigationDrawer context;
    SessionManager session;
    Locale mLocale;
    Typeface typeface;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    Animation animation;
    private Dialog alertDialog;
    private TextView txtNote;
    LinearLayout LinearText;

    /**
     * The host activity is passed in directly; toolbar controls, asset loading, dialogs and banner
     * links all go through it.
     */
    public MainActivity(NavigationDrawer context) {
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        session = new SessionManager(getContext());
        // The locale is set before inflating, so the layout and the R.string lookups resolve in
        // the chosen language, including the loading text below; the codes are "en" or "gu" as
        // Language_Activity stores them.
        mLocale = new Locale(session.getLanguage_code());
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;

        getContext().getResources().updateConfiguration(config,
                getContext().getResources().getDisplayMetrics());

        v = inflater.inflate(R.layout.intro, container, false);
        activity = getActivity();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);
        context.naviIcon(View.VISIBLE);
        context.help_icon(View.VISIBLE);
        context.setActionBarTitle(context.getResources().getString(R.string.app_name));
        lin_member = (LinearLayout) v.findViewById(R.id.lin_member);
        text_want_member = (TextView) v.findViewById(R.id.text_want_member);
        text_want_member.setTypeface(typeface);
        lv_list = (com.galdenix.careline.utils.ExpandableHeightGridView) v.findViewById(R.id.popoulat_category_grid);
        lv_list.setFocusable(false);
        lay_viewpager = (FrameLayout) v.findViewById(R.id.lay_viewpager);
        LinearText = (LinearLayout) v.findViewById(R.id.Liner_text);
        txtNote = (TextView) v.findViewById(R.id.txtNote);
        txtNote.setSelected(true);
        txtNote.setTypeface(typeface);
        // The banner and member areas stay hidden until getslider or get_cat gets a status "1"
        // response.
        lay_viewpager.setVisibility(View.GONE);
        lin_member.setVisibility(View.GONE);
        // Without network there is no user check, so the banner and note requests never start
        // either; the category request below still runs.
        if (Config.isNetworkAvailable(context)) {
            chech_user();
            pDialog.show();
        }
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        text_want_member.startAnimation(animation);
        lin_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DealerInquiry.class);
                startActivity(intent);
            }
        });

        carouselView = (CarouselView) v.findViewById(R.id.carouselView);
        // The page count starts at the banners already in the image list, which is zero on a new
        // fragment, and getslider resets it after refilling the list.
        carouselView.setPageCount(image.size());
        carouselView.setImageListener(imageListener);
        get_cat();
        return v;
    }
    /**
     * Posts the saved user id. Status "1" stores the user's city and area ids, status "0" shows
     * the re-login dialog, and a parse error or network failure changes nothing. onFinish runs in
     * every case, so the banner request always follows, with m_city_id still null if it was never
     * set.
     */
    private void chech_user() {
        SharedPreferences sp = activity.getSharedPreferences(activity.getResources().getString(R.string.UserDetail), 0);
        // An unset id is sent as an empty string.
        String user_id = sp.getString(activity.getResources().getString(R.string.user_id), "");
        RequestParams params = new RequestParams();
        params.put("u_id", user_id);
        AppController.getInstance().client.post(Config.CHECK_USER, params, new AsyncHttpResponseHandler() {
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
                // Hides the dialog only while it is on screen; the category request's onFinish
                // dismisses it.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
                getslider();

            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        // getString returns the result's text even when the value is a nested
                        // object, and that text is parsed again here.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                        m_city_id = jsonObject1.getString("city_id");
                        m_area_id = jsonObject1.getString("u_area");
                    } else if (status.equals("0")) {
                        jsonObject.getString("error");
                        Showdialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * The dialog cannot be cancelled, so its login button is the only way out. The English text
     * appears only for code "en"; any other code gets the Gujarati message.
     */
    private void Showdialog() {
        // Prepare the alert box
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
        alertbox.setCancelable(false);
        if (session.getLanguage_code().equals("en")) {
            alertbox.setMessage("We don't have your detail please login again.");
        } else {
            alertbox.setMessage("અમારી પાસે તમારી વિગતો નથી, કૃપા કરીને ફરી લૉગિન કરો.");
        }

        alertbox.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                sp = getActivity().getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
                ed = sp.edit();
                // Writes "logout" under the islogin key in the UserDetail preferences before Login
                // opens.
                ed.putString(getResources().getString(R.string.islogin), "logout");
                ed.commit();
                Intent i = new Intent(getContext(), Login.class);
                startActivity(i);
            }
        });

        alertbox.show();

    }
    /**
     * Supplies each carousel page. With no server banners it falls back to sampleImages; otherwise
     * it loads image[position] and makes the page open imageurl[position] in a view intent. One
     * position indexes both lists, which stay aligned because getslider fills them together.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, final ImageView imageView) {


            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (image.size() == 0) {
                Glide.with(context).load(sampleImages.get(position)).into(imageView);
            } else {
                Glide.with(context).load(image.get(position)).into(imageView);
                final String url = imageurl.get(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Links of three characters or fewer are ignored, so such a banner_url
                        // leaves its page without an action.
                        if (url.length() > 3) {

                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(i);

                        }

                    }
                });
            }
        }
    };

    /**
     * Posts m_city_id as banner_area_id. On status "1" it shows the carousel area and replaces
     * both banner lists. Every outcome ends in onFinish, which starts the note request, so the
     * note loads even when the banners fail.
     */
    private void getslider() {
        RequestParams params = new RequestParams();
        Temp.print("BANNER_AREA_ID", m_city_id);
        params.put("banner_area_id", m_city_id);
        AppController.getInstance().client.post(Config.GET_SLIDER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(res);
                    String status = json.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        lay_viewpager.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = json.getJSONArray("result");
                        // Both lists are cleared together before refilling, so a repeat call
                        // neither duplicates pages nor misaligns pictures and links. For example,
                        // three results give three pages, and tapping page 1 opens the second
                        // banner_url.
                        image.clear();
                        imageurl.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            image.add(jsonObject.getString("banner_image"));
                            imageurl.add(jsonObject.getString("banner_url"));

                        }
                        carouselView = (CarouselView) v.findViewById(R.id.carouselView);
                        // The page count is set only after the lists are filled, so it matches the
                        // new banner count.
                        carouselView.setPageCount(image.size());


                        carouselView.setImageListener(imageListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Temp.print("slider res:" + res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                noteAPi();
            }
        });

    }

    /**
     * Unlike the banner request, this one sends the city id saved in preferences, not m_city_id.
     * On status "1" it shows the note in Gujarati for "gu" or English for "en" and reveals its
     * row; any other code leaves the text unchanged but still shows the row. Any other status
     * hides only the text view.
     */
    private void noteAPi() {


        RequestParams params = new RequestParams();
        SharedPreferences sp4 = activity.getSharedPreferences(activity.getResources().getString(R.string.UserDetail), 0);
        String city_id = sp4.getString(activity.getResources().getString(R.string.city_id), "");
        params.put("note_city_id", city_id);
        AppController.getInstance().client.post(Config.Note, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("result"));
                        jsonObject.getString("result");
                        String str_en = jsonObject1.getString("note_description");
                        String str_gu = jsonObject1.getString("note_description_g");
                        if (session.getLanguage_code().equals("gu")) {
                            txtNote.setText(str_gu);
                        } else if (session.getLanguage_code().equals("en")) {
                            txtNote.setText(str_en);
                        }

                        LinearText.setVisibility(View.VISIBLE);
                    } else {
                        txtNote.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("On Failer call..");
            }
        });
    }


    /**
     * Requests the category list with empty city and mobile values. onSuccess only parses into
     * categorylist and sets the shared status; the grid is built in onFinish, which runs after
     * success or failure.
     */
    @SuppressLint("StaticFieldLeak")
    private void get_cat() {

        RequestParams params = new RequestParams();
        params.put("city_id", "");
        params.put("mobile", "");

        AppController.getInstance().client.post(Config.Category_list, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Each request gets a fresh list, so a repeat call does not append to the earlier
                // categories.
                categorylist = new ArrayList<>();
                super.onStart();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed here whatever the outcome, which also closes the dialog opened for the
                // user check.
                pDialog.dismiss();
                // "1".equals is null-safe, so if the first request fails and leaves status null,
                // the grid stays unset.
                if ("1".equals(status)) {
                    Cat_adapter adapter = new Cat_adapter(context, categorylist);
                    lv_list.setAdapter(adapter);
                    lv_list.setExpanded(true);
                    lv_list.setFocusable(false);
                    lv_list.setNumColumns(2);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(res);
                    status = json.getString("status");
                    error = json.getString("error");
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = json.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Cat cat = new Cat();
                            cat.setCat_id(jsonObject.getString("cat_id"));
                            cat.setCat_image(jsonObject.getString("cat_image"));
                            cat.setCat_title(jsonObject.getString("cat_title"));
                            cat.setCat_title_g(jsonObject.getString("cat_title_g"));
                            categorylist.add(cat);
                            // The member banner appears once at least one category is parsed; an
                            // empty result leaves it hidden.
                            lin_member.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Temp.print("On Failer call..");
            }
        });
    }

    @Override
    public void onStart() {
        // Toolbar state is set again on start and on resume, so the home layout of icons returns
        // after another screen has changed it.
        super.onStart();
        context.naviIcon(View.VISIBLE);
        context.setBackIcon(View.GONE);
        context.setSkip(View.GONE);
        context.help_icon(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        context.naviIcon(View.VISIBLE);
        context.setBackIcon(View.GONE);
        context.setSkip(View.GONE);
        context.help_icon(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
