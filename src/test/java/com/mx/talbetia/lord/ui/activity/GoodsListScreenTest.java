/*
 * Drives CommonGoodsListActivity through Robolectric in the three modes chosen by the int "from"
 * extra: 0 lists a category by cid, 1 searches by wd, and 2 lists an attribute by attr, all
 * against the test server from ServerSupport. open builds the intent from name/value pairs, brings
 * the activity to resumed and waits until its requesting flag drops, so each test begins after the
 * first page has arrived. Each mode fills its own static AppState list (firstPageGoods,
 * secondPageGoods, thirdPageGoods), and setUp nulls them so no test sees another's rows.
 * scrollToEnd starts paging the way a scroll coming to rest would.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CommonGoodsListActivity in its three modes, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListScreenTest {

    @Before
    public void setUp() {
        ServerSupport.server();
        AppState.firstPageGoods = null;
        AppState.secondPageGoods = null;
        AppState.thirdPageGoods = null;
        AppState.goodsList = null;
    }

    /**
     * The extras come in key/value pairs, so open(0, "name", "数码", "cid", "1") puts the string
     * extras name and cid. An odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    static CommonGoodsListActivity open(int from, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonGoodsListActivity.class);
        intent.putExtra("from", from);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        CommonGoodsListActivity activity = Robolectric.buildActivity(CommonGoodsListActivity.class, intent)
                .setup().get();
        // The load is asynchronous, so without this wait the assertions would run before the
        // server's answer.
        ServerSupport.await(() -> !activity.requesting);
        return activity;
    }

    static String title(CommonGoodsListActivity activity) {
        return ((TextView) activity.findViewById(R.id.the_title)).getText().toString();
    }

    /** Scrolls to the footer and lets the list's own scroll listener see the scroll come to rest. */
    static void scrollToEnd(CommonGoodsListActivity activity) throws Exception {
        ListView list = activity.goodsListView;
        // getCount includes the footer row, so the last index selects the footer. The assertion
        // below checks that it really was laid out in sight, which is the end condition the
        // listener tests.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // The activity's listener sits in AbsListView's private mOnScrollListener. Calling it with
        // SCROLL_STATE_IDLE delivers the "scroll came to rest" event that the activity's paging
        // reacts to.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void categoryListShowsItsGoodsAndClearsOnlyItsOwnList() {
        ArrayList<LinkedTreeMap<String, String>> home = new ArrayList<>();
        // goodsList and firstPageGoods are separate lists, and firstPageGoods also carries a blank
        // stale row. After loading, the stale row must be replaced, and goodsList must still be
        // the very same object.
        AppState.goodsList = home;
        AppState.firstPageGoods = new ArrayList<>(home);
        AppState.firstPageGoods.add(new LinkedTreeMap<>());

        CommonGoodsListActivity activity = open(0, "name", "数码", "cid", "1");

        assertEquals("数码", title(activity));
        // 数码 holds 手机 and 耳机: goods 4, 3, 2, 1, newest first; the stale row is gone
        assertEquals(4, activity.adapter.getCount());
        // Newest first means the highest id, "4", is at the front.
        assertEquals("4", AppState.firstPageGoods.get(0).get("id"));
        assertSame(home, AppState.goodsList);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(View.GONE, activity.noGoods.getVisibility());
    }

    @Test
    public void categoryWithoutGoodsShowsTheEmptyView() {
        CommonGoodsListActivity activity = open(0, "name", "空", "cid", "99");

        assertEquals(View.VISIBLE, activity.noGoods.getVisibility());
        // A category with no goods leaves initial false. In the search test below, that same state
        // means no more pages will be asked for.
        assertFalse(activity.initial);
    }

    @Test
    public void searchListPagesToTheEndAndThenStops() throws Exception {
        // an empty keyword matches all 12 goods of the stand-in: a page of 10, then 2 more
        CommonGoodsListActivity activity = open(1, "wd", "");
        assertEquals(activity.getString(R.string.search), title(activity));
        assertEquals(10, AppState.secondPageGoods.size());

        // each rest at the end asks for the next page (the list also scrolls on by itself after a
        // page) until the "no more" answer
        for (int i = 0; i < 5 && activity.initial; i++) {
            if (!activity.requesting) {
                scrollToEnd(activity);
                assertTrue(activity.requesting);
            }
            ServerSupport.await(() -> !activity.requesting);
        }
        // The first page of 10 plus the 2 remaining goods gives 12.
        assertEquals(12, AppState.secondPageGoods.size());
        assertEquals(12, activity.adapter.getCount());
        assertFalse(activity.initial);
        assertEquals(activity.getString(R.string.nomore_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.noGoodsText.getVisibility());
        assertEquals(View.GONE, activity.noGoods.getVisibility());

        // After the "no more" answer, another rest at the end sends no request and the list stays
        // at 12.
        scrollToEnd(activity);
        assertFalse(activity.requesting);
        assertEquals(12, AppState.secondPageGoods.size());
    }

    @Test
    public void attributeListShowsItsGoodsAndAShortListDoesNotPage() throws Exception {
        // 猜你喜欢 (attr 3): goods 9, 7, 4, 2
        CommonGoodsListActivity activity = open(2, "name", "猜你喜欢", "attr", "3");
        assertEquals("猜你喜欢", title(activity));
        assertEquals(4, activity.adapter.getCount());
        assertEquals("9", AppState.thirdPageGoods.get(0).get("id"));

        // 4 rows is fewer than a page of 10, so coming to rest at the end asks for nothing, and
        // initial stays true.
        scrollToEnd(activity);
        assertFalse(activity.requesting);
        assertTrue(activity.initial);
    }
}
