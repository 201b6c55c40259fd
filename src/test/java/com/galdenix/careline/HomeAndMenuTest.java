/*
 * Checks the home screen, its drawer menu and the small screens it opens, under Robolectric
 * against the server from AppTestBase. Most tests log in through home(), which also saves district
 * 1, and then wait with waitUntil for server replies such as banners, the note, categories, the
 * help-line number and the share link. Navigation is checked through the next started activity.
 * Saved preferences and the session language show the effects of logout and of the language
 * change.
 */
package com.galdenix.careline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.careline.utils.SessionManager;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, the help line, the drawer menu, terms, contact, about. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest extends AppTestBase {

    /** Logs in as the user, with the district Login stores, and opens the home screen. */
    private static NavigationDrawer home(String userId) {
        // As well as the login, home() saves a district id of "1", as Login stores one, so screens
        // that need a district find it.
        loginAs(userId);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.UserDetail), 0).edit()
                .putString(context.getString(R.string.city_id), "1").commit();
        return Robolectric.buildActivity(NavigationDrawer.class).setup().get();
    }

    /**
     * Returns the class name of the next started activity. If nothing was started, the call fails
     * on the null intent.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the category grid and returns the title of its first cell. */
    private static String firstCategory(NavigationDrawer home) {
        // The grid's adapter is set only after the category reply, and exactly four categories are
        // expected.
        GridView grid = home.findViewById(R.id.popoulat_category_grid);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        // The first cell is built through the adapter, so its title can be read without waiting
        // for layout.
        return ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_offer1)).getText().toString();
    }

    @Test
    public void homeShowsBannersNoteAndCategories() {
        NavigationDrawer home = home(USER_ID);
        // The carousel's first child is its ViewPager. Banner images load asynchronously, so the
        // test waits until both pages have a drawable.
        ViewPager pager = (ViewPager) ((CarouselView) home.findViewById(R.id.carouselView)).getChildAt(0);
        waitUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        assertEquals(2, pager.getAdapter().getCount());
        TextView note = home.findViewById(R.id.txtNote);
        waitUntil(() -> note.getText().length() > 0);
        assertEquals("Free plumbing check-up for every booking this month.", note.getText().toString());
        assertEquals("Plumber", firstCategory(home));
    }

    @Test
    public void unknownUserGetsTheReLoginDialog() {
        // User 4040 is not in the seed data. The server's answer brings the re-login dialog, and
        // OK opens Login and sets islogin to "logout".
        NavigationDrawer home = home("4040");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We don't have your detail please login again.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(), started(home));
        assertEquals("logout", home.getSharedPreferences(home.getString(R.string.UserDetail), 0)
                .getString(home.getString(R.string.islogin), ""));
    }

    @Test
    public void noNetworkShowsTheInfoDialog() {
        // With no active network, Config.isNetworkAvailable is false. The home screen then shows
        // the Info dialog and loads no fragment, and OK finishes the activity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NavigationDrawer home = home(USER_ID);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.frame_container)).getChildCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void helpViewsDialTheContactUsNumber() {
        NavigationDrawer home = home(USER_ID);
        // home.mobile is filled from the contact-us reply, so the dial intent is checked only
        // after it arrives. Login gets the same number for its call icon.
        waitUntil(() -> !home.mobile.isEmpty());
        home.findViewById(R.id.llHelp).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18002334455", dial.getDataString());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        waitUntil(() -> !login.number.isEmpty());
        login.findViewById(R.id.image_call).performClick();
        assertEquals("tel:18002334455", shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        NavigationDrawer home = home(USER_ID);
        // The two arrays are parallel: item i must start screen i, so their lengths and order must
        // match.
        int[] items = {R.id.ll_profile, R.id.ll_contactus, R.id.ll_terms_conditon, R.id.ll_MyServices,
                R.id.ll_rgister, R.id.ll_hospital, R.id.ll_register, R.id.aboutli};
        Class<?>[] screens = {Profile.class, Contactus.class, TermsofServices.class, MyService_booking.class,
                RegisterComplain.class, Hospital_Activity.class, DealerInquiry.class, About_Us.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        // The service list is a fragment, not an activity. After the pending transactions run, the
        // back stack holds two entries and MainActivity is shown in frame_container.
        home.findViewById(R.id.ll_ServiceList).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainActivity);
    }

    @Test
    public void shareSendsTheAppLink() {
        NavigationDrawer home = home(USER_ID);
        // Androidlink comes from a server reply. Sharing wraps an ACTION_SEND in a chooser, and
        // its text is the base URL plus "app".
        waitUntil(() -> home.Androidlink != null);
        home.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(server.baseUrl() + "app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() {
        NavigationDrawer home = home(USER_ID);
        // Logout opens Login, saves islogin as an empty string, removes user_id and finishes the
        // home screen.
        home.findViewById(R.id.ll_logout).performClick();
        assertEquals(Login.class.getName(), started(home));
        SharedPreferences saved = home.getSharedPreferences(home.getString(R.string.UserDetail), 0);
        assertEquals("", saved.getString(home.getString(R.string.islogin), null));
        assertFalse(saved.contains(home.getString(R.string.user_id)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void changeLanguageReopensHomeInGujarati() {
        NavigationDrawer home = home(USER_ID);
        // Choosing Gujarati saves "gu", restarts home with a new intent and finishes the old one.
        // The rebuilt screen is checked for the Gujarati text of the logout label and the first
        // category.
        home.findViewById(R.id.ll_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioButton_guj).performClick();
        assertEquals("gu", new SessionManager(home).getLanguage_code());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertTrue(home.isFinishing());
        NavigationDrawer gujarati = Robolectric.buildActivity(NavigationDrawer.class, again).setup().get();
        assertEquals("લૉગ આઉટ", ((TextView) gujarati.findViewById(R.id.txtview_logout)).getText().toString());
        assertEquals("પ્લમ્બર", firstCategory(gujarati));
    }

    @Test
    public void termsContactAndAboutOpen() {
        // Only the login is saved here, since these three screens do not read the district.
        loginAs(USER_ID);
        TermsofServices terms = Robolectric.buildActivity(TermsofServices.class).setup().get();
        // The terms page is loaded into the WebView from its own address, not from the base URL.
        assertEquals("http://terms.example/careline/terms_condition.php",
                shadowOf((WebView) terms.findViewById(R.id.web_contact_us)).getLastLoadedUrl());

        // The help line appears only after Contactus's asynchronous reply, so the test waits for
        // the text to be non-empty.
        Contactus contact = Robolectric.buildActivity(Contactus.class).setup().get();
        TextView helpLine = contact.findViewById(R.id.tv_help_line);
        waitUntil(() -> helpLine.getText().length() > 0);
        assertEquals("18002334455", helpLine.getText().toString());

        About_Us about = Robolectric.buildActivity(About_Us.class).setup().get();
        assertEquals(about.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.tv_about_us)).getText().toString());
    }

    @Test
    public void registerComplainSubmitReturnsHome() {
        // Pressing submit on RegisterComplain, with nothing entered, starts NavigationDrawer and
        // finishes the complaint screen.
        RegisterComplain complain = Robolectric.buildActivity(RegisterComplain.class).setup().get();
        complain.findViewById(R.id.button_submit).performClick();
        assertEquals(NavigationDrawer.class.getName(), started(complain));
        assertTrue(complain.isFinishing());
    }
}
