/*
 * Drives four screens against the test server. TypeActivity shows the children of the category at
 * a given position. BrandActivity shows the stored shop service map. EventActivity loads an event
 * with its goods, a contact dialog, sharing and goods detail. HtmlActivity keeps links inside its
 * WebView and steps back through history before finishing. loadStoreInfo runs SERVICE first for
 * the screens that read AppState.storeInfo, and assertOpensCategory checks the intent that opens a
 * category's goods list.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.ServerSupport.Result;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.GoodsMoreListTask;
import com.mx.talbetia.lord.task.ServiceTask;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category screen, the brand page, an event with its goods and the web page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBrandEventScreenTest {

    @Before
    public void setUp() {
        ServerSupport.server();
        // These static fields are read by the screens, so each test starts them at null.
        AppState.categoryList = null;
        AppState.storeInfo = null;
        AppState.country = null;
    }

    /** The shop's service map, as the home screen loads it (SERVICE). */
    static void loadStoreInfo() {
        Result result = new Result();
        new ServiceTask("", RuntimeEnvironment.getApplication(), ServerSupport.request("SERVICE")).execute(result);
        assertTrue(result.await().success);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A default of -1 makes a missing from extra fail against the expected 0.
     */
    static void assertOpensCategory(Intent intent, String name, String cid) {
        assertEquals(CommonGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        assertEquals(cid, intent.getStringExtra("cid"));
        assertEquals(0, intent.getIntExtra("from", -1));
    }

    @Test
    public void categoryScreenShowsTheChosenCategorysChildrenAndOpensTheirGoods() {
        // the side menu's category tree (CLIST), as the menu loads it
        Result result = new Result();
        // CLIST with id 0 stores the three top categories in AppState.categoryList, which
        // TypeActivity then reads.
        new GoodsMoreListTask("", RuntimeEnvironment.getApplication(), null, ServerSupport.request("CLIST", "id", "0")).execute(result);
        assertTrue(result.await().success);
        assertEquals(3, AppState.categoryList.size());

        // Position 1 opens the screen on the second top category.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class).putExtra("position", 1);
        TypeActivity activity = Robolectric.buildActivity(TypeActivity.class, start).setup().get();
        // The top list shows all three categories, and the child list shows the two children of
        // category 1, starting with 厨具.
        assertEquals(3, activity.categoryListView.getAdapter().getCount());
        assertEquals("厨具", activity.subCategories.get(0).get("name"));
        assertEquals(2, activity.subCategoryListView.getAdapter().getCount());
        // Opening the screen starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A tap on the second child opens its goods list, named 灯具 with cid 22.
        shadowOf(activity.subCategoryListView).performItemClick(1);
        assertOpensCategory(shadowOf(activity).getNextStartedActivity(), "灯具", "22");

        // Switching to category 2 refills the same subCategories list in place rather than
        // replacing it, which assertSame checks.
        Object shown = activity.subCategories;
        shadowOf(activity.categoryListView).performItemClick(2);
        assertSame(shown, activity.subCategories);
        assertEquals("零食", activity.subCategories.get(0).get("name"));
        assertEquals(2, activity.subCategoryListView.getAdapter().getCount());
        // Switching categories only refills the child list and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void brandPageShowsTheShopServiceInfo() {
        loadStoreInfo();
        // country is set before the screen opens; with TW the header's background is pin_pai2.
        AppState.country = "TW";
        BrandActivity activity = Robolectric.buildActivity(BrandActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("乐购小铺品牌故事", text(root, R.id.service_title));
        assertEquals("2015-06-01 09:00:00", text(root, R.id.service_time));
        assertEquals(activity.getString(R.string.services), text(root, R.id.the_title));
        // getCreatedFromResId shows which drawable resource backs the view's background.
        assertEquals(R.drawable.pin_pai2,
                shadowOf(activity.findViewById(R.id.home_after).getBackground()).getCreatedFromResId());

        // The return button finishes the screen.
        activity.findViewById(R.id.left_return_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventShowsItsInfoAndGoodsWithContactShareAndGoodsDetail() {
        loadStoreInfo();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("id", "1");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, start).setup().get();
        // The event and its goods load asynchronously, so the test waits for the adapter.
        ServerSupport.await(() -> activity.adapter != null);

        assertEquals("春季数码节", activity.eventTitle.getText().toString());
        assertEquals("2024-03-01 10:00:00", activity.eventTime.getText().toString());
        // trim drops whitespace around the content before comparing.
        assertEquals("手机、耳机限时特价。", activity.eventContent.getText().toString().trim());
        assertEquals(View.VISIBLE, activity.eventGoodsTitle.getVisibility());
        assertEquals(3, activity.adapter.getCount());
        // shareUrl is twoCodeUrl followed by the uid, and shareContent names a .png image.
        assertEquals(ServerUrls.twoCodeUrl + AppConfig.uid, activity.shareUrl);
        assertTrue(activity.shareContent.endsWith(".png"));

        // The contact button opens a dialog whose message includes the stored shop address.
        activity.findViewById(R.id.kefu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(AppState.storeInfo.get("address")));
        // The share click is only run; nothing is asserted after it.
        activity.findViewById(R.id.share).performClick();

        ListView list = activity.eventGoodsList;
        View row = activity.adapter.getView(0, null, list);
        assertEquals("智能手机 X1", text(row, R.id.name));
        // The price shows the currency symbol followed by the number.
        assertEquals(activity.getString(R.string.currency_symbol) + "1799", text(row, R.id.price));
        row.findViewById(R.id.item_lay).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A goods row opens detail with id 1 and an empty pid.
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("", detail.getStringExtra("pid"));
    }

    @Test
    public void webPageKeepsLinksInsideAndBackWalksItsHistory() {
        // The page URL is getDirUrl, then the uid, then /id/1; the link below differs only in the
        // id.
        String page = ServerUrls.getDirUrl + AppConfig.uid + "/id/1";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("addressUrl", page);
        HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class, start).setup().get();
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        String link = ServerUrls.getDirUrl + AppConfig.uid + "/id/2";
        // shouldOverrideUrlLoading returns true and loads the link in the same WebView instead of
        // leaving the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // the two pages as the WebView's history records them
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(link);
        // only Back leaves the page
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // A volume key is not handled as a way to leave the page.
        assertFalse(activity.isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, the first Back goes back once inside the WebView and is
        // consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second Back finishes the activity instead of going back again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
