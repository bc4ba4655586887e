/*
 * Exercises MyCollectionActivity, the favourites list, for a shopper logged in through
 * ServerSupport. Favourites are added with AddToCollectionTask using that shopper's token, and
 * only then is the page opened. open() builds the activity, waits until either the adapter is set
 * or the empty button shows, then idles the main looper so the ListView lays out rows that row()
 * can read. Several tests edit the adapter's backing maps and call getView with a null convertView
 * to render a fresh row from the changed data.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store6068.R;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.adapter.CollectionAdapter;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.list.AddToCollectionTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites list (jobs C25-C29) against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    MyCollectionActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        ServerSupport.server();
        AppState.userInfo = null;
        // Cleared so the assertSame in the listing test proves this launch set the field itself.
        AppState.collectionActivity = null;
        // Logging in after userInfo is cleared, because addFavourite reads the token from it.
        ServerSupport.login();
    }

    /** Adds a favourite with the task the goods detail uses for it (UFA). */
    static void addFavourite(String gid, String pid) {
        ServerSupport.Result result = new ServerSupport.Result();
        new AddToCollectionTask("", RuntimeEnvironment.getApplication(), null, ServerSupport.request("UFA", "gid", gid, "pid", pid,
                "token", AppState.userInfo.get("token"))).execute(result);
        assertTrue(result.await().success);
    }

    void open() {
        activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        list = activity.findViewById(R.id.colleciton_listview);
        ServerSupport.await(() -> activity.adapter != null || activity.emptyButton.getVisibility() == View.VISIBLE);
        // Without this idle the ListView has no children yet and getChildAt returns null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position) {
        // getChildAt counts visible children, not adapter positions; they agree here because the
        // list starts at the top.
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheShoppersFavourites() {
        addFavourite("2", "");
        addFavourite("1", "101");
        open();
        assertSame(activity, AppState.collectionActivity);
        assertEquals(2, list.getCount());
        // Rows follow the order added: gid 2 first, then gid 1 with pid 101, whose row also shows
        // an attribute and a second price.
        assertEquals("老人手机", text(row(0), R.id.name));
        assertEquals("￥299", text(row(0), R.id.price));
        assertEquals("黑色 64G", text(row(1), R.id.attribute));
        assertEquals("￥1799", text(row(1), R.id.price));
        assertEquals("￥1999", text(row(1), R.id.price2));
        ((Map<String, String>) activity.adapter.getItem(0)).put("jifen", ""); // no type given
        // After "jifen" is blanked, a fresh row must still render the name.
        assertEquals("老人手机", text(activity.adapter.getView(0, null, list), R.id.name));
    }

    @Test
    public void noFavouritesShowsTheEmptyButton() {
        open();
        assertEquals(View.VISIBLE, activity.emptyButton.getVisibility());
        assertNull(activity.adapter);
    }

    @Test
    public void aRowOpensItsGoods() {
        addFavourite("1", "102");
        open();
        row(0).findViewById(R.id.click_lay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("102", intent.getStringExtra("pid"));
    }

    @Test
    public void editSlidesTheRowOpenAndShut() {
        addFavourite("2", "");
        open();
        View content = row(0).findViewById(R.id.content_area);
        row(0).findViewById(R.id.delete_btn).performClick();
        // Advances the looper by 500 ms so the slide animation completes before its offset is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float open = content.getTranslationX();
        assertTrue(open > 0);
        row(0).findViewById(R.id.delete_pic).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The shut position mirrors the open one, within half a pixel.
        assertEquals(-open, content.getTranslationX(), 0.5f);
    }

    @Test
    public void deletingRemovesTheRowOrToastsItsFailure() {
        addFavourite("2", "");
        addFavourite("4", "");
        open();
        CollectionAdapter adapter = activity.adapter;
        row(0).findViewById(R.id.pic_delete).performClick();
        // The row for gid 2 is removed once the server confirms, leaving one.
        ServerSupport.await(() -> adapter.getCount() == 1);

        ((Map<String, String>) adapter.getItem(0)).put("id", "999");
        // The id is changed to 999, which the server never stored, so the delete fails and the row
        // stays.
        activity.adapter.getView(0, null, list).findViewById(R.id.pic_delete).performClick();
        ServerSupport.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter.getCount());

        activity.finish();
        // A fresh page reloads from the server and still finds one favourite, so the failed delete
        // removed nothing there.
        open();
        assertEquals(1, list.getCount());
    }

    @Test
    public void aFavouriteGoesIntoTheCart() {
        addFavourite("4", "");
        open();
        ((Map<String, String>) activity.adapter.getItem(0)).put("price", "0");
        // A price of "0" is refused on the page: a toast and no dialog, so no request goes out.
        activity.adapter.getView(0, null, list).findViewById(R.id.add_btn).performClick();
        assertEquals(activity.getString(R.string.canot_add_to_cart), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((Map<String, String>) activity.adapter.getItem(0)).put("price", "39");
        // With a price of 39 the add goes through; this click uses the laid-out row, not a fresh
        // getView.
        row(0).findViewById(R.id.add_btn).performClick();
        ServerSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已加入购物车", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog closes this page and opens the cart.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
