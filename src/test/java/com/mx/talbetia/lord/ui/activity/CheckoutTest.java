/*
 * Exercises the checkout screen end to end with Robolectric. Each test logs in and saves an
 * address through ShopperSupport. It then opens MyCheckOrderActivity either as a buy-now of one
 * goods item (from "1") or from the cart selection held in AppState (from "2"). Because the screen
 * fills asynchronously, the helpers wait for the freight text before anything is asserted. They
 * tap list rows through the adapter and submit by choosing a payment radio button, tapping submit
 * and confirming the dialog. Results are read from the screen, toasts, activity fields and the
 * server's order record. The paytype preference and PayTask's canned answer are shared state,
 * reset before and after every test.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.adapter.CheckoutGoodsAdapter;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.GoodsDetailTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.mx.talbetia.lord.ui.activity.ShopperSupport.*;
import static org.junit.Assert.*;

/** Checkout: buy now, the cart's selection, quantities, payment choice, submit and payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        login();
        addAddress("张三");
        // An empty paytype offers both payment options with online payment preselected. The
        // paytype test relies on this starting point before it sets "1".
        PreferenceUtil.getInstance().getEditor().putString("paytype", "").commit();
    }

    @After
    public void tearDown() {
        // Puts PayTask back to answering unpaid, so a test that set paid cannot leak into the next
        // test.
        PayTask.answerPaidForTest(false);
    }

    /** Loads goods gid (spec pid) as the goods page does, then opens checkout with from "1". */
    private static MyCheckOrderActivity buyNow(String gid, String pid) {
        // The goods are loaded with GoodsDetailTask first, as the goods page does before it starts
        // checkout. A failed load stops the test here, not inside the checkout assertions.
        ServerSupport.Result loaded = new ServerSupport.Result();
        new GoodsDetailTask("", RuntimeEnvironment.getApplication(),
                json("INFO", "id", gid, "pid", pid, "imei", "", "phone", "")).execute(loaded);
        assertTrue(loaded.await().success);
        Intent intent = new Intent()
                .putExtra("from", "1").putExtra("id", gid);
        return open(intent);
    }

    private static MyCheckOrderActivity open(Intent intent) {
        MyCheckOrderActivity activity = Robolectric.buildActivity(MyCheckOrderActivity.class, intent).setup().get();
        // Freight is filled in only after the server replies. Asserting before this wait would see
        // empty totals.
        ServerSupport.await(() -> activity.freightText.getText().length() > 0);
        return activity;
    }

    private static String text(MyCheckOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(MyCheckOrderActivity activity, int row, int id) {
        ListView list = activity.findViewById(R.id.order_ceck_listview);
        // Builds a fresh row view for that position from the adapter, then clicks the control
        // inside it. Idling the main looper lets the posted total updates run before the caller
        // asserts.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void submit(MyCheckOrderActivity activity, int payButton) {
        // The payment button is clicked before submit, so the order is sent with that choice.
        // confirmDialog then accepts the confirmation.
        activity.findViewById(payButton).performClick();
        activity.findViewById(R.id.submit_order).performClick();
        confirmDialog();
    }

    @Test
    public void buyNowShowsAddressFreightAndPointsAndQuantityChangesTheTotal() {
        MyCheckOrderActivity activity = buyNow("7", "");
        // The name is shown with a leading tab. The totals work out as price 79 plus freight 10,
        // which gives 89, and the points total is 1.
        assertEquals("\t张三", text(activity, R.id.name));
        assertEquals("￥79.00", text(activity, R.id.order_price_check));
        assertEquals("￥10.00", text(activity, R.id.freight_check));
        assertEquals("￥89.00", text(activity, R.id.total_sum_check));
        assertEquals("1", text(activity, R.id.total_integral));

        // One add makes the count 2: 2 × 79 = 158, plus 10 freight gives 168, and points double to
        // 2.
        tap(activity, 0, R.id.goods_add);
        assertEquals("￥158.00", text(activity, R.id.order_price_check));
        assertEquals("￥168.00", text(activity, R.id.total_sum_check));
        assertEquals("2", text(activity, R.id.total_integral));
        assertEquals("2", activity.goodsList.get(0).get("count"));

        // Two decreases from 2 leave the count at 1, not 0, so the total returns to 89.
        tap(activity, 0, R.id.goods_decrease);
        tap(activity, 0, R.id.goods_decrease);
        assertEquals("￥89.00", text(activity, R.id.total_sum_check));
        assertEquals("1", activity.goodsList.get(0).get("count"));
    }

    @Test
    public void cartCheckoutTakesOnlyTheSelectedRowsAndRecountsThem() {
        // Puts goods 4, 9 and 7 into the server cart, then reads the cart back with UCL. The rows
        // come back in the server's order.
        for (String gid : new String[] {"4", "9", "7"}) {
            post(ServerUrls.shopUcUrl, "UCA", "gid", gid, "pid", "");
        }
        AppState.cartGoodsList = result(ServerUrls.shopUcUrl, "UCL");
        AppState.selectedCartItems = new HashMap<>();
        // The selection maps each gid to its row index as a string. Skipping gid 9 leaves two
        // selected rows.
        for (int i = 0; i < 3; i++) {
            String gid = AppState.cartGoodsList.get(i).get("gid");
            if (!gid.equals("9")) {
                AppState.selectedCartItems.put(gid, String.valueOf(i));
            }
        }
        // The caller passes the sum of 118 for the selection, that is 79 for goods 7 plus 39 for
        // goods 4. Freight is still 10.
        MyCheckOrderActivity activity = open(new Intent()
                .putExtra("from", "2").putExtra("sum", 118f).putExtra("sum_balance", 0).putExtra("sum_integral", 1));
        assertEquals(2, activity.cartList.size());
        assertEquals("￥118.00", text(activity, R.id.order_price_check));
        assertEquals("￥10.00", text(activity, R.id.freight_check));

        // The row order in cartList is not assumed, so the row holding gid 7 is looked up first.
        int lamp = activity.cartList.get(0).get("gid").equals("7") ? 0 : 1;
        tap(activity, lamp, R.id.goods_add);
        // One more of goods 7 gives 118 + 79 = 197, plus 10 freight is 207, and the points total
        // rises from 1 to 2.
        assertEquals("￥207.00", text(activity, R.id.total_sum_check));
        assertEquals("2", text(activity, R.id.total_integral));
    }

    @Test
    public void thePaytypePrefDecidesTheOptions() {
        MyCheckOrderActivity both = buyNow("7", "");
        assertEquals(string(R.string.online_payment), both.payType);
        both.findViewById(R.id.radioGroupButton1).performClick();
        assertEquals(string(R.string.cash_on_delivery), both.payType);

        // With paytype "1", the online button is hidden and cash on delivery is the only choice
        // left.
        PreferenceUtil.getInstance().getEditor().putString("paytype", "1").commit();
        MyCheckOrderActivity cash = buyNow("7", "");
        assertEquals(View.GONE, cash.findViewById(R.id.radioGroupButton0).getVisibility());
        assertEquals(string(R.string.cash_on_delivery), cash.payType);
    }

    @Test
    public void cashOnDeliveryOrderIsSubmittedAndListedInMyOrders() {
        MyCheckOrderActivity activity = buyNow("7", "");
        submit(activity, R.id.radioGroupButton1);
        ServerSupport.await(activity::isFinishing);
        assertEquals(string(R.string.order_submitted_successfully), toast());
        // The server stores paytype "1" for a cash-on-delivery order.
        assertEquals("1", order(activity.orderId).get("paytype"));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The order list loads asynchronously, so the adapter is null until the reply has been
        // handled.
        ServerSupport.await(() -> orders.orderAdapter != null);
        assertEquals(1, orders.orderAdapter.getCount());
        assertEquals(activity.orderTask.orderCode, AppState.orderList.get(0).get("ocode"));
    }

    @Test
    public void onlinePaymentLeftUnpaidShowsThePaymentFailure() {
        MyCheckOrderActivity activity = buyNow("7", "");
        submit(activity, R.id.radioGroupButton0);
        ServerSupport.await(activity::isFinishing);
        assertEquals(string(R.string.payment_failure), toast());
        // tearDown leaves PayTask answering unpaid. The activity records "false" with the code it
        // received, and the order stays at type "0".
        assertEquals("false", activity.pendingId);
        assertEquals("6001", activity.pendingValue);
        assertEquals("0", order(activity.orderId).get("type"));
    }

    @Test
    public void onlinePaymentPaidIsReportedToTheShop() {
        PayTask.answerPaidForTest(true);
        MyCheckOrderActivity activity = buyNow("7", "");
        submit(activity, R.id.radioGroupButton0);
        ServerSupport.await(activity::isFinishing);
        assertEquals(string(R.string.order_submitted_successfully), toast());
        assertEquals("true", activity.pendingId);
        // The report to the shop arrives after the activity has finished, so the test polls until
        // the order reaches type "2".
        ServerSupport.await(() -> "2".equals(order(activity.orderId).get("type")));
    }

    @Test
    public void aFieldIsReadUpToTheRightTagAfterItsLeftTag() {
        // The activity is built without setup because extractBetween needs no views.
        MyCheckOrderActivity activity = Robolectric.buildActivity(MyCheckOrderActivity.class).get();
        // Reading starts at the left tag "b={" and stops at the next "}", so the result is "2",
        // not the "1" in the earlier braces.
        assertEquals("2", activity.extractBetween("a={1};b={2}", "b={", "}"));
    }

    @Test
    public void aRecycledRowHidesWhatItsNewItemLacks() throws Exception {
        LinkedTreeMap<String, Object> bare = new LinkedTreeMap<>();
        bare.put("price", "45");
        CheckoutGoodsAdapter adapter = new CheckoutGoodsAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(List.of(fullRow(), bare)), null);
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_price_old).getVisibility());
        // The view drawn for the full row is reused for the bare row. Its attribute, old price and
        // points title must become INVISIBLE rather than keep the old values.
        adapter.getView(1, row, null);
        for (int id : new int[] {R.id.attribute, R.id.goods_price_old, R.id.integral_price_title}) {
            assertEquals(View.INVISIBLE, row.findViewById(id).getVisibility());
        }
        // picture is private, so reflection reads it. After the bare row it holds an empty string.
        Field picture = CheckoutGoodsAdapter.class.getDeclaredField("picture");
        picture.setAccessible(true);
        assertEquals("", picture.get(adapter));
    }

    @Test
    public void refusedOrdersShowTheirReason() {
        // Goods 11 is refused for lack of points, and the activity stays open.
        MyCheckOrderActivity points = buyNow("11", "");
        submit(points, R.id.radioGroupButton1);
        ServerSupport.await(() -> string(R.string.not_enough_integral).equals(toast()));
        assertFalse(points.isFinishing());

        // Spec 302 of goods 3 is the spec the detail tests show with a stock of 0, so this order
        // is refused as out of stock.
        MyCheckOrderActivity soldOut = buyNow("3", "302");
        submit(soldOut, R.id.radioGroupButton1);
        ServerSupport.await(() -> string(R.string.inventory).equals(toast()));

        // After a fresh login the test expects no saved address. The tap is refused at once with a
        // toast, so no wait is needed.
        login();
        MyCheckOrderActivity noAddress = buyNow("7", "");
        noAddress.findViewById(R.id.submit_order).performClick();
        assertEquals(string(R.string.address_cant_be_empty), toast());
    }
}
