/*
 * A Robolectric test that boots the whole app. It starts ShopServer on a free port, grants every
 * requested permission, and gives telephony and GPS fixed values before firing the launcher
 * intent. The main loop runs the looper in 20 ms steps and starts each activity and service the
 * app asked for. The showing field keeps only the newest activity controller, and the previous one
 * is paused, stopped and destroyed if finishing. The loop ends after SETTLE_MS with nothing new or
 * after LIMIT_MS in total.
 */
package com.mx.talbetia.lord;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import shopstub.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, with Robolectric as the host: the shop-server stand-in, the
 * manifest's launcher activity under the manifest's application, then the looper and timers run
 * and every activity or service the app starts is started in turn. At the end it prints the
 * showing activity and the texts on its screen and writes target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The app is taken as settled once this long passes with nothing new started. */
    private static final long SETTLE_MS = 5000, LIMIT_MS = 60000;

    /**
     * Controller of the current foreground activity; null until the first launch finds a class to
     * run.
     */
    private ActivityController<? extends Activity> showing;

    @Test
    public void start() throws Exception {
        // The stand-in, logging each request and answer, and the setting that points the app at it.
        int port;
        // Opening a socket on port 0 finds a free port, and the try closes it before ShopServer
        // binds the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ShopServer.main(new String[] {String.valueOf(port)});
        System.setProperty("shop.server", "http://127.0.0.1:" + port);
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The user grants what the manifest asks for.
        ShadowApplication shadowApp = shadowOf(app);
        // Grants exactly the list from the package info, so permission checks pass without any
        // prompt.
        shadowApp.grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

        // The device's own values, which its telephony and GPS report.
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("860000000000001");
        shadowOf(telephony).setLine1Number("13800000000");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to registered listeners and makes it the last known
        // GPS location.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch);
        startActivity(launch);

        // end never moves, but each newly started service or activity pushes settled 5 s further
        // out; e.g. starts at 3 s and 7 s end the loop at 12 s, and continuous starts stop at 60
        // s.
        long end = System.currentTimeMillis() + LIMIT_MS, settled = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < Math.min(end, settled)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            Intent next;
            // Services are drained before activities in each pass; anything they start is picked
            // up by the same drain or the next pass.
            while ((next = shadowApp.getNextStartedService()) != null) {
                startService(next);
                settled = System.currentTimeMillis() + SETTLE_MS;
            }
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                startActivity(next);
                settled = System.currentTimeMillis() + SETTLE_MS;
            }
        }

        Activity activity = showing.get();
        System.out.println("showing: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed and drawn, since the latest dialog may already be
        // dismissed.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("dialog:");
            printTexts(dialogView);
        }
        screenshot(screen, dialogView, new File("target", "start-screen.png"));
    }

    /** Starts the activity the intent names, as Android would, or only prints the intent when its class is not there. */
    private void startActivity(Intent intent) {
        Class<?> cls = classOf(intent);
        System.out.println("startActivity: " + describe(intent));
        // Implicit intents and classes not on the test classpath are only logged, so the run
        // carries on.
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            System.out.println("  (no activity class here to run it)");
            return;
        }
        ActivityController<? extends Activity> previous = showing;
        if (previous != null) {
            // The old activity is paused before the new one is set up and stopped after, matching
            // Android's order for a forward transition.
            previous.pause();
        }
        showing = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
        if (previous != null) {
            previous.stop();
            // Only a finishing activity is destroyed; others stay stopped and are no longer
            // tracked.
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
    }

    private void startService(Intent intent) {
        Class<?> cls = classOf(intent);
        System.out.println("startService: " + describe(intent));
        if (cls != null && Service.class.isAssignableFrom(cls)) {
            // create, then one start command with flags 0 and start id 1; the service is never
            // bound or destroyed here.
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
    }

    private static Class<?> classOf(Intent intent) {
        // Implicit intents name no component, so they yield null.
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                b.append("\n  extra ").append(key).append(" = ").append(extras.get(key));
            }
        }
        return b.toString();
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped entirely, so only text a user could see is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** The activity's window, with a showing dialog's window centred over it. */
    private static void screenshot(View screen, View dialog, File file) throws Exception {
        // Sized to the decor view, so the screen must already be laid out with a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // Centres the dialog: a 1080x1920 screen and a 900x600 dialog give a shift of (90,
            // 660).
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
