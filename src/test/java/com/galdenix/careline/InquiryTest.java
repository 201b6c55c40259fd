/*
 * Exercises the inquiry screen end to end against the test server. open logs in, builds the
 * activity and picks a category in the dialog shown at start. pick, pickPlace and type then fill
 * the form through its dialogs and fields, and photo plays the camera or gallery reply for a photo
 * slot. Submissions end in one of two ways: submitRefused waits for an error on a field, and
 * submitStoredAndOpensHome waits for the success dialog and the move to NavigationDrawer. The
 * member test stubs a camera activity and a gallery content provider so that both photo sources
 * can answer.
 */
package com.galdenix.careline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * DealerInquiry's category dialog switches form one (members) and form two (cat 999),
 * the pickers fill fields and ids, photos come back from camera and gallery, the server's refusal
 * lands on its field and a stored inquiry leads through the success dialog to NavigationDrawer.
 */
@RunWith(RobolectricTestRunner.class)
public class InquiryTest extends AppTestBase {

    /** Opens the form and picks the category at that row of the dialog shown on start. */
    private static DealerInquiry open(int category) {
        // Logging in comes before building, because setup() starts the activity, which opens the
        // category dialog.
        loginAs(USER_ID);
        DealerInquiry activity = Robolectric.buildActivity(DealerInquiry.class).setup().get();
        pick(R.id.list_view, category);
        return activity;
    }

    /** Taps a row of the list in the dialog last shown, once the server's rows are in. */
    private static void pick(int listId, int row) {
        // The dialog's rows come from the server, so this waits until the latest dialog has a list
        // with more than row rows. getLatestDialog is null before any dialog has been shown.
        waitUntil(() -> {
            ListView list = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > row;
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(listId)).performItemClick(null, row, 0);
    }

    /** State, district, area dialogs: Gujarat, Ahmedabad, Navrangpura (first rows). */
    private static void pickPlace(EditText state, EditText district, EditText area) {
        // Each field is opened in this order and row 0 of its lstSociety picker is taken.
        for (EditText field : new EditText[]{state, district, area}) {
            field.performClick();
            pick(R.id.lstSociety, 0);
        }
        assertEquals("Gujarat Ahmedabad Navrangpura", state.getText() + " " + district.getText() + " " + area.getText());
    }

    /**
     * Takes pairs of an Integer view id and the String to set. An odd count runs past the end of
     * the array, and other types fail their casts.
     */
    private static void type(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps a photo slot, chooses the chooser's item and answers as the camera or gallery would. */
    private static void photo(DealerInquiry activity, int slot, int item, Intent result) {
        // The slot opens a chooser where item 0 is the camera and item 1 is the gallery.
        // receiveResult then answers the intent the activity started for a result with RESULT_OK
        // and the given data.
        activity.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // getNextStartedActivityForResult consumes that intent, so the next photo call answers its
        // own.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    private static void submitRefused(DealerInquiry activity, EditText field) {
        // send_otp is the submit button of both forms.
        activity.findViewById(R.id.send_otp).performClick();
        // The refusal arrives with the server reply, so this waits for the field's error rather
        // than asserting right after the click.
        waitUntil(() -> field.getError() != null);
    }

    private static void submitStoredAndOpensHome(DealerInquiry activity) {
        activity.findViewById(R.id.send_otp).performClick();
        // The success dialog is matched by its message, so any other alert dialog that shows first
        // doesn't count.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Thank you for registering with Careline. Our team will contact you soon."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the navigation has started before the intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationDrawer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberFormWithPhotosRefusesAgeThenIsStored() throws Exception {
        DealerInquiry activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_form_one).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_form_two).getVisibility());
        // On form one these three fields hold state, district and area.
        pickPlace(activity.edt_conf_pass, activity.edt_District, activity.edtCity);
        // Age 90 is accepted here and refused later by the server with ageLimit. It is changed to
        // 35 before the second submit.
        type(activity, R.id.edittext_username, "Suresh Mehta", R.id.edittext_mobile, "9712000017", R.id.edittext_age, "90",
                R.id.edittext_password, "ITI", R.id.inputareaEdt, "Navrangpura", R.id.edtAddress, "5 Relief Road",
                R.id.edittext_society, "380009");
        activity.checkBox.setChecked(true);

        // With these permissions granted, the chooser goes straight to the camera or the gallery
        // and asks for nothing else.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the capture intent resolves
        // even though Robolectric has no camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A three-byte file. The server reports its name and size as the stored id proof.
        File picked = File.createTempFile("idproof", ".jpg");
        picked.deleteOnExit();
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // Answers every query with one row holding the temp file's path, whatever the uri or
        // columns, so the gallery uri turns into that file.
        ContentProvider gallery = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{picked.getPath()});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        };
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        // Registering under the authority "media" routes EXTERNAL_CONTENT_URI and its children to
        // this provider.
        gallery.attachInfo(activity, media);
        ShadowContentResolver.registerProviderInternal("media", gallery);
        // Each slot sends the photo taken last: gallery then camera, and camera then gallery.
        Intent cameraPhoto = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The provider ignores the uri, so the trailing id only has to form a valid item uri.
        Intent galleryPick = new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"));
        // Cemera ends on the camera bitmap, which the server stores as a data URI for the
        // qualification image. cemera2 ends on the gallery file, which is stored as the id proof.
        photo(activity, R.id.Cemera, 1, galleryPick);
        photo(activity, R.id.Cemera, 0, cameraPhoto);
        photo(activity, R.id.cemera2, 0, cameraPhoto);
        photo(activity, R.id.cemera2, 1, galleryPick);

        submitRefused(activity, activity.edittext_age);
        assertEquals(activity.getString(R.string.ageLimit), activity.edittext_age.getError().toString());
        activity.edittext_age.setText("35");
        submitStoredAndOpensHome(activity);
        // Reads qualification_image from the inquiry row whose mobile_no is the one typed above.
        String stored = server.value("inquiry", "mobile_no", "9712000017", "qualification_image");
        // Passing stored as the message prints the actual value if the check fails.
        assertTrue(stored, stored.startsWith("data URI ("));
        assertEquals(picked.getName() + " (3 bytes)", server.value("inquiry", "mobile_no", "9712000017", "id_proof_image"));

        // The sign-up button posts the same form with the ids picked in the dialogs; it sends no
        // area text, so the server's first refusal is the area.
        activity.findViewById(R.id.button_signup).performClick();
        waitUntil(() -> "Please Enter Valid Area.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hospitalFormPicksServicesRefusesMissingNameThenIsStored() {
        // Row 3 is the category that shows form two.
        DealerInquiry activity = open(3);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_form_one).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_form_two).getVisibility());
        // The service type field opens a dialog with multiple choice.
        activity.edit_text_service_type.performClick();
        Dialog services = ShadowDialog.getLatestDialog();
        ListView list = services.findViewById(R.id.lstSociety);
        waitUntil(() -> list.getAdapter() != null);
        // Tapping text_name on rows 0 and 4 selects General physician and Other.
        for (int row : new int[]{0, 4}) {
            list.getAdapter().getView(row, null, list).findViewById(R.id.text_name).performClick();
        }
        // OK writes the selected names as a bracketed list. Choosing Other also shows the field
        // for another service.
        services.findViewById(R.id.btnOk).performClick();
        assertEquals("[General physician, Other]", activity.edit_text_service_type.getText().toString());
        assertEquals(View.VISIBLE, activity.edt_other_service.getVisibility());

        pickPlace(activity.edit_text_state, activity.edit_text_district, activity.edit_text_city);
        type(activity, R.id.edit_text_Drname, "Dr. Asha Rao", R.id.edit_other_service, "Physiotherapy",
                R.id.edit_text_area, "Near Stadium", R.id.edtAddressnew, "9 Ashram Road", R.id.edit_text_pincode, "380009",
                R.id.edit_text_contact_one, "9712000018");
        activity.checkBox.setChecked(true);
        // The hospital name is left empty, so the first refusal lands on it with Name_validation.
        submitRefused(activity, activity.edit_text_hos_name);
        assertEquals(activity.getString(R.string.Name_validation), activity.edit_text_hos_name.getError().toString());
        activity.edit_text_hos_name.setText("Asha Clinic");
        submitStoredAndOpensHome(activity);
    }
}
