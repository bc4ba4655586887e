/*
 * Tests the address list and edit screens against the test server, starting each test logged in.
 * list() opens AddressActivity with string extras for from and id, and waits until the load
 * settles. editor() opens AddressEditActivity with an int from: 0 adds a new address and 1 edits
 * the address with the given id. Results are read back with the ShopperSupport helpers, which post
 * requests and return the latest toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.mx.store6068.R;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import static com.mx.talbetia.lord.ui.activity.ShopperSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Address list, pick, add, edit and delete, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        login();
    }

    private static AddressActivity list(String from, String id) {
        Intent intent = new Intent()
                .putExtra("from", from).putExtra("id", id);
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // Waits for either outcome of the load: a filled list sets adapter, and an empty one shows
        // emptyLayout.
        ServerSupport.await(() -> activity.adapter != null || activity.emptyLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static AddressEditActivity editor(int from, String id) {
        Intent intent = new Intent()
                .putExtra("from", from).putExtra("id", id);
        return Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsTheAddressesOrTheEmptyLayout() {
        // Before any address is added, the list shows the empty layout.
        assertEquals(View.VISIBLE, list(null, null).emptyLayout.getVisibility());

        addAddress("张三");
        AddressActivity activity = list(null, null);
        assertEquals(1, activity.adapter.getCount());
        View row = activity.adapter.getView(0, null, activity.addressList);
        // Without the "hascheckbox" id the row's checkbox is hidden, and the only address carries
        // the default tag.
        assertEquals(View.GONE, row.findViewById(R.id.check_box).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.default_tag).getVisibility());

        row.findViewById(R.id.edit_lay).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), started.getComponent().getClassName());
        // The edit area opens the editor in edit mode, with from set to 1.
        assertEquals(1, started.getIntExtra("from", 0));
    }

    @Test
    public void pickingAnAddressForCheckoutSetsTheSelectedAddressAndCloses() {
        addAddress("张三");
        String second = addAddress("李四");
        // from "0" with id "hascheckbox" opens the list for picking, with a checkbox on each row.
        AddressActivity activity = list("0", "hascheckbox");
        CheckBox box = activity.adapter.getView(1, null, activity.addressList).findViewById(R.id.check_box);
        assertFalse(box.isChecked());

        // One click both picks the address and closes the list. selectedAddress then holds the aid
        // and receiver of row 1, the second address added.
        box.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(second, AppState.selectedAddress.get("aid"));
        assertEquals("李四", AppState.selectedAddress.get("receiver"));
    }

    @Test
    public void addingRefusesEmptyFieldsOneToastAtATimeThenSaves() {
        AddressEditActivity activity = editor(0, null);
        assertEquals(View.GONE, activity.findViewById(R.id.right_delete_btn).getVisibility());
        View save = activity.findViewById(R.id.save);
        // Fields are checked in a fixed order: contact, then phone, where the seven digits of
        // 1380000 are refused, then address. Each save shows only the first failing field's toast.
        save.performClick();
        assertEquals(string(R.string.contact_canot_empty), toast());
        activity.nameInput.setText("王五");
        activity.phoneInput.setText("1380000");
        save.performClick();
        assertEquals(string(R.string.toast_reminder_colourful12), toast());
        activity.phoneInput.setText("13800001111");
        save.performClick();
        assertEquals(string(R.string.address_cannot_empty), toast());

        activity.addressInput.setText("文一路 8 号");
        save.performClick();
        // Saving answers asynchronously, so the test waits for the editor to finish before reading
        // the toast.
        ServerSupport.await(activity::isFinishing);
        assertEquals(string(R.string.save_success), toast());
        // The saved address is read back from the server's UAL list.
        List<Map<String, String>> saved = result(ServerUrls.shopUcUrl, "UAL");
        assertEquals("王五", saved.get(0).get("receiver"));
    }

    @Test
    public void editingLoadsTheAddressAndSavesTheChange() {
        String id = addAddress("张三");
        AddressEditActivity activity = editor(1, id);
        ServerSupport.await(() -> activity.nameInput.getText().length() > 0);
        assertEquals("张三", activity.nameInput.getText().toString());
        // The first address added comes back marked as the default.
        assertTrue(activity.defaultCheckBox.isChecked());

        activity.addressInput.setText("文二路 2 号");
        activity.findViewById(R.id.save).performClick();
        ServerSupport.await(activity::isFinishing);
        // The edited address is read back by id through UAI.
        Map<String, String> saved = result(ServerUrls.ucUrl, "UAI", "id", id);
        assertEquals("文二路 2 号", saved.get("address"));
    }

    @Test
    public void editingAnUnknownAddressShowsTheFailureToast() {
        editor(1, "999999");
        // The load of an unknown id fails asynchronously, so the test waits for the failure toast.
        ServerSupport.await(() -> string(R.string.failed_get_address).equals(toast()));
    }

    @Test
    public void deletingAfterConfirmationRemovesTheAddress() {
        String id = addAddress("张三");
        AddressEditActivity activity = editor(1, id);
        activity.findViewById(R.id.right_delete_btn).performClick();
        // The delete request is sent only after the confirmation dialog is accepted.
        confirmDialog();
        ServerSupport.await(activity::isFinishing);
        assertEquals(string(R.string.delete_success), toast());
        // UAL answers code 1001 once the only address is gone. Gson reads JSON numbers as Double,
        // hence 1001.0.
        assertEquals(1001.0, post(ServerUrls.shopUcUrl, "UAL").get("code"));
    }
}
