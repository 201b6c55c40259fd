package com.galdenix.careline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galdenix.careline.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash routes by the saved login; the language buttons store the code. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLanguageTest extends AppTestBase {

    private static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(Firstactivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensLanguageScreenWhenNotLoggedIn() {
        assertEquals(Language_Activity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeWhenLoggedIn() {
        loginAs(USER_ID);
        assertEquals(NavigationDrawer.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void languageButtonsStoreTheirCodeAndOpenLogin() {
        for (int button : new int[]{R.id.btnGuj, R.id.btnEng}) {
            Activity activity = Robolectric.buildActivity(Language_Activity.class).setup().get();
            activity.findViewById(button).performClick();
            assertEquals(button == R.id.btnGuj ? "gu" : "en", new SessionManager(activity).getLanguage_code());
            assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
