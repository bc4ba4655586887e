/*
 * Tests ShoppingCartActivity against the server behind ServerSupport. CartTestSupport logs in and
 * adds goods, open() builds the screen and waits until the cart reply has created the adapter, and
 * each row view is asked from the adapter fresh before it is clicked. The tests read shared state
 * directly from AppState.cartGoodsList, whose rows are string maps with counts as strings, and
 * from AppState.selectedCartItems. Changes that wait on a server reply are polled with
 * ServerSupport.await, while local updates posted to the main looper are flushed with idle().
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.store6068.R;
import com.mx.talbetia.lord.CartTestSupport;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.CartListTask;
import com.mx.talbetia.lord.remote.api.ServerUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mx.talbetia.lord.CartTestSupport.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-alone cart screen over ShoppingCarAdapter, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /**
     * The buy button's background when at least one row is selected; with none selected it is
     * Color.LTGRAY.
     */
    private static final int RED = 0xFFE64A19;

    @Before
    public void setUp() {
        CartTestSupport.reset();
    }

    private static ShoppingCartActivity open() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // cartAdapter stays null until the cart has loaded (the guest test sees it null), so it
        // marks the screen as ready.
        ServerSupport.await(() -> cart.cartAdapter != null);
        return cart;
    }

    private static View row(ShoppingCartActivity cart, int position) {
        // No convertView is passed, so each call builds a new row bound to the current data.
        return cart.cartAdapter.getView(position, null, cart.cartListView);
    }

    /**
     * Positions are looked up by gid instead of assuming the server's row order; an absent gid
     * fails the test.
     */
    private static int indexOf(String gid) {
        for (int i = 0; i < AppState.cartGoodsList.size(); i++) {
            if (gid.equals(AppState.cartGoodsList.get(i).get("gid"))) return i;
        }
        throw new AssertionError("no row for goods " + gid);
    }

    private static String count(int position) {
        // Counts are kept as strings, so tests compare against "2", not 2.
        return AppState.cartGoodsList.get(position).get("count");
    }

    private static int color(View view) {
        // Throws ClassCastException if the background is not a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, for updates that need no server reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowsEveryRowSelectedWithTotals() throws Exception {
        String phone = CartTestSupport.login();
        // Adding goods 2 twice makes one row with count 2, so the three adds give two rows and
        // three pieces.
        add("2", "");
        add("2", "");
        add("5", "");
        ShoppingCartActivity cart = open();

        assertEquals(2, cart.cartListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, cart.cartListView.getVisibility());
        assertEquals(View.GONE, cart.emptyView.getVisibility());
        assertEquals(2, AppState.selectedCartItems.size());
        assertTrue(cart.selectAllCheckBox.isChecked());
        // goods 2: price 299, no dprice, 2 pieces, 3 award points each; goods 5: dprice 99
        assertEquals("￥697.0", cart.priceText.getText().toString());
        // The count is of pieces, not rows: 2 of goods 2 plus 1 of goods 5.
        assertEquals("(3)", cart.countText.getText().toString());
        // The price above is 2 × 299 + 99 = 697; totalBalance adds award points, 2 × 3 = 6 of the
        // 7 coming from goods 2.
        assertEquals(7, cart.totalBalance);
        assertEquals(View.GONE, cart.pointsLayout.getVisibility());
        assertEquals(RED, color(cart.buyButton));
        // The cart's piece count is also saved under the user's phone number as the key.
        assertEquals(3, PreferenceUtil.getInstance().getPreferences().getInt(phone, 0));
    }

    @Test
    public void guestSeesTheEmptyCart() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Without a login no cart request is awaited; idling the looper lets the empty state
        // appear.
        idle();
        assertEquals(View.VISIBLE, cart.emptyView.getVisibility());
        assertEquals(View.GONE, cart.cartListView.getVisibility());
        assertEquals(View.GONE, cart.bottomBar.getVisibility());
        assertNull(cart.cartAdapter);
    }

    @Test
    public void aFailedLoadShowsTheEmptyCartWithAHint() throws Exception {
        CartTestSupport.login();
        String url = ServerUrls.shopUcUrl;
        // Nothing listens on port 1 of localhost, so the cart request fails; the real URL is
        // restored in finally so later tests are unaffected.
        ServerUrls.shopUcUrl = "http://127.0.0.1:1/index.php/shop/uc/index/";
        try {
            ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
            ServerSupport.await(() -> cart.emptyView.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, cart.bottomBar.getVisibility());
            assertEquals(View.GONE, cart.editorButton.getVisibility());
            // The hint is found by its tag inside the cart layout.
            TextView hint = (TextView) cart.findViewById(R.id.shop_car_layout).findViewWithTag("load_failure_hint");
            assertEquals("请求失败", hint.getText().toString());
        } finally {
            ServerUrls.shopUcUrl = url;
        }
    }

    @Test
    public void plusMinusAndTheCountDialogChangeTheCount() throws Exception {
        CartTestSupport.login();
        add("2", "");
        ShoppingCartActivity cart = open();

        // Plus sends the new count, and the row changes only when the server replies; the total
        // follows as 2 × 299 = 598.
        row(cart, 0).findViewById(R.id.add).performClick();
        ServerSupport.await(() -> "2".equals(count(0)));
        assertEquals("￥598.0", cart.priceText.getText().toString());
        row(cart, 0).findViewById(R.id.decrease).performClick();
        ServerSupport.await(() -> "1".equals(count(0)));
        // at 1 nothing is sent and the button stays usable
        View decrease = row(cart, 0).findViewById(R.id.decrease);
        decrease.performClick();
        assertTrue(decrease.isClickable());

        // an empty or zero count is refused with a toast, without a request
        for (String typed : new String[]{"", "0"}) {
            row(cart, 0).findViewById(R.id.numb).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.numb_update)).setText(typed);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
            assertEquals("1", count(0));
        }
        row(cart, 0).findViewById(R.id.numb).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) dialog.findViewById(R.id.numb_update);
        // The dialog opens showing the row's current count.
        assertEquals("1", input.getText().toString());
        // a cleared field counts as 0: minus keeps it empty, plus makes it 1
        input.setText("");
        dialog.findViewById(R.id.udecrease).performClick();
        assertEquals("", input.getText().toString());
        dialog.findViewById(R.id.uadd).performClick();
        assertEquals("1", input.getText().toString());
        // 4 plus one tap on uadd gives 5, which is sent when the dialog is confirmed.
        input.setText("4");
        dialog.findViewById(R.id.uadd).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerSupport.await(() -> "5".equals(count(0)));
        assertEquals("(5)", cart.countText.getText().toString());

        // the server applied the same changes
        AppState.cartGoodsList.get(0).put("count", "0");
        // The local count was overwritten with 0 first, so reading 5 again can only come from the
        // reloaded server reply.
        cart.requestCart();
        ServerSupport.await(() -> "5".equals(count(0)));
    }

    @Test
    public void aRefusedIncreaseKeepsTheCountAndFreesTheButton() throws Exception {
        CartTestSupport.login();
        add("6", "");
        add("6", "");
        ShoppingCartActivity cart = open();

        View plus = row(cart, 0).findViewById(R.id.add);
        plus.performClick();
        // Plus stays unclickable while its request is pending, and it becomes clickable again when
        // the reply arrives, a refusal included.
        assertFalse(plus.isClickable());
        // goods 6 has only 2 in stock, so the stand-in refuses a third
        ServerSupport.await(plus::isClickable);
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count(0));
    }

    @Test
    public void tickingRowsChangesTheTotalsAndWhatCheckoutGets() throws Exception {
        CartTestSupport.login();
        add("2", "");
        add("11", "");
        ShoppingCartActivity cart = open();
        // Goods 11 is the row paid in points: checkout later gets 50 points and no cash from it.
        int cash = indexOf("2");
        int points = indexOf("11");
        assertEquals(View.VISIBLE, cart.priceLayout.getVisibility());
        assertEquals("50", cart.pointsText.getText().toString());

        // Unticking the cash row leaves only the points row selected, so the price block hides and
        // the points block shows.
        row(cart, cash).findViewById(R.id.choose).performClick();
        idle();
        assertEquals(View.GONE, cart.priceLayout.getVisibility());
        assertEquals(View.VISIBLE, cart.pointsLayout.getVisibility());
        assertFalse(cart.selectAllCheckBox.isChecked());
        // the select-all box going off because of one row leaves the other row selected
        assertEquals(1, AppState.selectedCartItems.size());
        // selectedCartItems holds row positions as string values, so the points row's index is
        // looked up as a string.
        assertTrue(AppState.selectedCartItems.containsValue(String.valueOf(points)));

        cart.buyButton.performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("2", checkout.getStringExtra("from"));
        // Checkout receives totals of the ticked rows only: cash 0, and 50 points from goods 11.
        assertEquals(0f, checkout.getFloatExtra("sum", -1), 0);
        assertEquals(50, checkout.getIntExtra("sum_balance", -1));
        assertEquals(0, checkout.getIntExtra("sum_integral", -1));

        row(cart, points).findViewById(R.id.choose).performClick();
        idle();
        // With nothing selected the button turns grey, and tapping it only toasts.
        assertEquals(Color.LTGRAY, color(cart.buyButton));
        cart.buyButton.performClick();
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        cart.selectAllCheckBox.performClick();
        idle();
        assertEquals(2, AppState.selectedCartItems.size());
        // Select-all ticks both rows again; the cash total is 299 from goods 2 alone, since goods
        // 11 adds points, not money.
        assertEquals("￥299.0", cart.priceText.getText().toString());
        assertEquals(RED, color(cart.buyButton));
    }

    @Test
    public void editModeDeletesRowsAndLeavingItReselects() throws Exception {
        CartTestSupport.login();
        add("2", "");
        add("5", "");
        ShoppingCartActivity cart = open();
        // Goods 2 is unticked before edit mode, so the test can check what leaving edit mode
        // selects.
        row(cart, indexOf("2")).findViewById(R.id.choose).performClick();

        View editor = cart.findViewById(R.id.editor_btn);
        editor.performClick();
        assertEquals("完成", cart.editButton.getText().toString());
        // Edit mode hides the bottom bar and shows a delete button on each row, and tapping a
        // picture only toasts instead of opening the goods.
        assertEquals(View.GONE, cart.bottomBar.getVisibility());
        View first = row(cart, indexOf("2"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.delete_btn).getVisibility());
        first.findViewById(R.id.goods_image_lay).performClick();
        assertEquals("正在编辑", ShadowToast.getTextOfLatestToast());
        // The delete goes to the server, and the list shrinks only when the reply removes the row.
        first.findViewById(R.id.delete_btn).performClick();
        ServerSupport.await(() -> AppState.cartGoodsList.size() == 1);
        assertEquals("5", AppState.cartGoodsList.get(0).get("gid"));

        editor.performClick();
        assertEquals("编辑", cart.editButton.getText().toString());
        assertEquals(View.VISIBLE, cart.bottomBar.getVisibility());
        idle();
        // Leaving edit mode brings back the bar and selects the remaining row, so the total is
        // goods 5's 99.
        assertEquals("￥99.0", cart.priceText.getText().toString());
        row(cart, 0).findViewById(R.id.goods_image_lay).performClick();
        Intent detail = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
        // no selection is left over from the deleted row's old index
        row(cart, 0).findViewById(R.id.choose).performClick();
        idle();
        // The only row was just unticked, so buying is refused.
        cart.buyButton.performClick();
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        editor.performClick();
        row(cart, 0).findViewById(R.id.delete_btn).performClick();
        ServerSupport.await(() -> AppState.cartGoodsList.isEmpty());
        // Once the last row is deleted, idle lets the empty view show.
        idle();
        assertEquals(View.VISIBLE, cart.emptyView.getVisibility());
        // A CartListTask run on its own shows the server's side: the now-empty cart answers with
        // code 1001 while the task still reports success.
        CartListTask reload = new CartListTask("", cart, null,
                ServerSupport.request("UCL", "token", AppState.userInfo.get("token")));
        ServerSupport.Result loaded = new ServerSupport.Result();
        reload.execute(loaded);
        assertTrue(loaded.await().success);
        assertEquals(1001, reload.resultCode);
    }
}
