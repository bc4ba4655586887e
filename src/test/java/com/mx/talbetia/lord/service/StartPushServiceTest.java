/*
 * Checks that the push service's poll turns a notice newer than its last poll into a notification.
 * The service is created and started through Robolectric, and the test waits until the first poll
 * leaves pushStatus at -2. It then adds a notice to the test server and fires the service's
 * timerTask by hand instead of waiting for the timer. Finally it reads the posted notification:
 * its title and text, the no-clear flag, its channel, and the activity its tap opens.
 */
package com.mx.talbetia.lord.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The push service's poll, answered by the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPushServiceTest {

    @Test
    public void aNoticeAfterTheLastPollShowsANotificationThatOpensTheApp() throws Exception {
        // The server object is the one the poll reads; notices added to it are what the service
        // can find.
        ShopServer server = ServerSupport.server();
        // startCommand after create runs the service as a started service, which begins its
        // polling.
        ServiceController<StartPushService> controller = Robolectric.buildService(StartPushService.class).create().startCommand(0, 1);
        StartPushService service = controller.get();
        // The first poll, at start, finds nothing newer than the start.
        ServerSupport.await(() -> service.pushStatus == -2);
        // Without this pause, the notice could carry the same whole second as the first poll and
        // would not count as newer, so no notification would appear.
        Thread.sleep(1100); // notices are timed in whole seconds
        server.addNotice("订单已发货", "您的订单已由顺丰发出");

        // Calling run directly makes the next poll happen now, so the test does not depend on the
        // timer's period.
        service.timerTask.run(); // the timer's next tick
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification with id 1 appears only once the poll's answer has been handled, so the
        // test polls for it rather than reading it at once.
        ServerSupport.await(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("订单已发货", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的订单已由顺丰发出", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Masking with FLAG_NO_CLEAR checks only that bit, whatever other flags the notification
        // carries.
        assertEquals(Notification.FLAG_NO_CLEAR, notification.flags & Notification.FLAG_NO_CLEAR);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        // Only the last saved intent is checked, so the PendingIntent may carry a stack of several
        // intents as long as WelcomeActivity comes last.
        assertEquals(WelcomeActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
        controller.destroy();
    }
}
