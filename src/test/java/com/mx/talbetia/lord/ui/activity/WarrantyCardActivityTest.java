/*
 * Exercises WarrantyCardActivity under Robolectric against the server from ServerSupport, with a
 * fresh login before each test. The first test places an order with Shopper.order("2") so the
 * account has one card. It then opens the page, waits for the adapter and checks the card row's
 * records toggle: the button shows the header and the record rows, the header hides them, and
 * reopening does not add the rows again. It also checks that a record added on the server after
 * loading appears only on a newly opened page. The second test checks that an account without
 * cards shows only the empty view, with no toast and no failure hint.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Warranty cards (UWARRANTY) and their repair records. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {

    @Before
    public void setUp() {
        ServerSupport.server();
        // AppState.userInfo is a static field that outlives each test in the same JVM, so it is
        // cleared before login() to keep an earlier test's user from carrying over.
        AppState.userInfo = null;
        ServerSupport.login();
    }

    private static WarrantyCardActivity open() {
        Intent intent = new Intent().putExtra("from", "myactivity");
        // setup() runs the activity through create, start and resume, but the cards arrive later,
        // so callers must wait before reading adapter or warrantyData.
        return Robolectric.buildActivity(WarrantyCardActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCardsAndTogglesTheirRecords() {
        Shopper.order("2");
        WarrantyCardActivity activity = open();
        ServerSupport.await(() -> activity.adapter != null);
        String cardId = (String) activity.warrantyData.get(0).get("id");
        // The record is added only after this page has loaded, so this page must still list just
        // the purchase record; the second page opened below must show both.
        ServerSupport.server().addWarrantyRecord(cardId, "更换屏幕");
        assertEquals(View.VISIBLE, activity.cardListView.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(1, activity.adapter.getCount());

        // A null convertView makes the adapter inflate a fresh row, as a ListView does for its
        // first row, so the row's own views can be clicked directly.
        View card = activity.adapter.getView(0, null, activity.cardListView);
        assertTrue(((TextView) card.findViewById(R.id.warranty_period)).getText().toString().contains("12个月"));
        TextView button = card.findViewById(R.id.records_warranty_btn);
        LinearLayout header = card.findViewById(R.id.records_warranty_header);
        LinearLayout records = card.findViewById(R.id.records_warranty_container);

        button.performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(activity.getString(R.string.records_warranty2), button.getText().toString());
        assertEquals(1, records.getChildCount());
        assertEquals("购买登记，保修 12 个月",
                ((TextView) records.getChildAt(0).findViewById(R.id.record_warranty_describe)).getText().toString());

        header.performClick();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(activity.getString(R.string.records_warranty), button.getText().toString());

        // reopened: the same rows, not added twice
        button.performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(1, records.getChildCount());

        // a record entered later shows when the page is opened again
        WarrantyCardActivity again = open();
        ServerSupport.await(() -> again.adapter != null);
        View card2 = again.adapter.getView(0, null, again.cardListView);
        card2.findViewById(R.id.records_warranty_btn).performClick();
        LinearLayout records2 = card2.findViewById(R.id.records_warranty_container);
        // Rows keep the server's order: the purchase record stays at index 0 and the later record
        // follows at index 1.
        assertEquals(2, records2.getChildCount());
        assertEquals("更换屏幕",
                ((TextView) records2.getChildAt(1).findViewById(R.id.record_warranty_describe)).getText().toString());
    }

    @Test
    public void anAccountWithoutCardsKeepsTheListHidden() {
        WarrantyCardActivity activity = open();
        // Waiting on both conditions keeps the checks below from running before the empty list has
        // actually been shown.
        ServerSupport.await(() -> activity.warrantyData != null && activity.emptyView.getVisibility() == View.VISIBLE);

        assertTrue(activity.warrantyData.isEmpty());
        assertEquals(View.GONE, activity.cardListView.getVisibility());
        // Robolectric resets toasts between tests, so null here means this page showed no toast at
        // all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // no rows is not a failed load: no 请求失败 hint
        assertNull(activity.findViewById(R.id.warranty_card).findViewWithTag("load_failure_hint"));
    }
}
