/*
 * Opens MessageBoxActivity against ServerSupport's server, either as a guest or after
 * ServerSupport.login(). It checks the listing, asking through the dialog, and the preference keys
 * written once the list changes. open() waits until the first load has reached any of its
 * outcomes. ask() fills and confirms the dialog, then idles the main looper so the click's posted
 * work runs. One test empties the server's private messages list by reflection and restores it in
 * a finally block, so the following tests see the usual data.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message box: MLIST listing, asking (UASK) through the dialog, and the ids kept for the badge. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {

    @Before
    public void setUp() {
        // Same reset as the login tests: the server running, no user, empty preferences.
        ServerSupport.server();
        AppState.userInfo = null;
        PreferenceUtil.getInstance().getEditor().clear().commit();
    }

    private static MessageBoxActivity open() {
        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        // listed (1000), none (1001: no list, or the list view hidden) or failed (no_message shown)
        View noMessage = activity.findViewById(R.id.no_message);
        // The condition covers every outcome of the first load, so a failed or empty load still
        // ends the wait instead of timing out.
        ServerSupport.await(() -> activity.messageList == null || !activity.messageList.isEmpty()
                || activity.listView.getVisibility() == View.GONE || noMessage.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Types the question into the ask dialog and presses its OK button. */
    private static void ask(MessageBoxActivity activity, String question) {
        activity.findViewById(R.id.right_ask_btn).performClick();
        // The latest dialog is the one the ask button just showed; its custom view is cast
        // straight to the text field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText(question);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted before the caller starts waiting.
        ShadowLooper.idleMainLooper();
    }

    private static boolean lists(MessageBoxActivity activity, String question) {
        for (int i = 0; i < activity.listView.getAdapter().getCount(); i++) {
            // Each adapter item is a map, and the question text sits under "ask".
            if (((Map<?, ?>) activity.listView.getAdapter().getItem(i)).get("ask").equals(question)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void asksAQuestionAndSeesItListedWithItsIdKeptForTheBadge() {
        ServerSupport.login();
        MessageBoxActivity activity = open();
        // The count is captured first, so the wait below needs exactly one new message.
        int before = activity.messageList.size();

        ask(activity, "有发票吗？");
        ServerSupport.await(() -> activity.messageList.size() == before + 1 && lists(activity, "有发票吗？"));

        assertEquals(activity.getString(R.string.toast_reminder_colourful9), ShadowToast.getTextOfLatestToast());
        // OLD_MESID holds messageIds as its toString text, and OMESID holds the count as a string;
        // with three messages before, OMESID must read "4".
        String seen = PreferenceUtil.getInstance().getPreferences().getString("OLD_MESID", "");
        assertEquals(activity.messageIds.toString(), seen);
        assertEquals(before + 1, activity.messageIds.size());
        assertTrue(seen.contains((String) activity.messageList.get(0).get("id")));
        assertEquals(String.valueOf(before + 1), PreferenceUtil.getInstance().getPreferences().getString("OMESID", ""));
    }

    @Test
    public void anEmptyQuestionIsNotSent() {
        ServerSupport.login();
        MessageBoxActivity activity = open();
        // The task reference is kept so the identity check below can show no new request was
        // started.
        Object task = activity.messageTask;

        ask(activity, "");

        // A null latest toast means the empty question produced neither the success nor any other
        // toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(task == activity.messageTask);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void askingWorksWhenNoMessageIsListed() throws Exception {
        Field field = ShopServer.class.getDeclaredField("messages");
        field.setAccessible(true);
        List<Object> messages = (List<Object>) field.get(ServerSupport.server());
        List<Object> kept;
        // The copy and the clear happen under the server's monitor, as one step for any code that
        // also synchronizes on it.
        synchronized (ServerSupport.server()) {
            kept = new ArrayList<>(messages);
            messages.clear();
        }
        try {
            ServerSupport.login();
            MessageBoxActivity activity = open();
            // The page may leave messageList null or empty when nothing is listed, so both are
            // accepted.
            assertTrue(activity.messageList == null || activity.messageList.isEmpty());

            ask(activity, "支持七天退货吗？");
            ServerSupport.await(() -> lists(activity, "支持七天退货吗？"));
            // The list view, hidden while nothing was listed, is shown again once the first
            // question arrives.
            assertEquals(View.VISIBLE, activity.listView.getVisibility());
        } finally {
            synchronized (ServerSupport.server()) {
                // The saved messages go back at the front in their old order, ahead of anything
                // this test added.
                messages.addAll(0, kept);
            }
        }
    }

    @Test
    public void aSuccessWithoutAListShowsNoList() {
        MessageBoxActivity activity = open();
        activity.messageTask.messages = null; // code 1000 with no result
        // Calling the callback directly runs the success path without a request.
        new MessageListCallback(activity).onSuccess();
        assertEquals(View.GONE, activity.listView.getVisibility());
    }

    @Test
    public void aGuestSeesTheShopsMessagesButCannotAsk() {
        MessageBoxActivity activity = open();

        // A guest still gets a 1000 reply and a non-empty list, but the ask button stays hidden.
        assertEquals(1000, activity.messageTask.resultCode);
        assertFalse(activity.messageList.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.right_ask_btn).getVisibility());
    }
}
