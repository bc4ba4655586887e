/*
 * Tests the goods detail screen, and the screens it opens, with Robolectric against a local
 * server. setUp starts the server and grants phone-state permissions. It also clears AppState's
 * user, store, goods, picture and spec fields, so no test sees another test's data. Static helpers
 * open a detail by goods id and wait for its name, and start a follow-on activity only after
 * checking the intent targets it. Others open the spec popup and pick a spec, or build
 * multi-pointer MotionEvents for gesture tests. Most tests tap a control, then check the toast,
 * dialog or next started intent that the activity produced.
 */
package com.mx.talbetia.lord.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.common.util.photoViewUtil.PhotoView;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail (jobs C1-C10, C23, A15, D31) against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Before
    public void setUp() {
        ServerSupport.server();
        // The permissions are granted before any activity is built, so the screen's permission
        // checks pass during these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        // userInfo set to null means nobody is logged in. Tests that need a user call
        // ServerSupport.login themselves.
        AppState.userInfo = null;
        AppState.storeInfo = null;
        AppState.goodsInfo = null;
        AppState.pictureList = null;
        AppState.selectedSpec = null;
    }

    static GoodsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", id).putExtra("pid", "");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The name is the first thing set from the server reply, so a non-empty name marks the
        // detail as loaded.
        ServerSupport.await(() -> activity.goodsNameView.getText().length() > 0);
        return activity;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent's target is checked first, so a test cannot build a screen the activity never
        // asked for.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static PopupWindow openSpecs(GoodsDetailActivity a) {
        a.shopAttributesView.performClick();
        // Tapping the attributes text shows the spec popup. The shadow's latest popup is the one
        // just shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the spec in the popup and waits until the detail is reloaded for it. */
    static void pickSpec(GoodsDetailActivity a, PopupWindow popup, String specId, String value) {
        ViewGroup flow = popup.getContentView().findViewById(R.id.id_flowlayout);
        // Every checkbox whose text matches is clicked. Values are expected to be unique within
        // the popup.
        for (int i = 0; i < flow.getChildCount(); i++) {
            CheckBox box = flow.getChildAt(i).findViewById(R.id.single_select_chk);
            if (box.getText().toString().equals(value)) {
                box.performClick();
            }
        }
        // The wait needs both the new productId and non-empty goodsInfo, because the reload for
        // the spec ends by replacing the goods data.
        ServerSupport.await(() -> specId.equals(a.productId) && AppState.goodsInfo.size() > 0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodsFromTheServer() {
        // The address view is filled from storeInfo, so storeInfo has to be set before the screen
        // opens.
        AppState.storeInfo = new LinkedTreeMap<>();
        AppState.storeInfo.put("address", "杭州市西湖区文三路 100 号");
        GoodsDetailActivity a = open("1");
        assertEquals("智能手机 X1", a.goodsNameView.getText().toString());
        assertEquals("￥1799.00", a.priceView.getText().toString());
        assertEquals("原价：￥1999.00", a.originalPriceView.getText().toString());
        assertEquals("20", a.amountView.getText().toString());
        assertEquals("35", a.salesView.getText().toString());
        assertEquals("已选属性：黑色 64G", a.shopAttributesView.getText().toString());
        assertEquals("杭州市西湖区文三路 100 号", a.shopAddressView.getText().toString());
        assertEquals(View.VISIBLE, a.warrantyLayout.getVisibility());
        // The goods have three pictures, which give three pager pages and three indicator
        // children.
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
    }

    @Test
    public void embedsTheGraphicDetailPage() throws Exception {
        GoodsDetailActivity a = open("2");
        // The page URL is getDirUrl, then uid, then "/id/" and the goods id. The test also fetches
        // it from the server to check the text it serves.
        String url = ServerUrls.getDirUrl + AppConfig.uid + "/id/2";
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.gd_webView)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("按键大，操作简单。"));
        }
    }

    @Test
    public void graphicDetailScreenLoadsThePageAndGoesBack() {
        GoodsDetailActivity a = open("2");
        a.findViewById(R.id.graphic_details).performClick();
        HtmlGraphicDetailsActivity page = start(HtmlGraphicDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("图文详情", text(page.getWindow().getDecorView(), R.id.title_name));
        assertEquals(ServerUrls.getDirUrl + AppConfig.uid + "/id/2",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // A volume key is passed to onKeyDown, which must not close the page.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(page.isFinishing()); // only Back leaves the page
        page.findViewById(R.id.left_return_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void draggingPastTheLastPictureOpensTheGraphicDetailOncePerDrag() {
        GoodsDetailActivity a = open("1");
        // A PageChangeListener is created directly, so scroll callbacks can be fed without a real
        // pager gesture.
        GoodsDetailActivity.PageChangeListener listener = a.new PageChangeListener();
        // The last page (index 2) is reached without any drag, which must open nothing.
        listener.onPageScrolled(2, 0f, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        listener.onPageScrolled(1, 0.5f, 10);
        assertNull(shadowOf(a).getNextStartedActivity());
        // While a drag is under way, reaching the last page again opens the graphic detail for
        // goods 1. Across these two calls it opens exactly once.
        listener.onPageScrolled(2, 0f, 0);
        listener.onPageScrolled(2, 0f, 5);
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A new drag resets the once-per-drag guard, so the last page can open the detail again.
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        listener.onPageScrolled(2, 0f, 8);
        assertEquals(HtmlGraphicDetailsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static MotionEvent touch(int action, float... xy) {
        // Takes x,y pairs, one pair per pointer, and gives the pointers ids 0, 1 and so on in the
        // order given.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The MotionEvent has zero down and event times, no meta or button state, a precision of
        // 1, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void galleryOpensFromAPictureAndZooms() {
        GoodsDetailActivity a = open("1");
        // A tap on the first picture page starts the gallery with the same picture list.
        a.pagerAdapter.pages.get(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AppState.pictureList, intent.getStringArrayListExtra("pictureList"));
        ImagePagerActivity gallery = start(ImagePagerActivity.class, intent);
        ViewPager pager = gallery.findViewById(R.id.viewpager2);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) gallery.findViewById(R.id.viewGroup_lay)).getChildCount());

        PhotoView photo = (PhotoView) pager.getChildAt(0);
        // A laid-out 400 × 400 frame gives the gestures an area to act on.
        photo.layout(0, 0, 400, 400);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 200));
        // Pointer index 1 is packed into the action bits, which makes this a second finger going
        // down.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
        // The fingers start 100 px apart at x 150 and 250. Each step moves each finger 20 px
        // outward, so after five steps they sit at 50 and 350, 300 px apart. That is three times
        // the spread, so the scale must pass 1.5.
        for (int step = 1; step <= 5; step++) {
            photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150 - 20 * step, 200, 250 + 20 * step, 200));
        }
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 350, 200));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 200));
        assertTrue(photo.getScaleX() > 1.5f);

        // A one-finger drag of 60 px to the right on the zoomed photo must pan it right.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 100));
        assertTrue(photo.getTranslationX() > 0);

        gallery.findViewById(R.id.left_return_btn).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pickingASpecShowsItsPriceAndStockAndReloadsTheGoods() {
        GoodsDetailActivity a = open("1");
        PopupWindow popup = openSpecs(a);
        assertTrue(popup.isShowing());
        pickSpec(a, popup, "102", "白色 128G");
        // The popup shows the spec price with no decimals, while the detail view below shows it
        // with two.
        assertEquals("￥2299", text(popup.getContentView(), R.id.price));
        assertEquals("15", text(popup.getContentView(), R.id.detail_amount));
        assertEquals("已选属性：白色 128G", text(popup.getContentView(), R.id.stye_describe));
        assertEquals("102", AppState.selectedSpec);
        assertEquals("￥2099.00", a.priceView.getText().toString());
        assertEquals("15", a.amountView.getText().toString());

        popup.getContentView().findViewById(R.id.btn_determine).performClick();
        assertFalse(popup.isShowing());
        // a tap above the panel closes the popup too
        popup = openSpecs(a);
        // An ACTION_UP at y = -1 lands above the popup content, which also dismisses the popup.
        popup.getContentView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, -1));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aGuestIsSentToLoginBeforeAFavourite() throws Exception {
        GoodsDetailActivity a = open("2");
        // setUp leaves no user, so the favourite tap goes to LoginActivity first.
        a.findViewById(R.id.collection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ServerSupport.login();
        a.findViewById(R.id.collection).performClick();
        // The favourite request answers asynchronously, so the test waits for the toast.
        ServerSupport.await(() -> "已加入收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addToCartChecksPriceThenStockThenLogin() throws Exception {
        GoodsDetailActivity a = open("3");
        // With salePrice forced to 0 the price check fails first. A toast shows and nothing is
        // started.
        a.salePrice = 0;
        a.addToCartLayout.performClick();
        assertEquals(a.getString(R.string.canot_add_to_cart), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Spec 302 has a stock of 0, so the stock check refuses the tap with an out-of-stock
        // toast.
        pickSpec(a, openSpecs(a), "302", "黑色");
        assertEquals("0", a.amountView.getText().toString());
        a.addToCartLayout.performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Spec 301 is in stock, which leaves only the login check. The login intent carries from
        // "goodsDetail".
        pickSpec(a, openSpecs(a), "301", "白色");
        a.addToCartLayout.performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("goodsDetail", login.getStringExtra("from"));
    }

    @Test
    public void addToCartShowsTheCartDialog() throws Exception {
        ServerSupport.login();
        GoodsDetailActivity a = open("2");
        a.addToCartLayout.performClick();
        // The cart dialog appears only after the server replies. The main looper is idled after
        // the positive tap so the posted navigation to the cart runs.
        ServerSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已加入购物车", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyNeedsAChosenSpecAndStockThenGoesToCheckout() throws Exception {
        ServerSupport.login();
        GoodsDetailActivity a = open("3");
        // Before any spec is picked, the test expects this tap to start LoginActivity, not
        // checkout, even though a user is logged in.
        a.buyLayout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        pickSpec(a, openSpecs(a), "302", "黑色");
        a.buyLayout.performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        pickSpec(a, openSpecs(a), "301", "白色");
        a.buyLayout.performClick();
        // Checkout is opened with from "1" and the goods id, goodsInfo keeps the loaded goods, and
        // the detail screen finishes.
        Intent checkout = shadowOf(a).getNextStartedActivity();
        assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("1", checkout.getStringExtra("from"));
        assertEquals("3", checkout.getStringExtra("id"));
        assertEquals("蓝牙耳机", AppState.goodsInfo.get("name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactOffersToCallTheShop() {
        PreferenceUtil.getInstance().getEditor().putString("phone", "400-000-0000").commit();
        AppState.storeInfo = new LinkedTreeMap<>();
        AppState.storeInfo.put("address", "杭州市西湖区文三路 100 号");
        GoodsDetailActivity a = open("2");
        a.findViewById(R.id.kefu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message is the shop phone from preferences, a newline, then the store
        // address.
        assertEquals("400-000-0000\n杭州市西湖区文三路 100 号", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The positive button opens the dialler with a tel: URI for the same phone. It dials
        // nothing itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void shareHandsNamePriceAndLinkToTheChooser() {
        GoodsDetailActivity a = open("2");
        a.findViewById(R.id.right_share_btn).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the name label, a full-width colon and the goods name.
        // Fields are separated by "--" and include the price and the first picture, and the text
        // ends with twoCodeUrl followed by uid.
        assertTrue(text, text.startsWith(a.getString(R.string.trade_name) + "：老人手机--"));
        assertTrue(text, text.contains("299--"));
        assertTrue(text, text.contains(AppState.pictureList.get(0)));
        assertTrue(text, text.endsWith(ServerUrls.twoCodeUrl + AppConfig.uid));
    }

    @Test
    public void aHomeStripItemOpensItsDetail() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-item strip whose only entry has id "5". The listener is given a null first
        // argument and position 0.
        ArrayList<LinkedTreeMap<String, String>> strip = new ArrayList<>();
        strip.add(new LinkedTreeMap<>());
        strip.get(0).put("id", "5");
        View item = new View(home);
        new GoodsClickListener(null, strip, 0, item, home).onClick(item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("id"));
        // The intent sends an empty pid, so the detail falls back to the default spec.
        assertEquals("", intent.getStringExtra("pid"));
    }
}
