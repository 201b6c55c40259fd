/*
 * Drives the hospital list screen against the test server and watches its adapter. open logs in
 * and builds the activity, and rows reads the row count from the adapter. The first test runs the
 * same search twice, once through the keyboard's search action and once through the search button,
 * and clears each time in a different way. The second test signs up a separate user, moves that
 * user between districts through a direct profile update, and fires the swipe-refresh listener.
 * Each step waits on row counts or visibility because every load finishes asynchronously.
 */
package com.galdenix.careline;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mit.mitsutils.MitsUtils;
import com.galdenix.careline.bean.Hospital;
import com.galdenix.careline.utils.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Hospital_Activity lists the user's district's hospitals, searches them, reloads when cleared. */
@RunWith(RobolectricTestRunner.class)
public class HospitalTest extends AppTestBase {

    /**
     * The login must come first: setup() runs the activity through create and resume, and that is
     * when the user's district list is requested.
     */
    private static Hospital_Activity open(String userId) {
        loginAs(userId);
        return Robolectric.buildActivity(Hospital_Activity.class).setup().get();
    }

    private static int rows(ListView list) {
        // Returns -1 while no adapter is set, so "no list yet" differs from an empty list of 0
        // rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void listsDistrictHospitalsSearchShowsMatchesAndClearingReloads() {
        Hospital_Activity activity = open(USER_ID);
        ListView list = activity.findViewById(R.id.recycler_view);
        // The fixture district of USER_ID holds three hospitals, so 3 means the first load has
        // arrived.
        waitUntil(() -> rows(list) == 3);
        // getView inflates row 0 afresh, which makes its address text readable without the row
        // being laid out on screen.
        TextView address = list.getAdapter().getView(0, null, list).findViewById(R.id.text_area);
        assertEquals("14 Law Garden Road , Near Stadium , Navrangpura , Ahmedabad , 380009", address.getText().toString());

        EditText box = activity.findViewById(R.id.inputSearch);
        // true submits through the IME search action and false through the search button, and both
        // must give the same single match.
        for (boolean keyboard : new boolean[]{true, false}) {
            box.setText("dental");
            if (keyboard) {
                box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else {
                activity.findViewById(R.id.search).performClick();
            }
            // Checked before any waiting, so the old three rows must still be shown while the
            // search request is pending.
            assertEquals(3, rows(list)); // the shown rows stay until the results come
            waitUntil(() -> rows(list) == 1);
            assertEquals("Smile Dental Care", ((Hospital) list.getAdapter().getItem(0)).getHospital_name());
            if (keyboard) {
                // Emptying the box on its own must bring back the full list.
                box.setText("");
            } else {
                // A second Clear before the first load's reply: both loads are held, then run.
                List<Runnable> held = new ArrayList<>();
                // AsyncTask work is queued in held instead of run, so both Clear taps start their
                // loads before either one's reply is handled.
                ShadowPausedAsyncTask.overrideExecutor(held::add);
                activity.findViewById(R.id.img).performClick();
                activity.findViewById(R.id.img).performClick();
                // The normal executor comes back before the held tasks run, so any work those
                // tasks start runs at once rather than joining the queue.
                ShadowPausedAsyncTask.overrideExecutor(null);
                held.forEach(Runnable::run);
            }
            waitUntil(() -> rows(list) == 3);
            // After pending work has settled the count must still be 3, so a late second reply
            // must not add rows.
            settle();
            assertEquals(3, rows(list));
            // Three distinct names among three rows means no hospital appears twice.
            Set<String> names = new HashSet<>();
            for (int i = 0; i < rows(list); i++) {
                names.add(((Hospital) list.getAdapter().getItem(i)).getHospital_name());
            }
            assertEquals(3, names.size());
        }
    }

    /** Moves the user to another district, as Profile's update does. */
    private static void moveTo(String userId, String city) throws Exception {
        // The fields posted to Config.Update_Profile, sent directly rather than through the
        // Profile screen.
        HashMap<String, String> profile = new HashMap<>();
        profile.put("u_id", userId);
        profile.put("u_city", city);
        profile.put("u_email", "kiran.g@example.com");
        profile.put("u_pincode", "382010");
        MitsUtils.readJSONServiceUsingPOST(Config.Update_Profile, profile);
    }

    @Test
    public void refreshAfterMovingShowsEmptyTextForADistrictWithoutHospitalsThenTheListAgain() throws Exception {
        HashMap<String, String> user = new HashMap<>();
        user.put("u_name", "Kiran Mehta");
        user.put("u_email", "kiran.g@example.com");
        user.put("u_mobile", "9712000016");
        user.put("password", "kiran123");
        user.put("u_state", "1");
        user.put("u_city", "1");
        // A fresh user is used because moving districts changes stored data. State 1 and city 1
        // give the three-hospital list awaited below.
        JSONObject reply = new JSONObject(MitsUtils.readJSONServiceUsingPOST(Config.SIGNUP, user));
        // The sign-up reply carries the new id inside its result object.
        String id = reply.getJSONObject("result").getString("u_id");
        Hospital_Activity activity = open(id);
        ListView list = activity.findViewById(R.id.recycler_view);
        View empty = activity.findViewById(R.id.text_empty);
        waitUntil(() -> rows(list) == 3);
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter
        // for it, so reflection reads it and onRefresh is called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // City 2 has no hospitals, so the empty text shows and the list hides. Moving back to 1
        // reverses both.
        for (String city : new String[]{"2", "1"}) {
            moveTo(id, city);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeToRefresh))).onRefresh();
            waitUntil(() -> empty.getVisibility() == (city.equals("2") ? View.VISIBLE : View.GONE));
            assertEquals(city.equals("2") ? View.GONE : View.VISIBLE, list.getVisibility());
            // Lets the refresh finish before the next move, so its reply can't land after that
            // move.
            settle();
        }
    }
}
