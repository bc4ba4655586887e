/*
 * Checks the totals that CartUpdateHandler computes on message 0 over the checked rows. Cash rows
 * use dprice when it is non-zero and price otherwise. Rows with jifen 1 add balance as points plus
 * price as cash. Cash rows' balance is summed as award points and cut to a whole number. The
 * quantity saved under the phone account counts every row, checked or not.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Looper;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;
import com.mx.talbetia.lord.CartTestSupport;
import com.mx.talbetia.lord.adapter.ShoppingCarAdapter;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cart totals rule of CartUpdateHandler (message 0). */
@RunWith(RobolectricTestRunner.class)
public class CartUpdateHandlerTest {

    @Before
    public void setUp() {
        CartTestSupport.reset();
    }

    /**
     * Builds a cart row with every field as a string, keyed as the totals read them.
     */
    private static LinkedTreeMap<String, String> row(String jifen, String price, String dprice, String balance, String count) {
        LinkedTreeMap<String, String> row = new LinkedTreeMap<>();
        row.put("jifen", jifen);
        row.put("price", price);
        row.put("dprice", dprice);
        row.put("balance", balance);
        row.put("count", count);
        return row;
    }

    @Test
    public void totalsFollowTheCartRule() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // The saved quantity is stored under the value of phone_account, so the account must be
        // set before the totals run.
        PreferenceUtil.getInstance().getEditor().putString("phone_account", "13700000000").commit();
        AppState.cartGoodsList = new ArrayList<>();
        // cash with dprice: 8 x 3 = 24, award points 1.5 x 3 = 4.5 cut to 4
        AppState.cartGoodsList.add(row("0", "10", "8", "1.5", "3"));
        // cash with dprice 0: price 5 x 2 = 10
        AppState.cartGoodsList.add(row("0", "5", "0", "0", "2"));
        // points: balance 20 x 2 = 40 points, plus price 1 x 2 = 2 cash
        AppState.cartGoodsList.add(row("1", "1", "0", "20", "2"));
        // not selected: counted only in the saved quantity
        AppState.cartGoodsList.add(row("0", "100", "0", "0", "1"));
        // Rows 0 to 2 are checked and selected, keyed by their index as a string; row 3 is
        // explicitly unchecked.
        for (int i = 0; i < 3; i++) {
            AppState.cartChecked.put(String.valueOf(i), true);
            AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
        }
        AppState.cartChecked.put("3", false);

        // Replaces the adapter from setup with one over the test's rows, sharing the activity's
        // buttonStates and updateHandler.
        cart.cartAdapter = new ShoppingCarAdapter(cart, AppState.cartGoodsList, cart.buttonStates, cart.updateHandler);
        // The message is only queued, so idling the main looper runs the handler before the
        // assertions.
        cart.updateHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();

        // 24 from row 0, plus 10 from row 1, plus 2 cash from the points row, gives 36.
        assertEquals(36f, cart.totalPrice, 0.001);
        assertEquals(40, cart.totalPoints);
        // Only row 0's balance counts here, because row 2's balance is its points price: 1.5 × 3 =
        // 4.5, cut to 4.
        assertEquals(4, cart.totalBalance);
        // Only checked rows count: 3 + 2 + 2 = 7.
        assertEquals(7, cart.totalCount);
        assertEquals("￥36.0", cart.priceText.getText().toString());
        assertEquals("40", cart.pointsText.getText().toString());
        assertEquals(View.VISIBLE, cart.priceLayout.getVisibility());
        assertEquals(View.VISIBLE, cart.pointsLayout.getVisibility());
        // Select-all stays unchecked because row 3 is not checked.
        assertEquals(false, cart.selectAllCheckBox.isChecked());
        // The saved quantity includes the unchecked row: 3 + 2 + 2 + 1 = 8.
        assertEquals(8, PreferenceUtil.getInstance().getPreferences().getInt("13700000000", -1));
    }

    @Test
    public void anEmptyJifenShowsAndCountsNoPrice() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        AppState.cartGoodsList = new ArrayList<>();
        AppState.cartGoodsList.add(row("", "10", "0", "0", "2"));
        AppState.cartChecked.put("0", true);
        AppState.selectedCartItems.put("0", "0");
        cart.cartAdapter = new ShoppingCarAdapter(cart, AppState.cartGoodsList, cart.buttonStates, cart.updateHandler);
        // The row view is built before the totals run, so its price view exists when visibility is
        // checked.
        View row = cart.cartAdapter.getView(0, null, cart.cartListView);
        cart.updateHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();

        // INVISIBLE, not GONE, so the row keeps its layout while hiding the price.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.price).getVisibility());
        // A row with an empty jifen adds nothing to the price but still counts its 2 items.
        assertEquals(0f, cart.totalPrice, 0);
        assertEquals(2, cart.totalCount);
    }
}
