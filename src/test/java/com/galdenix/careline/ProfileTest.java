/*
 * Tests the profile screen against the test server with a user this class creates itself.
 * openProfile signs that user up on its first call and keeps the id in a static field. It then
 * logs in, builds Profile and waits until the server's data has filled the mobile field. The tests
 * change fields by text or through the pickers and tap update. They then check, in turn, the local
 * field errors, the errors from the server and the stored record read back through CHECK_USER.
 */
package com.galdenix.careline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mit.mitsutils.MitsUtils;
import com.galdenix.careline.utils.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The profile form loads, picks district and area, checks locally and updates on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /** A user of this class's own (signed up in Pune, no area yet), as the update changes stored data. */
    private static final String MOBILE = "9000000018";
    /**
     * Static because JUnit makes a new instance for each test, so every test here reuses one
     * sign-up. The field is null until the first openProfile.
     */
    private static String userId;

    private static JSONObject post(String url, Map<String, String> fields) throws Exception {
        // Map.of is immutable, so the fields are copied into a HashMap before being handed to the
        // POST helper.
        return new JSONObject(MitsUtils.readJSONServiceUsingPOST(url, new HashMap<>(fields)));
    }

    private Activity openProfile() throws Exception {
        // City 3 in state 2 shows as Pune once the profile has loaded.
        if (userId == null) {
            userId = post(Config.SIGNUP, Map.of("u_name", "Profile Tester", "u_email", "tester@example.com",
                    "u_mobile", MOBILE, "password", "secret", "u_city", "3", "u_state", "2"))
                    .getJSONObject("result").getString("u_id");
        }
        loginAs(userId);
        Activity activity = Robolectric.buildActivity(Profile.class).setup().get();
        // The mobile field is filled from the server's reply, so its value shows the load has
        // arrived.
        waitUntil(() -> text(activity, R.id.edt_mobileno).equals(MOBILE));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens a picker by its field, waits for its rows and taps the one at that position. */
    private static void pick(Activity activity, int field, int position) {
        activity.findViewById(field).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lstSociety);
        // Picker rows arrive from the server, so this waits for more than position rows before
        // clicking.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void profileLoadsPicksAndUpdatesThenOpensHome() throws Exception {
        Activity activity = openProfile();
        assertEquals("Profile Tester|tester@example.com|Pune", text(activity, R.id.edt_name) + "|"
                + text(activity, R.id.edt_email) + "|" + text(activity, R.id.edt_new));
        // Row 0 of the district picker is Ahmedabad. The area picker then lists Ahmedabad's areas,
        // where row 1 is Maninagar.
        pick(activity, R.id.edt_new, 0);
        assertEquals("Ahmedabad", text(activity, R.id.edt_new));
        pick(activity, R.id.edt_area1, 1);
        assertEquals("Maninagar", text(activity, R.id.edt_area1));
        set(activity, R.id.edt_name, "Profile Tested");
        set(activity, R.id.inputareaEdt, "Kankaria");
        set(activity, R.id.edt_address, "7 Lake Road");
        set(activity, R.id.edt_pincode, "380008");
        activity.findViewById(R.id.text_update).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Your profile has been updated successfully."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationDrawer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reading back by id shows the picks stored as ids. Ahmedabad becomes city_id 1, Maninagar
        // becomes u_area 2, and the inputareaEdt text is kept as u_area_village.
        JSONObject stored = post(Config.CHECK_USER, Map.of("u_id", userId)).getJSONObject("result");
        assertEquals("Profile Tested|1|2|Kankaria|7 Lake Road|380008", String.join("|", stored.getString("u_name"),
                stored.getString("city_id"), stored.getString("u_area"), stored.getString("u_area_village"),
                stored.getString("u_address"), stored.getString("u_pincode")));
    }

    @Test
    public void localChecksRefuseTheFirstBadFieldInOrder() throws Exception {
        Activity activity = openProfile();
        // The fields are in the order they are checked. "Al" is too short for a name, the three
        // pickers or texts are empty, and "12A" is refused as an address.
        int[] fields = {R.id.edt_name, R.id.edt_new, R.id.edt_area1, R.id.inputareaEdt, R.id.edt_address};
        // good has one entry fewer than fields, so the address is never corrected and the last
        // step sees only its error.
        String[] bad = {"Al", "", "", "", "12A"};
        String[] good = {"Ali", "Ahmedabad", "Navrangpura", "Vasna"};
        for (int i = 0; i < fields.length; i++) {
            set(activity, fields[i], bad[i]);
        }
        for (int step = 0; step < fields.length; step++) {
            // Errors are cleared every round, so an error left from an earlier step isn't counted.
            for (int field : fields) {
                ((EditText) activity.findViewById(field)).setError(null);
            }
            activity.findViewById(R.id.text_update).performClick();
            for (int i = 0; i < fields.length; i++) {
                // Exactly one field, the one at step, has an error, which shows the checks stop at
                // the first bad field. For example, step 2 flags only edt_area1 after the name and
                // district have been corrected.
                assertEquals(i == step, error(activity, fields[i]) != null);
            }
            if (step < good.length) {
                set(activity, fields[step], good[step]);
            }
        }
    }

    @Test
    public void serverEmailAndPincodeMessagesLandOnTheirFields() throws Exception {
        // Every local check passes, so the request goes out and the server's email refusal comes
        // back onto edt_email.
        Activity activity = openProfile();
        set(activity, R.id.edt_area1, "Navrangpura");
        set(activity, R.id.inputareaEdt, "Vasna");
        set(activity, R.id.edt_address, "12 Road");
        set(activity, R.id.edt_pincode, "380009");
        set(activity, R.id.edt_email, "not-an-email");
        activity.findViewById(R.id.text_update).performClick();
        // The error is set from the reply, so this waits for it.
        waitUntil(() -> error(activity, R.id.edt_email) != null);
        assertEquals(activity.getString(R.string.Email_validation), error(activity, R.id.edt_email).toString());
        set(activity, R.id.edt_email, "tester@example.com");
        set(activity, R.id.edt_pincode, "38");
        activity.findViewById(R.id.text_update).performClick();
        waitUntil(() -> error(activity, R.id.edt_pincode) != null);
        assertEquals(activity.getString(R.string.Validpincode), error(activity, R.id.edt_pincode).toString());
    }
}
