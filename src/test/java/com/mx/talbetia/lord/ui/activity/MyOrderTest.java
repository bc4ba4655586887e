/*
 * Covers MyOrderActivity and MyOrderDetailActivity using ShopperSupport's static helpers. Each
 * test logs in and adds an address in setUp, then places orders against that address. It then
 * opens the list or the detail and waits on fields the activities set when loading ends, such as
 * isLoading, orderAdapter, noOrder and orderInfo. AppState.orderList holds the loaded orders and
 * is shared by the list page and OrderListTask. Two tests skip the screens: one sends an
 * OrderListTask to a separate HTTP server, and one drives an OrderCheckAdapter directly.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.adapter.OrderCheckAdapter;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.detail.OrderListTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.mx.talbetia.lord.ui.activity.ShopperSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the list and its pages, an order's detail, cancelling and tracking. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private String aid;

    @Before
    public void setUp() {
        login();
        // Every order placed in a test uses this address id.
        aid = addAddress("张三");
    }

    private static MyOrderActivity orders() {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Both conditions are needed: the adapter or the empty view alone could show while a load
        // is still running.
        ServerSupport.await(() -> !activity.isLoading && (activity.orderAdapter != null
                || activity.noOrder.getVisibility() == View.VISIBLE));
        return activity;
    }

    private static MyOrderDetailActivity detail(String oid) {
        Intent intent = new Intent().putExtra("oid", oid);
        MyOrderDetailActivity activity = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        ServerSupport.await(() -> activity.orderInfo != null);
        return activity;
    }

    private static void scrollToEnd(MyOrderActivity activity) {
        ListView list = activity.orderList;
        // Selecting the last row brings the footer into view; the idle lets layout run before the
        // listener checks the position.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        // The listener is called directly with SCROLL_STATE_IDLE, as a scroll coming to rest would
        // call it.
        new OrderListScrollListener(activity).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listShowsTheOrdersAndATapOpensTheDetail() {
        // Before any order is placed, the empty view shows.
        assertEquals(View.VISIBLE, orders().noOrder.getVisibility());

        String oid = placeOrder("9", aid, 1);
        MyOrderActivity activity = orders();
        assertEquals(1, activity.orderAdapter.getCount());
        View row = activity.orderAdapter.getView(0, null, activity.orderList);
        assertEquals(string(R.string.send_the_goods), ((TextView) row.findViewById(R.id.order_status)).getText());
        row.findViewById(R.id.order_item_lay).performClick();
        assertEquals(oid, shadowOf(activity).getNextStartedActivity().getStringExtra("oid"));
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPageUntilNoMore() {
        for (int i = 0; i < 12; i++) {
            placeOrder("9", aid, 1);
        }
        MyOrderActivity activity = orders();
        // The first page holds ten of the twelve orders; the scroll below must fetch the other
        // two.
        assertEquals(10, AppState.orderList.size());
        scrollToEnd(activity);
        ServerSupport.await(() -> AppState.orderList.size() == 12 && !activity.isLoading);
        assertEquals(12, activity.orderAdapter.getCount());
        scrollToEnd(activity);
        // A second scroll finds nothing more, shows noGoods and leaves the list at twelve.
        ServerSupport.await(() -> activity.noGoods.getVisibility() == View.VISIBLE);
        assertEquals(12, AppState.orderList.size());
    }

    @Test
    public void anEmptyPageAnsweredWith1000LeavesTheCachedOrders() throws Exception {
        HttpServer http = ServerSupport.emptyPageServer();
        placeOrder("9", aid, 1);
        orders();
        // Asks for the orders after the cached one's oid, with action DOWN.
        OrderListTask task = new OrderListTask("", RuntimeEnvironment.getApplication(),
                ServerSupport.request("UOL", "id", AppState.orderList.get(0).get("oid"), "action", "DOWN"));
        // The url is overwritten so this single request reaches the local server and not the shop
        // server.
        task.url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        ServerSupport.Result done = new ServerSupport.Result();
        task.execute(done);
        done.await();
        // stop(0) closes the local server at once, without a grace period.
        http.stop(0);
        assertTrue(done.success);
        assertEquals(1000, task.resultCode);
        // A 1000 reply with an empty page counts as success yet leaves the one cached order in
        // place.
        assertEquals(1, AppState.orderList.size());
    }

    @Test
    public void aRecycledDetailRowHidesWhatItsNewItemLacks() throws Exception {
        // This row has only a price and a balance, both "0", and nothing else fullRow carries.
        LinkedTreeMap<String, String> bare = new LinkedTreeMap<>();
        bare.put("price", "0");
        bare.put("balance", "0");
        OrderCheckAdapter adapter = new OrderCheckAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(List.of(ShopperSupport.<String>fullRow(), bare)));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_price_old).getVisibility());
        // The same row view is reused for the bare item, so every field the first item set must be
        // hidden again.
        adapter.getView(1, row, null);
        for (int id : new int[] {R.id.attribute, R.id.goods_price, R.id.goods_price_old, R.id.integral_price_title}) {
            assertEquals(View.INVISIBLE, row.findViewById(id).getVisibility());
        }
        Field picture = OrderCheckAdapter.class.getDeclaredField("picturePath");
        picture.setAccessible(true);
        // The picture path read by reflection is reset to an empty string for the bare item.
        assertEquals("", picture.get(adapter));
    }

    @Test
    public void detailShowsTheOrderAndItsTotals() {
        String oid = placeOrder("9", aid, 1);
        MyOrderDetailActivity activity = detail(oid);
        assertEquals(order(oid).get("ocode"), activity.orderNumView.getText().toString());
        assertEquals(string(R.string.send_the_goods), activity.orderStatusView.getText().toString());
        assertEquals(string(R.string.cash_on_delivery), activity.payWayView.getText().toString());
        // Goods 45.00 plus freight 10.00 gives the total of 55.00.
        assertEquals("￥45.00", activity.priceView.getText().toString());
        assertEquals("￥10.00", activity.freightView.getText().toString());
        assertEquals("￥55.00", activity.totalSumView.getText().toString());
        assertEquals(1, activity.detailListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.cancelOrderButton.getVisibility());
    }

    @Test
    public void unknownOrderShowsTheFailureToast() {
        // Only set up, with no wait on orderInfo, because for an unknown oid it never arrives.
        Robolectric.buildActivity(MyOrderDetailActivity.class, new Intent().putExtra("oid", "999999")).setup();
        ServerSupport.await(() -> string(R.string.dont_have_order).equals(toast()));
    }

    @Test
    public void cancellingAnOrderChangesItsStatus() {
        String oid = placeOrder("9", aid, 1);
        MyOrderDetailActivity activity = detail(oid);
        activity.cancelOrderButton.performClick();
        confirmDialog();
        // The page closes only after the server accepts the cancel.
        ServerSupport.await(activity::isFinishing);
        assertEquals(string(R.string.cancel_success), toast());

        // A fresh detail page shows the order as invalid, with the cancel button hidden.
        MyOrderDetailActivity again = detail(oid);
        assertEquals(string(R.string.become_invalid), again.orderStatusView.getText().toString());
        assertEquals(View.GONE, again.cancelOrderButton.getVisibility());
    }

    @Test
    public void cancellingAnOrderShippedMeanwhileFails() {
        String oid = placeOrder("9", aid, 1);
        MyOrderDetailActivity activity = detail(oid);
        // Logistics are added after the page loaded, so the cancel button still shows but the
        // server refuses the cancel.
        ServerSupport.server().addLogistics(oid, "顺丰速运", "SF1001", "已揽件");
        activity.cancelOrderButton.performClick();
        confirmDialog();
        ServerSupport.await(() -> string(R.string.cancel_failure).equals(toast()));
        // After a refused cancel the page stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void trackingShowsTheCourierAndTheStepsNewestFirst() {
        String oid = placeOrder("9", aid, 1);
        ServerSupport.server().addLogistics(oid, "顺丰速运", "SF1001", "已揽件");
        ServerSupport.server().addLogistics(oid, "顺丰速运", "SF1001", "运输中");
        MyOrderDetailActivity activity = detail(oid);
        activity.findViewById(R.id.right_order_tracking).performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        LinearLayout steps = view.findViewById(R.id.logistics_lay);
        ServerSupport.await(() -> steps.getChildCount() == 2);
        assertEquals(string(R.string.cash_on_delivery), ((TextView) view.findViewById(R.id.pay_way)).getText());
        assertEquals("顺丰速运", ((TextView) view.findViewById(R.id.wayto_express)).getText());
        assertEquals("SF1001", ((TextView) view.findViewById(R.id.order_num)).getText());
        // The step added last is shown first.
        assertEquals("运输中", ((TextView) steps.getChildAt(0).findViewById(R.id.the_content)).getText());

        view.findViewById(R.id.return_btn).performClick();
        // The return button closes the tracking popup.
        assertFalse(popup.isShowing());
    }
}
