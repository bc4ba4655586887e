/*
 * Checks that several cart deletes whose answers arrive together each remove only their own item,
 * and that the checked and selected maps in AppState shift to match. The test builds four items a
 * to d, checks and selects the first three, and leaves d unchecked. It then creates three delete
 * callbacks through delete() before running any onSuccess, so each callback still holds the row
 * position it was created with. Item a is deleted twice at position 0 and b once at position 1.
 */
package com.mx.talbetia.lord.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.CartTestSupport;
import com.mx.talbetia.lord.config.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The cart's local state after deletes finish (ShoppingCarDeleteCallback). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarDeleteCallbackTest {

    @Before
    public void setUp() {
        // Runs before each test because the test writes AppState's static cart list and maps
        // directly, and static fields outlive a single test.
        CartTestSupport.reset();
    }

    @Test
    public void deletesFinishingTogetherRemoveTheirOwnItemsAndShiftTheChecks() {
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.cartGoodsList = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c", "d"}) {
            LinkedTreeMap<String, String> item = new LinkedTreeMap<>();
            item.put("id", id);
            AppState.cartGoodsList.add(item);
        }
        // c is checked and d is not
        for (int i = 0; i < 3; i++) {
            AppState.cartChecked.put(String.valueOf(i), true);
            AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
        }
        AppState.cartChecked.put("3", false);
        // The adapter gets the very list instance held in AppState.cartGoodsList, plus a handler
        // on the main looper. The callbacks reach this adapter through their listeners.
        ShoppingCarAdapter adapter = new ShoppingCarAdapter(cart, AppState.cartGoodsList,
                new ArrayList<>(), new Handler(Looper.getMainLooper()));

        // a tapped twice and b once, before any answer came back
        ShoppingCarDeleteCallback[] deletes = {delete(adapter, 0), delete(adapter, 0), delete(adapter, 1)};
        // onSuccess runs only after all three callbacks exist. Removing purely by position would
        // delete a, then b, then d, leaving only c. The expected c and d mean each delete removes
        // the item it was made for, and the repeated delete of a removes nothing more.
        for (ShoppingCarDeleteCallback delete : deletes) {
            delete.onSuccess();
        }

        assertEquals(2, AppState.cartGoodsList.size());
        assertEquals("c", AppState.cartGoodsList.get(0).get("id"));
        assertEquals("d", AppState.cartGoodsList.get(1).get("id"));
        // Keys are row indexes as strings. c moves from "2" to "0" and stays checked, and d moves
        // from "3" to "1" and stays unchecked. Only c's selection survives, rekeyed as "0" to "0".
        Map<String, Boolean> checked = new HashMap<>();
        checked.put("0", true);
        checked.put("1", false);
        assertEquals(checked, AppState.cartChecked);
        assertEquals(Map.of("0", "0"), AppState.selectedCartItems);
    }

    /**
     * Builds one delete the way a row's tap supplies it: a CheckBox in the adapter's context,
     * tagged with the row position. That position and box are passed to both the
     * ShoppingCarDeleteListener and the callback.
     */
    private static ShoppingCarDeleteCallback delete(ShoppingCarAdapter adapter, int position) {
        CheckBox box = new CheckBox(adapter.context);
        box.setTag(position);
        return new ShoppingCarDeleteCallback(new ShoppingCarDeleteListener(adapter, position, box), position, box);
    }
}
