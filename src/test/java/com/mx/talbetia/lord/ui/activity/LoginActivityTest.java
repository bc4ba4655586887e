/*
 * Drives LoginActivity under Robolectric against the shop server that ServerSupport starts. It
 * covers logging in, the input checks, showing the password, remember me, the captcha and the
 * register link. Each test starts from reset(), which clears AppState.userInfo and the shared
 * preferences. Tests that need an account register a new phone through RegisterTask first, then
 * open the page with a "from" extra. Login requests finish off the main thread, so tests poll
 * ServerSupport.await on a condition such as isFinishing or the latest toast instead of asserting
 * straight after the click.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.ServerSupport.Result;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.RegisterTask;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login page against the shop-server stand-in: log in, show password, remember me, captcha. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Seeded from the clock modulo one million, so separate runs start from different numbers. The
     * atomic increment gives each call in a run a distinct value.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** A phone number no test has used yet. */
    static String newPhone() {
        // "139" plus the counter zero-padded to eight digits gives an 11-digit number, e.g. a
        // counter of 42 gives 13900000042. The seed stays below one million, which leaves room for
        // many calls before the padding would overflow to a ninth digit.
        return String.format("139%08d", next.incrementAndGet());
    }

    /** Resets the login and the prefs; call first in @Before. */
    static void reset() {
        ServerSupport.server();
        AppState.userInfo = null;
        // commit() writes synchronously, so the cleared preferences are in place before the next
        // activity reads them.
        PreferenceUtil.getInstance().getEditor().clear().commit();
    }

    /** Registers an account with the app's own UREG task. */
    static void register(String phone, String password) {
        Result result = new Result();
        // The password goes out encoded with PasswordEncoder, the same form the login tests later
        // expect to find stored.
        new RegisterTask("", RuntimeEnvironment.getApplication(), null,
                ServerSupport.request("UREG", "phone", phone, "pwd", PasswordEncoder.encode(password))).execute(result);
        // await() blocks until the task reports back, so a refused registration fails here rather
        // than showing up as a puzzling login failure later.
        assertTrue(result.await().success);
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("from", "home");
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept typed text.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void logIn(LoginActivity activity, String phone, String password) {
        type(activity, R.id.account, phone);
        type(activity, R.id.password, password);
        // The click handler runs synchronously: input checks toast at once, while an accepted
        // login only completes later on its request.
        activity.findViewById(R.id.login).performClick();
    }

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void logInStoresTheAccountAndReturns() {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity activity = open();
        logIn(activity, phone, "secret1");
        // Finishing the activity marks a successful login; asserting before it would find userInfo
        // still null.
        ServerSupport.await(activity::isFinishing);

        assertFalse(AppState.userInfo.get("token").isEmpty());
        assertEquals(phone, PreferenceUtil.getInstance().getPreferences().getString("phone_account", ""));
        // Without remember me the password is not kept for the next start.
        assertEquals("", PreferenceUtil.getInstance().getPreferences().getString("pwd_account", ""));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheScreenStays() {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity activity = open();
        logIn(activity, phone, "secret2");
        String failed = activity.getString(R.string.login_failed);
        // The wait compares against the login_failed resource, so it ends only on that toast and
        // not on an earlier one.
        ServerSupport.await(() -> failed.equals(latestToast()));

        assertFalse(activity.isFinishing());
        assertNull(AppState.userInfo);
    }

    @Test
    public void inputChecksShowTheirToastWithoutARequest() {
        LoginActivity activity = open();
        // Each call overwrites both fields and clicks again; asserting the latest toast with no
        // await shows these checks answer before any request is made.
        logIn(activity, "", "secret1");
        assertEquals(activity.getString(R.string.account_cannot_empty), latestToast());
        // A seven-digit account takes the too-short check, ahead of any digit check.
        logIn(activity, "1390000", "secret1");
        assertEquals(activity.getString(R.string.toast_reminder_colourful12), latestToast());
        // Eleven characters, but the last is a dash, so it fails the next check instead.
        logIn(activity, "1390000000-", "secret1");
        assertEquals(activity.getString(R.string.toast_reminder_colourful13), latestToast());
        // A valid new phone with an empty password reaches the password check last.
        logIn(activity, newPhone(), "");
        assertEquals(activity.getString(R.string.toast_reminder_colourful14), latestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showPasswordUnmasksAndKeepsTheCursorAtTheEnd() {
        LoginActivity activity = open();
        // Setting text straight on the exposed field; "secret1" has seven characters, which is the
        // cursor end expected after toggling.
        activity.passwordEdit.setText("secret1");
        CheckBox show = activity.findViewById(R.id.show_password);
        show.performClick();
        assertFalse(activity.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Swapping the transformation method would otherwise move the cursor, so the end must
        // still sit after the seventh character.
        assertEquals(7, Selection.getSelectionEnd(activity.passwordEdit.getText()));
        show.performClick();
        assertTrue(activity.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void rememberMeKeepsWhatTheNextStartLogsInWith() {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.remember_account)).performClick();
        logIn(activity, phone, "secret1");
        ServerSupport.await(activity::isFinishing);

        // The keys the splash screen's auto-login reads.
        assertTrue(PreferenceUtil.getInstance().getPreferences().getBoolean("check_box_login", false));
        assertEquals(phone, PreferenceUtil.getInstance().getPreferences().getString("phone_account", ""));
        // Only the encoded password is kept, never the plain one.
        assertEquals(PasswordEncoder.encode("secret1"), PreferenceUtil.getInstance().getPreferences().getString("pwd_account", ""));

        // The next login page starts filled in, with the box ticked, and logs in as it stands.
        AppState.userInfo = null;
        // userInfo was cleared above, so the token checked below must come from this second login.
        LoginActivity again = open();
        assertTrue(((CheckBox) again.findViewById(R.id.remember_account)).isChecked());
        assertEquals(phone, ((EditText) again.findViewById(R.id.account)).getText().toString());
        // Nothing is typed: the click uses the prefilled account and the stored encoded password
        // as they stand.
        again.findViewById(R.id.login).performClick();
        ServerSupport.await(again::isFinishing);
        assertFalse(AppState.userInfo.get("token").isEmpty());
        // The stored value is still exactly one encoding of the password after logging in with it
        // again.
        assertEquals(PasswordEncoder.encode("secret1"), PreferenceUtil.getInstance().getPreferences().getString("pwd_account", ""));
    }

    @Test
    public void tappingTheCaptchaDrawsANewCode() {
        LoginActivity activity = open();
        String first = activity.captchaToken;
        // The captcha code shown on opening is four characters long.
        assertEquals(4, first.length());
        Object firstImage = ((BitmapDrawable) activity.captchaImage.getDrawable()).getBitmap();
        activity.captchaImage.performClick();
        assertNotEquals(first, activity.captchaToken);
        // A tap must replace both the code and the drawn bitmap, so the picture keeps matching the
        // code.
        assertNotEquals(firstImage, ((BitmapDrawable) activity.captchaImage.getDrawable()).getBitmap());
    }

    @Test
    public void registerLinkOpensRegistrationAndALoggedInReturnCloses() {
        LoginActivity activity = open();
        activity.findViewById(R.id.register).performClick();
        // The register page is started for a result, which supplies the request code used in the
        // callback below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());

        // Back from registration without an account: the login page stays.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        String phone = newPhone();
        register(phone, "secret1");
        Result login = new Result();
        // Logs in straight through LoginTask bound to this activity, skipping the form, so only
        // userInfo changes before the result arrives.
        new com.mx.talbetia.lord.task.LoginTask("", activity, null, ServerSupport.request("ULOGIN", "phone", phone,
                "pwd", PasswordEncoder.encode("secret1"))).execute(login);
        login.await();
        assertNotNull(AppState.userInfo);
        // The result is still RESULT_CANCELED, yet the page closes, so the decision rests on
        // userInfo being set, not on the result code.
        shadowOf(activity).callOnActivityResult(started.requestCode, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
