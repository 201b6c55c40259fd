/*
 * Lets a user file a complaint about a booking. The screen reads the booking and dealer ids from
 * the launching intent and the user id from shared preferences, collects a comment and an optional
 * photo, and posts them to the complaint endpoint. A photo comes either from the camera, as a
 * bitmap that is JPEG-compressed and Base64-encoded into a data URI, or from the gallery, resolved
 * to a file path. The Gallary field records which source was chosen last and decides whether
 * BookComplaint sends the file or the encoded string. A successful response shows a dialog whose
 * OK button closes the screen.
 */
package com.galdenix.careline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Locale;

import org.json.JSONObject;

public class complain_view extends AppCompatActivity implements View.OnClickListener {

    private AlertDialog alertDialog;
    private String bs_id;
    private String did;
    private EditText edt_comment;
    private ProgressDialog pDialog;
    private String username;
    private String userId;
    private TextView text_submit;
    private SharedPreferences sp;
    private MyService_booking context;
    Typeface typeface;
    private Button btn_upload_image;
    private ImageView image;
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result (0) from a gallery pick (1).
     */
    private int REQUEST_CAMERA = 0, RESULT_LOAD_IMAGE = 1;
    private File Image_File = null;
    private String timestamp = "";
    /**
     * Written by getRealPathFromURI, which returns this field; when its cursor is null the method
     * returns whatever the field held before, initially the empty string.
     */
    String path="";
    private Uri imageUri;
    /**
     * encodedImage holds the camera photo as a "data:image/jpeg;base64," string and is sent as the
     * photo field whenever the gallery flag is not set.
     */
    String encodedImage, encodedImageID;
    /**
     * Gallery image file built from the picked URI's resolved path; null when no path was found.
     */
    File fileQualification;
    Locale mLocale;
    private View rlActionBar;
    SessionManager session;
    /**
     * Set to "gallary" when the gallery option is chosen and reset to empty once a camera photo
     * arrives; BookComplaint compares against exactly that string to pick which photo value to
     * send.
     */
    String Gallary="";

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language code becomes the default locale and is pushed into the base resources
        // before setContentView, so the layout inflates with strings in that language; for
        // example, code "gu" selects the Gujarati resources.
        session=new SessionManager(getApplicationContext());
        mLocale = new Locale(session.getLanguage_code());
        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        typeface = Typeface.createFromAsset(getAssets(), "font/Chalkboard Bold.ttf");

        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.layout_complain);
        // A builder with no detections enabled, so this replaces any earlier StrictMode VM policy
        // with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        try {
            // Status bar colouring needs API 21; translucency is cleared first so that the set
            // colour is the one drawn.
            if (Build.VERSION.SDK_INT >= 21) {

                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Panning instead of resizing keeps the layout at full size when the keyboard opens over
        // the comment field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        pDialog = new ProgressDialog(this);
        // Set progressbar message
        pDialog.setMessage(getResources().getString(R.string.loading));

        // Not cancelable, so the back key cannot dismiss it while a request is running.
        pDialog.setCancelable(false);
        timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // mkdirs does nothing when the folder already exists, and its result is ignored.
        File folder = new File(Config.local_complint_picture);
        folder.mkdirs();
        edt_comment = findViewById(R.id.edt_complaint);
        edt_comment.setTypeface(typeface);
        text_submit = findViewById(R.id.tv_submit);
        text_submit.setTypeface(typeface);
        btn_upload_image = findViewById(R.id.upload_image);
        btn_upload_image.setTypeface(typeface);
        image = findViewById(R.id.iv_image);
        // The booking and dealer ids are read only when b_id is present; otherwise both stay null.
        if (getIntent().getStringExtra("b_id") != null) {
            bs_id = getIntent().getStringExtra("b_id");
            did = getIntent().getStringExtra("d_id");
            Temp.print("b_id is :" + bs_id);
        }

        // Mode 0 is MODE_PRIVATE; a missing name or id defaults to the empty string.
        sp = getSharedPreferences(getResources().getString(R.string.UserDetail), 0);
        username = sp.getString(getResources().getString(R.string.Name), "");
        userId = sp.getString(getResources().getString(R.string.user_id), "");
        Temp.print("user name is :" + username);
        Temp.print("user id is :" + userId);
        setActionBar();
        text_submit.setOnClickListener(this);
        btn_upload_image.setOnClickListener(this);
    }

    /**
     * Replaces the support action bar content with a custom view that shows the complaint title
     * and a back arrow and hides the navigation and skip icons.
     */
    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        View customNav = li.inflate(R.layout.activity_action_bar_, null);
        customNav.setLayoutParams(lp);

        TextView header = customNav.findViewById(R.id.tv_app_name);
        header.setTypeface(typeface);

        TextView tv_skip = customNav.findViewById(R.id.skip);

        ImageView back = customNav.findViewById(R.id.iv_back);
        ImageView iv_nav_open = customNav.findViewById(R.id.iv_nav_open);
        tv_skip.setOnClickListener(this);
        header.setText(R.string.booking_compalaint);
        iv_nav_open.setVisibility(View.GONE);
        tv_skip.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        rlActionBar = customNav.findViewById(R.id.activity_action_bar_);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customNav);

        // The view only has the Toolbar as its parent after setCustomView has attached it, so this
        // step must come after that call; zeroing the insets removes the default left gap.
        Toolbar parent = (Toolbar) customNav.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Sends booking_id, user_id, comment, dealer_id and photo in one POST through the shared
     * client from AppController, with the progress dialog shown while the request is in flight.
     */
    private void BookComplaint() {
        pDialog.show();
        String commnet = edt_comment.getText().toString();
        Temp.print("b_id ;" + bs_id);
        Temp.print("userid ;" + userId);
        Temp.print("comment :" + commnet);
        Temp.print("dealer_id :" + did);
        RequestParams requestParams = new RequestParams();

        requestParams.put("booking_id", bs_id);
        requestParams.put("user_id", userId);
        requestParams.put("comment", commnet);
        requestParams.put("dealer_id", did);
        // The photo is the gallery file when Gallary equals "gallary"; otherwise it is the Base64
        // camera string, which is null if no camera photo was taken.
        if(Gallary.equals("gallary")){
            try {
                requestParams.put("photo", fileQualification);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(complain_view.this, getResources().getString(R.string.photo_not_attached), Toast.LENGTH_SHORT).show();
            }
        }else{
            requestParams.put("photo", encodedImage);
        }


        AppController.getInstance().client.post(Config.Complaint, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responce = new String(bytes);
                Temp.print("complaint responce :" + responce);
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    // Status "1" means the complaint was accepted; reading complaint_id throws
                    // when result is absent, which skips the success dialog and lands in the catch
                    // below.
                    if (jsonObject.getString("status").equals("1")) {

                        JSONObject jsonObject_result = jsonObject.optJSONObject("result");
                        jsonObject_result.getString("complaint_id");
                        showAlerDailog();

                    } else if (jsonObject.getString("status").equals("0")) {

                        Toast.makeText(complain_view.this, "" + jsonObject.getString("error"),
                                Toast.LENGTH_SHORT).show();
                        Temp.print("status 0");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("response", responce);
                pDialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("onFailure call..");
                Toast.makeText(complain_view.this, getResources().getString(R.string.Pleasecheckyourinternetconnectionandtryagain), Toast.LENGTH_SHORT).show();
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
     * Confirms success with a single OK button that finishes the activity; touches outside the
     * dialog do not dismiss it.
     */
    private void showAlerDailog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(complain_view.this);

        alertDialogBuilder.setMessage(getResources().getString(R.string.Your_Complaint_Submitted_Successfully));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void SelectImage() {
        // These initial labels are always overwritten by the language branch below.
        final String[] item = {"Take Photo", "Choose from Library", "Cancel"};

        if(session.getLanguage_code().equals("gu")){
            item[0] = "ફોટો પાડો";
            item[1] = "ગેલેરીમાંથી પસંદ કરો";
            item[2] = "રદ કરો";
        } else {
            item[0] = "Take Photo";
            item[1] = "Choose from gallery";
            item[2] = "Cancel";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(session.getLanguage_code().equals("gu")){
            builder.setTitle("ફોટો ઉમેરો!");
        } else {
            builder.setTitle("Add Photo!");
        }

        // The click handler matches the clicked label against both the English and the Gujarati
        // strings, so it works with whichever set was shown.
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Permission is checked on every click; when it is missing, the choice is only
                // recorded and no picker opens.
                boolean result = Utils.checkPermission(complain_view.this);
                if (item[which].equals("Take Photo") || item[which].equals("ફોટો પાડો")){
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (item[which].equals("Choose from gallery") || item[which].equals("ગેલેરીમાંથી પસંદ કરો")){
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                    // Set even when permission is missing or no picture is picked, so a later
                    // submit sends fileQualification.
                    Gallary="gallary";
                }
                else if (item[which].equals("Cancel")|| item[which].equals("ગેલેરીમાંથી પસંદ કરો")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts the camera only when some activity can handle image capture; otherwise nothing
     * happens. No output URI is supplied, so the result carries only a small bitmap in the "data"
     * extra.
     */
    private void cameraIntent() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(i, REQUEST_CAMERA);
        }
    }

    /**
     * Opens a picker over external image storage; the chosen item's content URI comes back in
     * onActivityResult under RESULT_LOAD_IMAGE.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    protected @Override
    void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result (resultCode other than RESULT_OK) leaves the previous photo state
        // untouched.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {

                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compressed at JPEG quality 50 and encoded with Base64.DEFAULT, which inserts
                // line breaks; the stored value is the "data:image/jpeg;base64," prefix followed
                // by that text.
                photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] byteArray = stream.toByteArray();
                String encodedImage1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                image.setImageBitmap(photo);
                encodedImage = "data:image/jpeg;base64," + encodedImage1;
                // Clearing the flag makes BookComplaint send this string instead of any gallery
                // file picked earlier.
                Gallary="";
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                Uri selectedImageUri1 = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Reads the DATA column but discards the value; the path actually used comes from
                // getRealPathFromURI below.
                Cursor cursor = getContentResolver().query(selectedImageUri1, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                cursor.getString(columnIndex);
                cursor.close();
                image.setImageURI(selectedImageUri1);
                String f = getRealPathFromURI(selectedImageUri1);
                fileQualification = f == null ? null : new File(f);

            }
        }
    }

    /**
     * Queries all columns for the URI and reads the MediaStore DATA column of the first row as a
     * file path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();

                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Routes clicks from the submit text, the upload button and the action-bar back arrow; the
     * skip view also uses this listener but is hidden and has no case here.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit:

                // An empty comment blocks submission and shows an inline error; text made only of
                // spaces passes, because it is not trimmed.
                if (edt_comment.getText().toString().isEmpty()) {
                    edt_comment.setError(getResources().getString(R.string.Please_Enter_complain));
                } else {
                    BookComplaint();
                }
                break;

            case R.id.upload_image:
                SelectImage();

                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }
}
