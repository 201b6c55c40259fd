/*
 * Runs the Login screen, the forgot-password dialog, OTP verification and Signup against the test
 * server. pick narrows a picker with its search box and takes the single remaining row. loginFrom
 * goes through Login and returns the intent it starts, and requestsSent counts the tasks given to
 * the HTTP client's pool. Comparing requestsSent before and after a tap shows that local
 * validation sent no request. Timer tests advance the main looper by 60 seconds, and the last test
 * broadcasts a hand-built SMS to check the code auto-fill.
 */
package com.galdenix.careline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.careline.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import me.philio.pinentry.PinEntryView;

/** Login, forgot password, OTP, sign-up and the SMS code auto-fill. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    /** The user has allowed what Login and Signup ask for, so they start nothing else. */
    @Before
    public void grantPermissions() {
        // Runs before every test, so permission requests never start another activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Opens a picker from its field, narrows it with the search box to one row and picks that. */
    private static void pick(Activity a, int fieldId, String search, String picked) {
        a.findViewById(fieldId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lstSociety);
        waitUntil(() -> list.getAdapter() != null);
        ((EditText) dialog.findViewById(R.id.edtsearchDialog)).setText(search);
        // The count is checked straight after setText, so the search filter must apply at once.
        // Anything but one match fails here.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(picked, field(a, fieldId).getText().toString());
    }

    /** Logs in from the Login screen and returns the intent it starts. */
    private static Intent loginFrom(String mobile) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // On Login, edittext_mobile is the district picker and edt_mobile holds the number.
        pick(login, R.id.edittext_mobile, "ahm", "Ahmedabad");
        field(login, R.id.edt_mobile).setText(mobile);
        login.findViewById(R.id.button_login).performClick();
        // peek leaves the intent in place, and it is taken only once it exists.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Requests handed to the app's HTTP client so far. */
    private static long requestsSent() {
        // getTaskCount is the pool's count of tasks ever scheduled, so an unchanged count across a
        // tap means no request was handed over.
        return ((ThreadPoolExecutor) AppController.getInstance().client.getThreadPool()).getTaskCount();
    }

    @Test
    public void loginOpensOtpScreenWithTheMobile() {
        Intent otp = loginFrom(USER_MOBILE);
        assertEquals(OtpVarification.class.getName(), otp.getComponent().getClassName());
        assertEquals(USER_MOBILE, otp.getStringExtra("key"));
    }

    @Test
    public void loginRefusesEmptyDistrictShortAndUnknownMobile() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        field(login, R.id.edt_mobile).setText(USER_MOBILE);
        long sent = requestsSent();
        // With no district chosen, the district field gets the error and no request is sent.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Please Select District", ShadowToast.getTextOfLatestToast());
        assertNotNull(field(login, R.id.edittext_mobile).getError());
        assertEquals(sent, requestsSent());

        pick(login, R.id.edittext_mobile, "ahm", "Ahmedabad");
        // Nine digits are refused locally.
        field(login, R.id.edt_mobile).setText("987654321");
        sent = requestsSent();
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.Please_Enter_10_Digit_Mobile_Number), field(login, R.id.edt_mobile).getError().toString());
        assertEquals(sent, requestsSent());

        // Ten digits pass the local checks. The server replies that the number is unknown, and no
        // activity starts.
        field(login, R.id.edt_mobile).setText("9000000499");
        login.findViewById(R.id.button_login).performClick();
        waitUntil(() -> "This mobile number is not registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static EditText openForgot(Login login) {
        login.findViewById(R.id.tv_forgot_pass).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.edt_mobileno);
    }

    @Test
    public void forgotPasswordSendsItToARegisteredMobile() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        openForgot(login).setText(USER_MOBILE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_pass).performClick();
        // showedToast looks at every toast shown, not only the latest.
        waitUntil(() -> ShadowToast.showedToast("Your password has been sent to your registered mobile number."));
    }

    @Test
    public void forgotPasswordRefusesEmptyOrInvalidEntry() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText entry = openForgot(login);
        View send = ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_pass);
        // An empty entry and "abc", which is neither a mobile number nor an email, get different
        // errors. The dialog stays open for both.
        send.performClick();
        assertEquals("Please Enter Mobile Number or Email", entry.getError().toString());
        entry.setText("abc");
        send.performClick();
        assertEquals("Please Enter Valid Mobile Number or Email", entry.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rightCodeSavesLoginAndOpensHome() {
        // Built from Login's intent, so the mobile arrives under the extra "key".
        OtpVarification otp = Robolectric.buildActivity(OtpVarification.class, loginFrom(USER_MOBILE)).setup().get();
        ((PinEntryView) otp.findViewById(R.id.edtOtp)).setText(otpOf(USER_MOBILE));
        waitUntil(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(NavigationDrawer.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences sp = otp.getSharedPreferences(otp.getString(R.string.UserDetail), 0);
        // The login flag and the user id are kept in the preferences named by UserDetail.
        assertEquals("user_is_login", sp.getString(otp.getString(R.string.islogin), ""));
        assertEquals(USER_ID, sp.getString(otp.getString(R.string.user_id), ""));
    }

    @Test
    public void wrongCodeShowsErrorAndResendWorksAfterTheTimer() {
        Intent intent = new Intent().putExtra("key", USER_MOBILE);
        OtpVarification otp = Robolectric.buildActivity(OtpVarification.class, intent).setup().get();
        ((PinEntryView) otp.findViewById(R.id.edtOtp)).setText("0000");
        // textView5 becomes visible on a wrong code.
        waitUntil(() -> otp.findViewById(R.id.textView5).getVisibility() == View.VISIBLE);
        assertEquals("Invalid OTP.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());

        TextView resend = otp.findViewById(R.id.txtResend);
        // Resend stays disabled until the 60-second timer posted on the main looper has run;
        // idleFor runs that delayed work.
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isClickable());
        resend.performClick();
        waitUntil(() -> "OTP has been sent to your mobile number.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signupRegistersANewUserWhoCanThenLogIn() {
        String mobile = "9000000461";
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        field(signup, R.id.edittext_username).setText("Kiran Mehta");
        field(signup, R.id.edittext_email).setText("kiran@example.com");
        field(signup, R.id.edittext_mobile).setText(mobile);
        field(signup, R.id.edittext_password).setText("kiran123");
        field(signup, R.id.edittext_address).setText("7 Paud Road");
        // The district list is the chosen state's.
        pick(signup, R.id.edittext_state, "mah", "Maharashtra");
        pick(signup, R.id.edittext_city, "pun", "Pune");
        pick(signup, R.id.edittext_society, "kot", "Kothrud");
        signup.findViewById(R.id.send_otp).performClick();
        // The OTP section appears only after the server has sent a code.
        waitUntil(() -> signup.findViewById(R.id.ll_otpview).getVisibility() == View.VISIBLE);

        // Resend once the timer has passed: a new code is sent, the old one no longer counts.
        String first = otpOf(mobile);
        TextView resend = signup.findViewById(R.id.resend_otp);
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isClickable());
        resend.performClick();
        // Resending issues a new code and restarts the timer, so resend is disabled again.
        waitUntil(() -> !otpOf(mobile).equals(first) && !resend.isClickable());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.ll_otpview).getVisibility());
        // The first code is refused once a new one has been issued.
        field(signup, R.id.edittext_otp).setText(first);
        signup.findViewById(R.id.button_signup).performClick();
        waitUntil(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));

        field(signup, R.id.edittext_otp).setText(otpOf(mobile));
        signup.findViewById(R.id.button_signup).performClick();
        // The success dialog is the support AlertDialog, whose text sits in android.R.id.message.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(signup.getString(R.string.Successfully_Register), message.getText().toString());
        // The entered address and the chosen state and area are what the server stored.
        assertEquals("7 Paud Road", server.value("user", "u_mobile", mobile, "u_address"));
        // The picked state and area are stored as ids: Maharashtra as 2 and Kothrud as 4.
        assertEquals("2", server.value("user", "u_mobile", mobile, "u_state"));
        assertEquals("4", server.value("user", "u_mobile", mobile, "u_area"));
        assertEquals(OtpVarification.class.getName(), loginFrom(mobile).getComponent().getClassName());

        // Once verified, the mobile can't be signed up again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Once verified, asking for a code for the same mobile is refused.
        resend.performClick();
        waitUntil(() -> "This mobile number is already registered.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A GSM SMS-DELIVER PDU (7-bit text) as the radio hands it over. */
    private static byte[] deliverPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC; SMS-DELIVER; sender 5550001111; PID, DCS 0; time stamp 26-12-18 12:00:00; text length
        pdu.writeBytes(new byte[]{0, 4, 10, (byte) 0x81, 0x55, 0x05, 0, 0x11, 0x11, 0, 0,
                0x62, 0x21, (byte) 0x81, 0x21, 0, 0, 0, (byte) text.length()});
        // acc holds bits not yet written and bits counts them. Each character goes in above them,
        // and every full byte is written, low bits first, then shifted out. Eight characters make
        // 56 bits, which is exactly 7 bytes with nothing left over. Nine characters make 63 bits:
        // 7 full bytes plus 7 bits flushed below. write keeps only the low 8 bits of acc, and
        // characters must fit in 7 bits.
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                pdu.write(acc);
            }
        }
        // Flushes a final byte that is only partly filled.
        if (bits > 0) {
            pdu.write(acc);
        }
        return pdu.toByteArray();
    }

    @Test
    public void smsCodeFillsSignupAndInquiryOtpField() {
        // Both screens take the code from an incoming SMS into edittext_otp.
        for (Class<? extends Activity> screen : Arrays.asList(Signup.class, DealerInquiry.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // "3gpp" selects GSM PDU parsing, and "pdus" holds one byte array per message part, as
            // the platform's SMS broadcast carries them.
            Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                    .putExtra("pdus", new Object[]{deliverPdu("Dear 9000000062, your Careline verification code is 4821")});
            activity.sendBroadcast(sms);
            // Delivers the broadcast to the screen's registered receiver before the field is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("4821", field(activity, R.id.edittext_otp).getText().toString());
        }
    }
}
