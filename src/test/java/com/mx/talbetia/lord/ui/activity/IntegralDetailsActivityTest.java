/*
 * Checks the points ledger that IntegralDetailsActivity shows for a logged-in user on the test
 * server. setUp clears userInfo and logs in again through ServerSupport. A test can create ledger
 * entries with server calls before building the screen, then waits until either the rows or the
 * empty layout appear. Rows read newest first, each with income, spending and running balance, and
 * "—" marks an empty side.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points details (CJFD) through IntegralDetailsActivity and IntegralDetailsRenderer. */
@RunWith(RobolectricTestRunner.class)
public class IntegralDetailsActivityTest {

    @Before
    public void setUp() {
        ServerSupport.server();
        AppState.userInfo = null;
        // userInfo is cleared first, so the login below sets up this test's account from scratch.
        ServerSupport.login();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLedgerNewestFirstWithTheTotalStressed() {
        // 100 registration points, then a points goods (50) is bought
        ServerSupport.post(ServerUrls.userUrl, ServerSupport.request("REPUSH"));
        Shopper.order("11");

        IntegralDetailsActivity activity = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.have_integral_details);
        // The ledger arrives asynchronously, so the test waits until both rows have been added.
        ServerSupport.await(() -> rows.getChildCount() == 2);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.integral_details_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_integral).getVisibility());
        // Row 0 is the newest entry, the spend: its balance is 100 − 50 = 50. Row 1 is the earlier
        // earning.
        View spent = rows.getChildAt(0), earned = rows.getChildAt(1);
        assertEquals("—", text(spent, R.id.income));
        assertEquals("50", text(spent, R.id.spending));
        assertEquals("50", text(spent, R.id.total_balance));
        assertEquals("100", text(earned, R.id.income));
        assertEquals("—", text(earned, R.id.spending));
        assertEquals("100", text(earned, R.id.total_balance));
        // the first row's balance (the current total) is set larger
        assertTrue(((TextView) spent.findViewById(R.id.total_balance)).getTextSize()
                > ((TextView) earned.findViewById(R.id.total_balance)).getTextSize());
    }

    @Test
    public void anAccountWithoutPointsSeesTheEmptyLayout() {
        IntegralDetailsActivity activity = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
        View empty = activity.findViewById(R.id.no_integral);
        // The empty layout is shown only after the answer arrives, so its visibility is awaited
        // instead of read at once.
        ServerSupport.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.have_integral_details).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.integral_details_title).getVisibility());
    }
}
