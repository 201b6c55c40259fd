/*
 * Runs the booking, sub-category, my-bookings, rating and complaint screens under Robolectric,
 * against the server that AppTestBase starts. Each test first saves a login as user 1. Views are
 * found inside the fragment hosted in frame_container or inside the latest dialog, and waitUntil
 * pumps the main looper until the asynchronous server replies have updated the UI. Where the UI
 * alone cannot show a result, server.value reads back what the server stored, such as the booking
 * time or the complaint photo.
 */
package com.galdenix.careline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Book a service, sub-categories, my bookings and rating, complaint. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestBase {

    /**
     * Runs before each test, so every screen built afterwards finds a saved login and user id.
     */
    @Before
    public void login() {
        loginAs(USER_ID);
    }

    /**
     * The booking form and the sub-category list live in the fragment in frame_container, not in
     * the activity's own layout, so lookups start from that fragment's view.
     */
    private static <T extends View> T field(NavigationDrawer home, int id) {
        return home.fragmentManager.findFragmentById(R.id.frame_container).getView().findViewById(id);
    }

    /** Searches for this title in the searchable city/area dialog. */
    private static void pick(String title) {
        // The city and area lists are filled from a server reply, so the dialog's list may not
        // exist yet when the field is clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lstSociety) != null);
        // The lowercased title is typed into the search box, and then position 0 of the filtered
        // list is clicked. The wanted title must therefore be the first match.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtsearchDialog)).setText(title.toLowerCase());
        ((ListView) dialog.findViewById(R.id.lstSociety)).performItemClick(null, 0, 0);
    }

    /** The row of a booking in MyService_booking's list, as its adapter builds it. */
    private static View row(MyService_booking bookings, String bid) {
        // Each row is built fresh through getView with no view to recycle, and its booking-id text
        // is compared with bid. The method returns null when no row matches, and callers assert on
        // that result.
        ListView list = bookings.findViewById(R.id.list_sub_item);
        // The list's adapter is set only after the bookings reply arrives.
        waitUntil(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.text_booking_id)).getText().toString().equals(bid)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void bookServiceFromHomeGridShowsBookingIdAndListsIt() {
        // setup() takes the activity through create, start and resume, which starts its server
        // calls.
        NavigationDrawer home = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        GridView grid = home.findViewById(R.id.popoulat_category_grid);
        // The category cells come from the server, so the test waits until all four cells are laid
        // out.
        waitUntil(() -> grid.getChildCount() == 4);
        // The fourth cell opens the hospital screen instead of the booking form. The test checks
        // this by the class of the next started activity.
        grid.getChildAt(3).findViewById(R.id.ivshop_single_image2).performClick();
        assertEquals(Hospital_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first cell swaps the booking-form fragment in, and idling the looper commits that
        // transaction before its fields are looked up.
        grid.getChildAt(0).findViewById(R.id.ivshop_single_image2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = field(home, R.id.edt_name);
        // The name field is prefilled from the user's profile on the server, so it is empty until
        // that reply arrives.
        waitUntil(() -> name.getText().toString().equals("Ramesh Patel"));
        assertEquals("ramesh.patel@example.com", ((EditText) field(home, R.id.edt_email)).getText().toString());

        field(home, R.id.edt_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 0 appears as 01 in the field.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/01/2030", ((EditText) field(home, R.id.edt_date)).getText().toString());
        field(home, R.id.edt_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour 9 and minute 30 come out zero-padded as "09:30".
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09:30", ((EditText) field(home, R.id.edt_time)).getText().toString());

        field(home, R.id.edt_city).performClick();
        // The city must be picked before the area, because the area dialog's list depends on the
        // chosen city.
        pick("Ahmedabad");
        assertEquals("Ahmedabad", ((EditText) field(home, R.id.edt_city)).getText().toString());
        field(home, R.id.edt_soc).performClick();
        pick("Maninagar");
        assertEquals("Maninagar", ((EditText) field(home, R.id.edt_soc)).getText().toString());
        ((EditText) field(home, R.id.edt_area)).setText("Maninagar");
        ((EditText) field(home, R.id.edt_address)).setText("4 Lake Road");
        ((EditText) field(home, R.id.edt_pincode)).setText("380008");
        ((EditText) field(home, R.id.comment)).setText("Bathroom pipe is broken");

        // Clearing the name checks the order of validation: the name error comes first, and the
        // terms error appears only once the name is valid.
        name.setText("");
        field(home, R.id.button_submit).performClick();
        waitUntil(() -> name.getError() != null);
        assertEquals(home.getString(R.string.Name_validation), name.getError().toString());
        name.setText("Ramesh Patel");
        field(home, R.id.button_submit).performClick();
        TextView terms = field(home, R.id.tosCheckBox);
        waitUntil(() -> terms.getError() != null);
        assertEquals(home.getString(R.string.Please_Agree_to_Careline_Terms_of_Services), terms.getError().toString());

        ((CheckBox) terms).setChecked(true);
        field(home, R.id.button_submit).performClick();
        // The reply is asynchronous, so the test waits for an alert whose message mentions a
        // booking ID.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("booking ID"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The greedy pattern ".* " removes everything up to the last space, leaving the last word.
        // For example, a message ending "booking ID 7" yields "7".
        String bid = shadowOf(done).getMessage().toString().replaceAll(".* ", "");
        // Confirms that the picked time reached the server as well as the form.
        assertEquals("09:30", server.value("booking", "b_id", bid, "time"));
        // Pressing OK on the confirmation starts MyService_booking. The test builds that screen
        // from the started intent and finds the new booking in its list.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyService_booking.class.getName(), next.getComponent().getClassName());
        MyService_booking bookings = Robolectric.buildActivity(MyService_booking.class, next).setup().get();
        assertNotNull(row(bookings, bid));
    }

    @Test
    public void subCategoriesListOrShowEmptyText() {
        NavigationDrawer home = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        // Category 1 has two sub-categories in the seed data, and the first one is checked by its
        // title.
        home.setfragment(new SingleItemView(home, 1, "Plumber"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = field(home, R.id.list_sub_item);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pipe fitting", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_name)).getText().toString());

        // Category 3 has none, so the screen shows text_empty instead of rows.
        home.setfragment(new SingleItemView(home, 3, "Carpenter"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView empty = field(home, R.id.text_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** A new open booking of user 1, straight at the server. */
    private static String newBooking() throws Exception {
        // Posts a form-encoded body straight to the BookService endpoint; setDoOutput makes the
        // request a POST. The booking id is then read from result.b_id in the JSON reply.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "BookService").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=1&c_id=1&name=Ramesh+Patel&mobile=9876543210&email=ramesh.patel@example.com"
                + "&address=12+Station+Road&city_id=1&area_id=1&area=Navrangpura&pincode=380009&is_checked=Yes")
                .getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("result").getString("b_id");
    }

    @Test
    public void myBookingsRefreshAndDoneWithRating() throws Exception {
        // The new booking is created before the screen opens, so that both the first load and the
        // refresh include it.
        String bid = newBooking();
        MyService_booking bookings = Robolectric.buildActivity(MyService_booking.class).setup().get();
        // Booking 2 comes from the seed data, which shows the first load has finished.
        assertNotNull(row(bookings, "2"));
        ListView list = bookings.findViewById(R.id.list_sub_item);
        // Clearing the adapter lets the wait below tell when the refresh has delivered a new list.
        list.setAdapter(null);
        SwipeRefreshLayout swipe = bookings.findViewById(R.id.swipeToRefresh);
        // SwipeRefreshLayout keeps its listener in a private field. Reflection reads that field so
        // onRefresh can be called as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> list.getAdapter() != null);

        // Done on the new, still-open booking opens the rating dialog, which the test recognises
        // by its rating bar.
        row(bookings, bid).findViewById(R.id.btn_done).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ratingBarID) != null);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((Spinner) rating.findViewById(R.id.spinner1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((SimpleRatingBar) rating.findViewById(R.id.ratingBarID)).setRating(4);
        rating.findViewById(R.id.btnReviewSubmit).performClick();
        // row() rebuilds the row on each check, so the wait sees the state after the list reloads,
        // once Done is hidden for the rated booking.
        waitUntil(() -> row(bookings, bid).findViewById(R.id.btn_done).getVisibility() == View.GONE);
    }

    @Test
    public void complaintOnlyOnCompletedBookingWithGalleryOrCameraPhoto() throws Exception {
        MyService_booking bookings = Robolectric.buildActivity(MyService_booking.class).setup().get();
        // Booking 1 is not completed, so tapping Complain only shows a toast and starts nothing.
        // Booking 2 is completed and opens complain_view.
        row(bookings, "1").findViewById(R.id.btn_complain).performClick();
        assertEquals(bookings.getString(R.string.Service_must_be_completed_before_any_complaint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bookings).getNextStartedActivity());
        row(bookings, "2").findViewById(R.id.btn_complain).performClick();
        Intent open = shadowOf(bookings).getNextStartedActivity();
        assertEquals(complain_view.class.getName(), open.getComponent().getClassName());

        // With all three permissions granted, Utils.checkPermission returns true and the photo
        // chooser opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 4x4 bitmap compressed to JPEG serves as the image bytes for both gallery answers.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leak.jpg");
        Files.write(photo.toPath(), jpeg.toByteArray());
        // The picked image has a file path in the media cursor. The second image's cursor returns
        // a null path, so it can only be read through its input stream.
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, pathCursor(photo.getPath()));
        Uri noFile = Uri.parse("content://com.example.cloud/images/8");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(noFile, pathCursor(null));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(noFile, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // Registers an activity that handles ACTION_IMAGE_CAPTURE, so the camera intent resolves
        // and the chooser's camera item can start it.
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);

        // A gallery photo alone is sent as the file; a camera photo taken after a gallery pick (one with no file path) replaces it.
        for (boolean thenCamera : new boolean[]{false, true}) {
            // Each pass builds a new complain_view from the same intent, so no photo is carried
            // over from the first pass.
            complain_view complain = Robolectric.buildActivity(complain_view.class, open).setup().get();
            EditText comment = complain.findViewById(R.id.edt_complaint);
            // Submitting with an empty comment must set an error on the comment field, not send
            // anything.
            complain.findViewById(R.id.tv_submit).performClick();
            assertEquals(complain.getString(R.string.Please_Enter_complain), comment.getError().toString());

            // Item 1 is the gallery. On the second pass the camera answer that follows replaces
            // this pick.
            choosePhoto(complain, 1, new Intent().setData(thenCamera ? noFile : picked));
            if (thenCamera) {
                // The camera answers with a bitmap in the "data" extra, not with a URI.
                choosePhoto(complain, 0, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            }
            // The comment text differs between passes, so server.value can find each pass's
            // complaint by its comment.
            String text = "The fan stopped again" + (thenCamera ? ", camera photo" : "");
            comment.setText(text);
            complain.findViewById(R.id.tv_submit).performClick();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && complain.getString(
                    R.string.Your_Complaint_Submitted_Successfully).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            // The server records how the photo arrived: a gallery file as its name and byte count,
            // and a camera photo with a "data URI (" prefix.
            String sent = server.value("complaint", "comment", text, "photo");
            if (thenCamera) {
                assertTrue(sent, sent.startsWith("data URI ("));
            } else {
                assertEquals("leak.jpg (" + photo.length() + " bytes)", sent);
            }
        }
    }

    /** The media store's answer for a picked image whose file path column holds this path (null on recent platforms). */
    private static BaseCursor pathCursor(String path) {
        // A minimal cursor: moveToFirst succeeds, every column resolves to index 0, and getString
        // returns the given path, which may be null.
        return new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        };
    }

    /** Picks the chooser's item (0 camera, 1 gallery) and hands back what that app answers. */
    private static void choosePhoto(complain_view complain, int item, Intent answer) {
        // Opens the chooser, clicks the given item, takes the intent it started for a result, and
        // returns RESULT_OK with the answer intent.
        complain.findViewById(R.id.upload_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent asked = shadowOf(complain).getNextStartedActivityForResult().intent;
        shadowOf(complain).receiveResult(asked, Activity.RESULT_OK, answer);
    }
}
