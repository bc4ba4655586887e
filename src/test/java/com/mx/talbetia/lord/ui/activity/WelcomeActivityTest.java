/*
 * Drives WelcomeActivity through Robolectric against the ShopServer from ServerSupport. Each test
 * launches the splash screen and then waits for what it starts: an activity, the upgrade dialog or
 * values saved in preferences. setUp resets the server's version, grants the phone and location
 * permissions, and clears preferences along with the static AppState user and location. tearDown
 * restores the version and the static ServerUrls.uappUrl, which some tests redirect and which
 * would otherwise leak into later tests. The tests cover the version check (home, upgrade,
 * install, cancel), usage logging, advert caching and clearing, network failure, and silent login
 * with a remembered account.
 */
package com.mx.talbetia.lord.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.service.StartPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash screen as Android starts it, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final String HOME = "com.mx.talbetia.lord.ui.activity.HomeActivity";

    private ShopServer server;
    private Application app;
    private SharedPreferences prefs;
    /**
     * The value of ServerUrls.uappUrl saved in setUp, so tearDown can undo tests that point it at
     * another server or at a dead address.
     */
    private String uappUrl;

    @Before
    public void setUp() {
        server = ServerSupport.server();
        server.setVersion(ShopServer.DEFAULT_VERSION);
        uappUrl = ServerUrls.uappUrl;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // commit() writes synchronously, so no remembered login (check_box_login) or saved advert
        // (guang_gao) from an earlier test reaches this launch.
        PreferenceUtil.getInstance().getEditor().clear().commit();
        prefs = PreferenceUtil.getInstance().getPreferences();
        AppState.userInfo = null;
        AppState.latitude = null;
        AppState.longitude = null;
    }

    @After
    public void tearDown() {
        server.setVersion(ShopServer.DEFAULT_VERSION);
        ServerUrls.uappUrl = uappUrl;
    }

    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private Intent awaitStartedActivity() {
        Intent[] started = new Intent[1];
        // A lambda can only capture effectively final locals, so the poll stores into a
        // one-element array. getNextStartedActivity removes each intent as it returns it, so the
        // array keeps the one intent that ended the wait.
        ServerSupport.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Dialog awaitDialog() {
        ServerSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void splashStartsThePushServiceAndOpensHomeWhenTheVersionIsCurrent() {
        WelcomeActivity welcome = launch();
        // This is checked without waiting: the test expects the push service to have been started
        // by the time setup() returns, unlike home, which is started only after the version check
        // answers.
        assertEquals(StartPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent home = awaitStartedActivity();
        assertEquals(HOME, home.getComponent().getClassName());
        assertEquals("welcome", home.getStringExtra("from"));
        // Preferences were cleared in setUp, so no advert is saved and the intent carries
        // "no_adver"; the advert test shows that a saved advert turns this into "have_adver".
        assertEquals("no_adver", home.getStringExtra("adver"));
        assertTrue(welcome.isFinishing());
        // A matching version shows no dialog at all and goes straight to home.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionOffersTheUpgradeThenDownloadsAndInstallsIt() {
        // A server version of "2" makes the splash offer an upgrade, and the dialog's message is
        // expected to name that version.
        server.setVersion("2");
        WelcomeActivity welcome = launch();
        Dialog dialog = awaitDialog();
        assertEquals("版本更新", text(dialog, R.id.title));
        assertEquals("版本 2：修复已知问题，提升稳定性。", text(dialog, R.id.message));

        dialog.findViewById(R.id.positiveButton).performClick();
        IntentForResult[] install = new IntentForResult[1];
        // The download runs in the background. Its end is seen as the installer being started for
        // a result with request code 2, with the APK file as the intent's data.
        ServerSupport.await(() -> (install[0] = shadowOf(welcome).getNextStartedActivityForResult()) != null);
        assertEquals(2, install[0].requestCode);
        assertEquals("application/vnd.android.package-archive", install[0].intent.getType());
        assertTrue(new File(install[0].intent.getData().getPath()).length() > 0);
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.my_progress)).getProgress());
        assertEquals("下载完成", text(dialog, R.id.my_progress_text));
        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());

        // The installer comes back without having replaced the app.
        shadowOf(welcome).receiveResult(install[0].intent, Activity.RESULT_CANCELED, null);
        // The failure text is set asynchronously after the result arrives. The dialog stays up
        // rather than going on to home.
        ServerSupport.await(() -> text(dialog, R.id.my_progress_text).equals("安装失败 ！"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cancellingTheUpgradeGoesOnToHome() {
        server.setVersion("2");
        launch();
        Dialog dialog = awaitDialog();
        // The negative button closes the dialog right away, and home is still started afterwards.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(HOME, awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startLogsTheDeviceUsageAndCachesTheAdvertsForTheNextStart() {
        // The device id and the GPS fix are set before launch, so the usage entry the server logs
        // is expected to contain the id and the fix written as "30.5|120.25", latitude then
        // longitude.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000404");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(120.25);
        // The time is set to now so the fix counts as current.
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        launch();
        assertEquals("no_adver", awaitStartedActivity().getStringExtra("adver"));
        assertTrue(server.usageLog().stream().anyMatch(l -> l.contains("860000000000404") && l.contains("30.5|120.25")));
        // The adverts are fetched and saved under guang_gao after home has already started, so the
        // test waits for them. Each advert's iurl must then have an image in ImageCacheUtil's
        // cache.
        ServerSupport.await(() -> !prefs.getString("guang_gao", "").isEmpty());
        ArrayList<?> adverts = (ArrayList<?>) JsonUtil.fromJson(prefs.getString("guang_gao", ""),
                new SavedAdResultType(null)).get("result");
        for (Object advert : adverts) {
            assertNotNull(ImageCacheUtil.getCachedFile((String) ((LinkedTreeMap<?, ?>) advert).get("iurl"), app));
        }

        // The second launch finds the adverts saved by the first, so it reports "have_adver".
        launch();
        assertEquals("have_adver", awaitStartedActivity().getStringExtra("adver"));
    }

    @Test
    public void advertCode1001ClearsTheSavedAdvert() {
        // A saved advert whose iurl uses the same dead local address as the unreachable-server
        // test.
        prefs.edit().putString("guang_gao", "{\"code\":1000,\"result\":[{\"iurl\":\"http://127.0.0.1:1/old.png\",\"link\":\"\"}]}").commit();
        // A second server is started on port 0, so it takes any free port, and with its adverts
        // cleared it answers the advert request with no adverts. The finally block stops it, and
        // tearDown restores uappUrl.
        ShopServer noAdverts = ShopServer.start(0);
        try {
            noAdverts.clearAdverts();
            ServerUrls.uappUrl = noAdverts.baseUrl() + "/bmw.php/Uapp/index/";
            launch();
            // Home still gets "have_adver" because the choice rests on the advert saved before
            // launch; the saved value is emptied only once the server's answer arrives.
            assertEquals("have_adver", awaitStartedActivity().getStringExtra("adver"));
            ServerSupport.await(() -> prefs.getString("guang_gao", "").isEmpty());
        } finally {
            noAdverts.stop();
        }
    }

    @Test
    public void anUnreachableServerShowsTheNetworkToastAndStillOpensHome() {
        // Nothing is expected to listen on port 1 of the local host, so the request fails; the app
        // still opens home and shows the network toast.
        ServerUrls.uappUrl = "http://127.0.0.1:1/bmw.php/Uapp/index/";
        launch();
        assertEquals(HOME, awaitStartedActivity().getComponent().getClassName());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRememberedAccountLogsInSilentlyAndResendsTheRegistrationPoints() throws Exception {
        // The account is registered by posting UREG straight to userUrl, with the password run
        // through PasswordEncoder as the remembered password is stored. The reply must contain
        // "1000".
        String register = "{\"request\":\"UREG\",\"param\":{\"uid\":\"6068\",\"phone\":\"13700000404\",\"pwd\":\""
                + PasswordEncoder.encode("secret4") + "\"}}";
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrls.userUrl).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(register.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("1000"));
        // check_box_login with the phone and the encoded password make the launch log in without
        // asking. regjfnum starts as "N", and the test sees the registration points resent when
        // the app sets it to "Y".
        prefs.edit().putBoolean("check_box_login", true).putString("phone_account", "13700000404")
                .putString("pwd_account", PasswordEncoder.encode("secret4")).putString("regjf", "Y").putString("regjfnum", "N").commit();

        launch();
        ServerSupport.await(() -> prefs.getString("regjfnum", "").equals("Y"));
        assertFalse(AppState.userInfo.get("token").isEmpty());
        assertEquals("13700000404", AppState.userInfo.get("phone"));
    }
}
