/*
 * Tests adding to the cart from goods detail: an AddToCartTask for UCA whose result goes to a
 * CartAddCallback on the detail screen. A successful add raises the count saved under the
 * account's phone and shows a dialog. The dialog's positive button finishes the detail screen and
 * opens the cart. An add refused by the server shows a failure toast and leaves the count
 * unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.mx.talbetia.lord.CartTestSupport;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.AddToCartTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding to the cart from goods detail: the UCA task and CartAddCallback, as the detail screen sends them. */
@RunWith(RobolectricTestRunner.class)
public class CartAddCallbackTest {

    @Before
    public void setUp() {
        CartTestSupport.reset();
    }

    private static void addFromDetail(GoodsDetailActivity detail, String gid) {
        // The token comes from AppState.userInfo, so login must happen first; a null userInfo
        // makes this line throw.
        new AddToCartTask("", detail, null, ServerSupport.request("UCA", "gid", gid, "pid", "",
                "token", AppState.userInfo.get("token"))).execute(new CartAddCallback(detail));
    }

    @Test
    public void addingCountsForTheAccountAndConfirmOpensTheCart() throws Exception {
        // login returns the account's phone, which is the key the added count is saved under.
        String phone = CartTestSupport.login();
        // The detail activity is built without setup(), so it serves only as the context and as
        // the host for the callback.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class).get();

        addFromDetail(detail, "5");
        ServerSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, PreferenceUtil.getInstance().getPreferences().getInt(phone, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已加入购物车", shadowOf(dialog).getMessage().toString());
        assertEquals("继续购物", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's queued work before the test checks whether the
        // detail screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), started.getComponent().getClassName());

        // The cart is opened with the intent the dialog started. Its list loads asynchronously, so
        // the test waits for cartAdapter.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, started).setup().get();
        ServerSupport.await(() -> cart.cartAdapter != null);
        assertEquals("5", AppState.cartGoodsList.get(0).get("gid"));

        // unknown goods: refused by the stand-in
        addFromDetail(detail, "999");
        // The failure toast confirms that the request was refused, and the saved count stays at 1.
        ServerSupport.await(() -> "加入购物车失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PreferenceUtil.getInstance().getPreferences().getInt(phone, 0));
    }
}
