/*
 * Drives RegisterActivity by typing into its account, password and confirmation fields and tapping
 * register. It then checks the outcome in AppState.userInfo, the shared preferences and the latest
 * toast. setUp resets shared state through LoginActivityTest.reset before building a fresh
 * activity, so every test starts logged out. Server replies arrive asynchronously, so any check
 * that depends on one polls with ServerSupport.await.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mx.talbetia.lord.ui.activity.LoginActivityTest.latestToast;
import static com.mx.talbetia.lord.ui.activity.LoginActivityTest.newPhone;
import static com.mx.talbetia.lord.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Registration against the shop-server stand-in, the login that follows it and the points push. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Rebuilt in setUp for every test and never shared between tests.
     */
    private RegisterActivity activity;

    @Before
    public void setUp() {
        // Must run before the activity is built, so the new screen sees cleared state rather than
        // an earlier test's login.
        LoginActivityTest.reset();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Fills the three fields in order and taps register once, so each call produces at most one
     * toast for latestToast to read.
     */
    private void register(String phone, String password, String again) {
        type(activity, R.id.account, phone);
        type(activity, R.id.password, password);
        type(activity, R.id.affirm_password, again);
        activity.findViewById(R.id.register).performClick();
    }

    /**
     * A missing key reads as the empty string, so comparing it with an expected value fails
     * instead of throwing.
     */
    private static String pref(String key) {
        return PreferenceUtil.getInstance().getPreferences().getString(key, "");
    }

    @Test
    public void registeringLogsTheNewUserInAndAsksForThePointsPush() {
        String phone = newPhone();
        register(phone, "secret1", "secret1");
        // Registration and the login after it finish asynchronously, and the activity finishing
        // marks the end of that path, so the checks below run only after it.
        ServerSupport.await(activity::isFinishing);

        assertFalse(AppState.userInfo.get("token").isEmpty());
        assertEquals(phone, pref("phone_account"));
        // The stored password is the PasswordEncoder form of the typed one, not the plain text.
        assertEquals(PasswordEncoder.encode("secret1"), pref("pwd_account"));
        assertEquals("Y", pref("regjf"));
        // REPUSH is answered with 1000, so the push counts as done.
        ServerSupport.await(() -> "Y".equals(pref("regjfnum")));
    }

    @Test
    public void localChecksRefuseBadInputOneToastATap() {
        // Each tap stops at the first check that fails, so each call passes every earlier check:
        // an empty account, then a 7-digit number, then an empty password, then one containing a
        // space, then a 5-character one, then an empty confirmation, then two passwords that
        // differ.
        register("", "secret1", "secret1");
        assertEquals(activity.getString(R.string.account_cannot_empty), latestToast());
        register("1390000", "secret1", "secret1");
        assertEquals(activity.getString(R.string.toast_reminder_colourful12), latestToast());
        register(newPhone(), "", "");
        assertEquals(activity.getString(R.string.toast_reminder_colourful14), latestToast());
        register(newPhone(), "abc de", "abc de");
        assertEquals(activity.getString(R.string.toast_reminder_colourful16), latestToast());
        register(newPhone(), "abc12", "abc12");
        assertEquals(activity.getString(R.string.toast_reminder_colourful15), latestToast());
        register(newPhone(), "secret1", "");
        assertEquals(activity.getString(R.string.toast_reminder_colourful17), latestToast());
        register(newPhone(), "secret1", "secret2");
        assertEquals(activity.getString(R.string.password_isnot_consistent), latestToast());
        // None of these refusals reaches the server, so the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTakenNumberIsRefusedByTheServer() {
        String phone = newPhone();
        // The number is registered beforehand through LoginActivityTest's helper, so this screen's
        // attempt collides with it.
        LoginActivityTest.register(phone, "secret1");
        register(phone, "secret2", "secret2");
        String failed = activity.getString(R.string.registration_failed);
        // The refusal comes back asynchronously, so the test polls until the latest toast is the
        // failure text.
        ServerSupport.await(() -> failed.equals(latestToast()));

        assertFalse(activity.isFinishing());
        // No login follows a refused registration, so userInfo keeps the null left by the reset.
        assertNull(AppState.userInfo);
    }
}
