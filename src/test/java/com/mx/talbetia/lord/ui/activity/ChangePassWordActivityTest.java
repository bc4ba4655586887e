/*
 * Drives the change-password screen with Robolectric against a local server. Each test registers a
 * fresh phone and logs in, then types into the three password fields and taps the confirm button.
 * Outcomes are read from the latest toast and from whether the activity finishes. They are also
 * checked by logging in again with LoginTask, so the password the server keeps is verified, not
 * just the screen's reaction. The activity is built only after the login in setUp has succeeded,
 * so it always starts with a logged-in session.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.ServerSupport.Result;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mx.talbetia.lord.ui.activity.LoginActivityTest.latestToast;
import static com.mx.talbetia.lord.ui.activity.LoginActivityTest.newPhone;
import static com.mx.talbetia.lord.ServerSupport.request;
import static com.mx.talbetia.lord.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the password of a logged-in user against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassWordActivityTest {

    private String phone;
    private ChangePassWordActivity activity;

    @Before
    public void setUp() {
        LoginActivityTest.reset();
        // Each test gets its own phone number, so a password changed in one test cannot decide
        // another test's login.
        phone = newPhone();
        LoginActivityTest.register(phone, "secret1");
        // The test treats 1000 as an accepted login. Asserting it here makes a broken setup fail
        // before any change is attempted.
        assertEquals(1000, logIn("secret1"));
        activity = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
    }

    /** Logs in with the app's LoginTask; returns its result code. */
    private int logIn(String password) {
        // Sends ULOGIN with the password encoded by PasswordEncoder, the same encoding the app
        // uses. It then blocks on Result until the task ends and fails the test if the request
        // itself did not succeed. Whether the credentials were accepted is left to the returned
        // resultCode.
        LoginTask task = new LoginTask("", RuntimeEnvironment.getApplication(), null,
                request("ULOGIN", "phone", phone, "pwd", PasswordEncoder.encode(password)));
        Result result = new Result();
        task.execute(result);
        assertTrue(result.await().success);
        return task.resultCode;
    }

    private void change(String old, String password, String again) {
        // The fields are filled in screen order, and the tap on sure comes last so the checks see
        // all three values.
        type(activity, R.id.old_password, old);
        type(activity, R.id.new_password, password);
        type(activity, R.id.affirm_new_password, again);
        activity.findViewById(R.id.sure).performClick();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() {
        change("secret1", "newpass9", "newpass9");
        // The server call is asynchronous, so the test waits for the activity to finish before
        // reading the toast.
        ServerSupport.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.modify_success), latestToast());

        assertEquals(1000, logIn("newpass9"));
        // The old password must now be refused. logIn reports this as resultCode 1001; the request
        // itself still succeeds.
        assertEquals(1001, logIn("secret1"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() {
        change("secret9", "newpass9", "newpass9");
        String failed = activity.getString(R.string.modify_failure);
        // A refused change does not finish the activity, so the wait ends on the failure toast
        // instead.
        ServerSupport.await(() -> failed.equals(latestToast()));
        assertFalse(activity.isFinishing());
        // The server kept the original password, which still logs in.
        assertEquals(1000, logIn("secret1"));
    }

    @Test
    public void localChecksRefuseBadInputOneToastATap() {
        // Each call stops at the first failing check and shows one toast. The order is: empty old
        // password, empty new password, a 23-character new password, empty confirmation, and a
        // confirmation that differs only in letter case.
        change("", "newpass9", "newpass9");
        assertEquals(activity.getString(R.string.old_password_empty), latestToast());
        change("secret1", "", "");
        assertEquals(activity.getString(R.string.new_password_empty), latestToast());
        change("secret1", "new12345678901234567890", "new12345678901234567890");
        assertEquals(activity.getString(R.string.toast_reminder_colourful15), latestToast());
        change("secret1", "newpass9", "");
        assertEquals(activity.getString(R.string.toast_reminder_colourful17), latestToast());
        change("secret1", "newpass9", "Newpass9");
        assertEquals(activity.getString(R.string.password_isnot_consistent), latestToast());
        assertFalse(activity.isFinishing());
        // After all five refusals the session token is still non-empty.
        assertFalse(AppState.userInfo.get("token").isEmpty());
    }
}
