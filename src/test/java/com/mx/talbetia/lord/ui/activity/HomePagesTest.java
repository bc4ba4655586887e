/*
 * Covers the other pages of the home screen's ViewPager: events, VIP and the cart. It also covers
 * the bottom tab bar and the sliding category menu. Tests use the HomeScreens helpers and check
 * results in AppState, the activity's package-visible fields and preferences. The JF preference,
 * written before start, decides whether the VIP page gets its points tab. Cart tests log in and
 * add goods through CartTestSupport first, so the cart page loads real rows. The category menu's
 * list is cached in AppState.categoryList, so a second open reuses it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.CartTestSupport;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.mx.talbetia.lord.ui.activity.HomeScreens.idle;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.nextStarted;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.scrollToEnd;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The bottom tabs, the events, VIP and cart pages and the side category menu of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Before
    public void setUp() {
        HomeScreens.freshRun();
    }

    @Test
    public void tabsSwitchPagesHighlightTheTabAndNameThePages() {
        HomeActivity home = start("no_adver");
        TextView eventTab = home.findViewById(R.id.home_event);
        TextView homeTab = home.findViewById(R.id.home_page);
        eventTab.performClick();
        // Switching pages takes time, so the looper runs before the current item and colors are
        // read.
        idle(100);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
        // The selected tab's text color must differ from the unselected home tab's color, as
        // asserted.
        assertEquals(0xffec0f3e, eventTab.getCurrentTextColor());
        assertEquals(0xff999999, homeTab.getCurrentTextColor());
        assertEquals("Event", AppState.currentPageName);
        assertEquals("Goods", AppState.previousPageName);
    }

    @Test
    public void eventsPageLoadsAndShowsTheEndOfTheList() {
        HomeActivity home = start("no_adver");
        home.findViewById(R.id.home_event).performClick();
        // eventAdapter exists only once the events answer has arrived, so its creation marks the
        // first load.
        ServerSupport.await(() -> home.eventAdapter != null);
        assertEquals(2, home.eventAdapter.getCount());
        assertEquals("活动", ((TextView) home.eventView.findViewById(R.id.title_name)).getText().toString());
        scrollToEnd(home.eventListView);
        // Waiting for eventRequested to be false as well ensures the end-of-list request has
        // finished.
        ServerSupport.await(() -> home.eventEmptyText.getVisibility() == View.VISIBLE && !home.eventRequested);
        assertEquals("活动已全部加载", home.eventEmptyText.getText().toString());
        assertFalse(home.hasMoreEvents);
        assertEquals(2, AppState.eventList.size());
    }

    @Test
    public void vipPageShowsThePointsTabOnlyForJf1000() {
        // JF is committed before start, so the VIP page is built seeing "1000".
        PreferenceUtil.getInstance().getEditor().putString("JF", "1000").commit();
        HomeActivity vip = start("no_adver");
        vip.findViewById(R.id.home_vip_discount).performClick();
        ServerSupport.await(() -> vip.discountAdapter != null && vip.integralAdapter != null);
        assertEquals(5, vip.discountAdapter.getCount());
        assertEquals(2, vip.integralAdapter.getCount());
        TabHost tabs = vip.findViewById(R.id.tabhost);
        // (Robolectric's TabHost keeps no tab indicators; the tabs' contents are real)
        assertEquals(2, tabs.getTabContentView().getChildCount());
        // 3 is the two points goods plus the footer row.
        assertEquals(3, vip.integralListView.getCount()); // two goods and the footer

        // A second activity with JF "0" gets only the discount tab, and integralListView is never
        // created.
        PreferenceUtil.getInstance().getEditor().putString("JF", "0").commit();
        HomeActivity guest = start("no_adver");
        guest.findViewById(R.id.home_vip_discount).performClick();
        ServerSupport.await(() -> guest.discountAdapter != null);
        assertEquals(1, ((TabHost) guest.findViewById(R.id.tabhost)).getTabContentView().getChildCount());
        assertNull(guest.integralListView);
    }

    @Test
    public void cartPageShowsTheRowsSelectedWithTotalsAndChecksOutTheSelection() {
        CartTestSupport.login();
        // Adding goods 2 twice merges into one row of 2 pieces, so there are 2 rows and 3 pieces
        // in all. The total is 2 × 299 + 99 = 697.
        CartTestSupport.add("2", "");
        CartTestSupport.add("2", "");
        CartTestSupport.add("5", "");
        HomeActivity home = start("no_adver");
        home.findViewById(R.id.home_shopping_cart).performClick();
        ServerSupport.await(() -> home.cartAdapter != null);
        idle(100);
        assertEquals(2, home.cartListView.getAdapter().getCount());
        assertTrue(home.selectAllCheckBox.isChecked());
        // goods 2: price 299, 2 pieces; goods 5: dprice 99
        assertEquals(697.0f, home.cartSumPrice, 0.001f);
        assertEquals(3, home.cartBuyCount);

        // Unchecking all drops the count to 0, and with nothing selected the buy button starts no
        // activity.
        home.selectAllCheckBox.performClick();
        idle(100);
        assertEquals(0, home.cartBuyCount);
        home.cartBuyButton.performClick();
        assertNull(nextStarted(home));

        home.selectAllCheckBox.performClick();
        idle(100);
        assertEquals(3, home.cartBuyCount);
        home.cartBuyButton.performClick();
        // Checkout opens MyCheckOrderActivity with from "2" and both selected rows stored in
        // AppState.selectedCartItems.
        Intent checkout = nextStarted(home);
        assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("2", checkout.getStringExtra("from"));
        assertEquals(2, AppState.selectedCartItems.size());
    }

    @Test
    public void aCartRowWithAnEmptyJifenCountsOnlyItsQuantity() {
        HomeActivity home = start("no_adver");
        // A hand-made row with an empty jifen, marked checked and selected under key "0". Message
        // 0 to shopCartHandler makes it recompute: the count is 2 and the price sum is 0.
        LinkedTreeMap<String, String> row = new LinkedTreeMap<>();
        row.put("jifen", "");
        row.put("count", "2");
        AppState.cartGoodsList = new ArrayList<>();
        AppState.cartGoodsList.add(row);
        AppState.cartChecked.put("0", true);
        AppState.selectedCartItems.put("0", "0");
        home.shopCartHandler.sendEmptyMessage(0);
        idle(100);
        assertEquals(2, home.cartBuyCount);
        assertEquals(0f, home.cartSumPrice, 0);
    }

    @Test
    public void guestCartGoesShoppingOnTheGoodsPage() {
        HomeActivity home = start("no_adver");
        home.findViewById(R.id.home_shopping_cart).performClick();
        idle(100);
        // A guest's cart page offers go_shopping, which returns to page 0 and highlights the home
        // tab.
        home.findViewById(R.id.go_shopping).performClick();
        idle(100);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(0xffec0f3e, ((TextView) home.findViewById(R.id.home_page)).getCurrentTextColor());
    }

    @Test
    public void categoryButtonSlidesTheMenuOutWithTheCategories() {
        HomeActivity home = start("no_adver");
        home.homePageView.findViewById(R.id.left_category_btn).performClick();
        // exitLocked is set as soon as the menu button is clicked, before the categories have
        // arrived.
        assertTrue(home.exitLocked);
        ServerSupport.await(() -> home.sideListView != null && !home.categoryLoading);
        // The menu slides out over time, so the looper runs 300 ms before the menu is checked.
        idle(300);
        ListView menu = home.rightFragment.rootView.findViewById(R.id.left_menu);
        assertTrue(menu.isShown());
        assertEquals(3, menu.getAdapter().getCount());

        // a category with sub-categories opens the two-level category screen, and the menu closes
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent type = nextStarted(home);
        assertEquals(TypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals(0, type.getIntExtra("position", -1));
        idle(300);
        assertFalse(menu.isShown());
        assertFalse(home.exitLocked);
    }

    @Test
    public void categoriesLoadOnceAndBackClosesTheMenu() {
        HomeActivity home = start("no_adver");
        View button = home.homePageView.findViewById(R.id.left_category_btn);
        button.performClick();
        ServerSupport.await(() -> home.sideListView != null && !home.categoryLoading);
        ArrayList<?> categories = AppState.categoryList;

        // back while the menu is open closes it and does not exit
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(300);
        assertFalse(home.getSlidingMenu().isMenuShowing());
        assertFalse(home.exitLocked);
        assertFalse(home.isFinishing());

        button.performClick();
        // The categories are already in AppState.categoryList, so a second open starts no request
        // and keeps the same list object.
        assertFalse(home.categoryLoading); // no second category request
        idle(300);
        assertSame(categories, AppState.categoryList);
        assertEquals(3, home.sideListView.getAdapter().getCount());
    }
}
