package com.galdenix.careline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.galdenix.careline.utils.AppController;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.CarelineServer;

/**
 * Starts the stand-in server once per Robolectric sandbox and points the app's Config at it, before
 * Config is first loaded there.
 */
public abstract class AppTestBase {

    /** The seeded user (stubs/server/seed.txt). */
    static final String USER_ID = "1";
    static final String USER_MOBILE = "9876543210";

    static CarelineServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = CarelineServer.start(0);
            System.setProperty("careline.base_url", server.baseUrl());
        }
    }

    /**
     * Lets the server calls a test started land within it: the main looper is reset between tests,
     * and a reply that arrives after that would run half its callbacks in the next test.
     */
    @After
    public void settle() {
        ThreadPoolExecutor http = (ThreadPoolExecutor) AppController.getInstance().client.getThreadPool();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> http.getTaskCount() == http.getCompletedTaskCount()
                && tasks.getTaskCount() == tasks.getCompletedTaskCount()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds: server replies come on other threads. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Saves the login as OtpVarification does. */
    static void loginAs(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.UserDetail), 0).edit()
                .putString(context.getString(R.string.islogin), "user_is_login")
                .putString(context.getString(R.string.user_id), userId)
                .commit();
    }

    /** The OTP of the last SMS the server sent to that mobile: its 8th word, where IncomingSms looks. */
    static String otpOf(String mobile) {
        return server.lastSms(mobile).split(" ")[7];
    }
}
