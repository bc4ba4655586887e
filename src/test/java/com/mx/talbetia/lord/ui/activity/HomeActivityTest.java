/*
 * Exercises the goods page of HomeActivity against the test server. Each test starts from
 * HomeScreens.freshRun and opens the screen through HomeScreens.start, which waits for the goods
 * adapter, the shop info and AppState.storeInfo. Assertions read the activity's package-visible
 * fields and views directly, and ServerSupport.await polls for states that depend on asynchronous
 * answers. Paging, pull-to-refresh, header navigation, the message badge, the advert overlay and
 * the double-back exit are each driven by what a user would do: selections, drags, clicks and key
 * events.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.mx.talbetia.lord.ui.activity.HomeScreens.drag;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.idle;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.nextStarted;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.opened;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.scrollToEnd;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The goods page (page 0) of the home screen against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        HomeScreens.freshRun();
    }

    @Test
    public void opensWithTheShopHeaderTheStripsAndTheGoods() {
        // "no_adver" keeps the advert overlay (myImage) hidden, as the next assertion checks.
        HomeActivity home = start("no_adver");
        // start does not wait for the galleries, so the test waits until one has children before
        // reading the strips.
        ServerSupport.await(() -> home.guessLikeGallery.getChildCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.myImage).getVisibility());
        // The shop name is shown followed by two tab characters, and the assertion matches them
        // exactly.
        assertEquals("乐购小铺\t\t", home.shopNameText.getText().toString());
        assertEquals("12", home.totalGoodsText.getText().toString());
        assertEquals(View.VISIBLE, home.eventPicTitleLayout.getVisibility());
        assertEquals(3, home.todayRecommendGallery.getChildCount());
        assertEquals(4, home.hotWeekGallery.getChildCount());
        TextView price = home.todayRecommendGallery.getChildAt(0).findViewById(R.id.price);
        assertEquals("￥1799", price.getText().toString());
        // Only the first page, 10 of the 12 goods, is loaded at start.
        assertEquals(10, home.goodsAdapter.getCount());
        // the service answer is kept and its contact values saved
        assertEquals("400-000-0000", PreferenceUtil.getInstance().getPreferences().getString("phone", ""));
    }

    @Test
    public void pagesToTheEndThenStopsAndReturnsToTop() {
        HomeActivity home = start("no_adver");
        // The first rest at the end loads the last 2 goods (10 + 2 = 12). The second finds nothing
        // more, so it shows the empty text and clears hasMoreGoods. The third must then send no
        // request at all.
        scrollToEnd(home.goodsListView);
        ServerSupport.await(() -> AppState.goodsList.size() == 12 && !home.listRequested);
        scrollToEnd(home.goodsListView);
        ServerSupport.await(() -> home.homeEmptyText.getVisibility() == View.VISIBLE);
        assertFalse(home.hasMoreGoods);
        scrollToEnd(home.goodsListView);
        assertFalse(home.listRequested);

        // A touch-scroll state is what makes the return-to-top button appear.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(home.goodsListView, "mOnScrollListener");
        listener.onScrollStateChanged(home.goodsListView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(View.VISIBLE, home.returnToTopButton.getVisibility());
        // Returning to the top cuts the list back to the first page of 10 and re-enables paging.
        // The button hides only after time passes, hence the 600 ms idle.
        home.returnToTopButton.performClick();
        assertEquals(10, AppState.goodsList.size());
        assertTrue(home.hasMoreGoods);
        idle(600);
        assertEquals(View.GONE, home.returnToTopButton.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() {
        HomeActivity home = start("no_adver");
        scrollToEnd(home.goodsListView);
        ServerSupport.await(() -> AppState.goodsList.size() == 12 && !home.listRequested);
        // Pull-to-refresh is tested from the top of the list, so the list is first moved back to
        // row 0 and allowed to settle.
        home.goodsListView.setSelection(0);
        idle(100);
        // A downward drag from y 50 to y 300 on the refresh view. The header text is read while
        // the refresh is running, then again after both the list and shop requests end.
        drag(home.mainRefreshView, 50, 300);
        TextView header = (TextView) home.mainRefreshView.getChildAt(0);
        assertEquals("正在刷新…", header.getText().toString());
        // Refreshing reloads the first page, so the 12 rows go back to 10.
        ServerSupport.await(() -> AppState.goodsList.size() == 10 && !home.listRequested && !home.shopRequested);
        assertEquals("下拉刷新", header.getText().toString());
    }

    @Test
    public void headerEntriesOpenTheirScreens() {
        HomeActivity home = start("no_adver");
        View page = home.homePageView;
        assertEquals("BarCodeTestActivity", opened(home, page.findViewById(R.id.right_qrcode_btn)));
        assertEquals("SearchActivity", opened(home, page.findViewById(R.id.home_search_edit)));
        assertEquals("BrandActivity", opened(home, home.shopNameText));
        // freshRun left userInfo null, so order tracking opens LoginActivity with "home" as its
        // from extra.
        assertEquals("LoginActivity home", opened(home, page.findViewById(R.id.order_tracking))); // guests log in first
        // The recommendation title opens the goods list with from 2, the attribute-list mode.
        assertEquals("CommonGoodsListActivity 2", opened(home, page.findViewById(R.id.todays_recommendation_title)));
        home.eventPicTitleLayout.performClick();
        // The event picture's screen is started with the string extra id "1".
        assertEquals("1", nextStarted(home).getStringExtra("id"));

        page.findViewById(R.id.contact_customer).performClick();
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(contact).getMessage().toString().startsWith("400-000-0000\n杭州市"));
        // With storeInfo null, the dialog message keeps only the phone line and drops the address
        // part.
        AppState.storeInfo = null; // the service answer not (yet) there
        page.findViewById(R.id.contact_customer).performClick();
        assertEquals("400-000-0000\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void messageBadgeShowsUntilTheBoxIsOpened() {
        HomeActivity home = start("no_adver");
        // The server holds 2 messages. Both are unseen, so the top drawable is
        // the_message_box_log2.
        ServerSupport.await(() -> home.fetchedMessageIds.size() == 2);
        assertEquals(R.drawable.the_message_box_log2, drawableTop(home.messageBoxText));

        // Opening the box stores "2" under OMESID and switches the icon back to
        // the_message_box_log.
        assertEquals("MessageBoxActivity", opened(home, home.messageBoxText));
        assertEquals("2", PreferenceUtil.getInstance().getPreferences().getString("OMESID", ""));
        assertEquals(R.drawable.the_message_box_log, drawableTop(home.messageBoxText));

        // Clearing first makes the await below wait for a fresh answer rather than pass at once on
        // the old ids.
        home.fetchedMessageIds.clear(); // back from the box: the same ids are not new
        home.requestMessages();
        ServerSupport.await(() -> home.fetchedMessageIds.size() == 2);
        assertEquals(R.drawable.the_message_box_log, drawableTop(home.messageBoxText));

        // the box was opened while empty: both messages are new
        PreferenceUtil.getInstance().getEditor().putString("OLD_MESID", "[]").putString("OMESID", "0").commit();
        home.fetchedMessageIds.clear();
        home.requestMessages();
        ServerSupport.await(() -> home.fetchedMessageIds.size() == 2);
        assertEquals(R.drawable.the_message_box_log2, drawableTop(home.messageBoxText));
    }

    static int drawableTop(TextView view) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top drawable,
        // and its resource id identifies the icon.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void advertDoorShowsTheCachedPictureAndItsLink() {
        // The advert config is stored under "guang_gao" with an image on the test server. The
        // image is cached and awaited before start, so the overlay can show it from the cache.
        String image = ServerSupport.server().baseUrl() + "/files/ad1.png";
        PreferenceUtil.getInstance().getEditor().putString("guang_gao",
                "{\"code\":1000,\"result\":[{\"iurl\":\"" + image + "\",\"link\":\"http://shop.example/ad\"}]}").commit();
        ImageCacheUtil.cacheImages(RuntimeEnvironment.getApplication(), new String[] { image });
        ServerSupport.await(() -> ImageCacheUtil.getCachedBitmap(image, RuntimeEnvironment.getApplication()) != null);

        HomeActivity home = start("have_adver");
        View door = home.findViewById(R.id.myImage);
        assertEquals(View.VISIBLE, door.getVisibility());
        home.findViewById(R.id.btn_hint).performClick();
        assertEquals("http://shop.example/ad", nextStarted(home).getDataString());

        // pushed up past a third of its height, the door slides away
        drag(door, 400, 50);
        idle(500);
        assertEquals(View.GONE, door.getVisibility());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        HomeActivity home = start("no_adver");
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出微商城", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The replacement manager allows every permission but turns System.exit into a
        // SecurityException that carries the status. The finally block restores the previous
        // manager, so later tests keep the normal exit path.
        SecurityManager previous = System.getSecurityManager(); // catches System.exit
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // No time is advanced between the two presses, so this second press falls inside the
            // two-second window.
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
