/*
 * A Robolectric test of AddToCartListener on a CollectionAdapter with two favourites. The points
 * row must be refused with a toast and no dialog, while the priced row goes to the server and ends
 * in a confirmation dialog. Confirming must finish the activity held in
 * AppState.collectionActivity and start ShoppingCartActivity.
 */
package com.mx.talbetia.lord.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.CartTestSupport;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a favourite to the cart (AddToCartListener, UCA). */
@RunWith(RobolectricTestRunner.class)
public class AddToCartListenerTest {

    @Before
    public void setUp() {
        // Makes sure the server is running and clears the cart fields in AppState before each
        // test.
        CartTestSupport.reset();
    }

    /**
     * One favourites row as the adapter reads it, with every value a string and pid always empty.
     */
    private static LinkedTreeMap<String, String> favourite(String gid, String jifen, String price, String balance) {
        LinkedTreeMap<String, String> row = new LinkedTreeMap<>();
        row.put("gid", gid);
        row.put("pid", "");
        row.put("jifen", jifen);
        row.put("price", price);
        row.put("balance", balance);
        return row;
    }

    @Test
    public void onlyBuyableFavouritesAreAddedAndConfirmOpensTheCart() throws Exception {
        CartTestSupport.login();
        // A bare Activity serves as the favourites screen; storing it in
        // AppState.collectionActivity lets the test check it finishes after confirmation.
        Activity favourites = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.collectionActivity = favourites;
        ArrayList<LinkedTreeMap<String, String>> items = new ArrayList<>();
        items.add(favourite("11", "1", "0", "0"));
        items.add(favourite("2", "0", "299", "3"));
        CollectionAdapter adapter = new CollectionAdapter(favourites, items);
        Button button = new Button(favourites);

        // a points item without a points price cannot be bought
        new AddToCartListener(adapter, button, 0).onClick(button);
        // The refusal happens within onClick, so the toast can be checked at once, with no dialog
        // created.
        assertEquals("积分商品不能加入购物车", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        new AddToCartListener(adapter, button, 1).onClick(button);
        // The second click waits on a server round trip, so the test drives the looper until the
        // dialog appears.
        ServerSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button text identifies this as the stay-or-go dialog shown after a
        // successful add.
        assertEquals("留在本页", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so finish and the cart start have happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(favourites.isFinishing());
        // The cart start is recorded on the favourites activity's shadow, since that activity
        // started it.
        Intent started = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), started.getComponent().getClassName());
    }
}
