/*
 * Opens the home screen through the HomeScreens helpers and switches to the personal page, as a
 * guest and after ServerSupport.login(). personalPage stores a "JF" preference before starting
 * home. With "1000" a logged-in shopper sees the points section, while "0" hides it. opened()
 * clicks a view on the personal page and returns HomeScreens.opened's text for what it started.
 * That text is compared as the started activity's simple name, in some cases followed by one more
 * word.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.mx.talbetia.lord.ui.activity.HomeScreens.idle;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.nextStarted;
import static com.mx.talbetia.lord.ui.activity.HomeScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The personal page (page 4) of the home screen, for a guest and for a logged-in shopper. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    @Before
    public void setUp() {
        HomeScreens.freshRun();
    }

    static HomeActivity personalPage(String jf) {
        // Committed before start, so the home screen reads the value when it is created.
        PreferenceUtil.getInstance().getEditor().putString("JF", jf).commit();
        HomeActivity home = start("no_adver");
        home.findViewById(R.id.home_personal_center).performClick();
        idle(100);
        return home;
    }

    static String opened(HomeActivity home, int id) {
        // The personal page is found through its head image view, and the clicked view is looked
        // up inside it.
        return HomeScreens.opened(home, HomeScreens.page(home, R.id.mycenter_head_image).findViewById(id));
    }

    @Test
    public void guestSeesTheTouristAndIsSentToLogIn() {
        HomeActivity home = personalPage("1000");
        assertEquals("游客", home.accountNumText.getText().toString());
        assertEquals("登录", home.personalEditText.getText().toString());
        assertEquals(View.GONE, home.membersText.getVisibility());
        assertEquals(View.GONE, home.integralDetailsLayout.getVisibility());
        assertEquals("LoginActivity", opened(home, R.id.editor_btn));
        assertEquals("LoginActivity", opened(home, R.id.mall_mycenter_head_address_lay));
        // The head image's text carries an extra "home", unlike the edit button's, although both
        // lead to LoginActivity.
        assertEquals("LoginActivity home", opened(home, R.id.mycenter_head_image));
        assertEquals("MessageBoxActivity", opened(home, R.id.my_message_box));
        assertEquals("AboutOurActivity", opened(home, R.id.my_about_us));
    }

    @Test
    public void shopperSeesTheAccountAndPointsAndOpensTheRows() throws Exception {
        ServerSupport.login();
        // the registration points, credited by the account part's push (posted raw here)
        ServerSupport.post(ServerUrls.userUrl, ServerSupport.request("REPUSH", "token", AppState.userInfo.get("token")));
        HomeActivity home = personalPage("1000");
        String phone = PreferenceUtil.getInstance().getPreferences().getString("phone_account", "");
        // The account shown is the phone that login stored under phone_account.
        assertEquals(phone, home.accountNumText.getText().toString());
        assertEquals("设置", home.personalEditText.getText().toString());
        assertEquals(View.VISIBLE, home.integralDetailsLayout.getVisibility());
        // Points arrive after the page shows, so the wait runs until the text is no longer empty.
        ServerSupport.await(() -> home.integralAllText.getText().length() != 0);
        // The points value and its label are separated by a tab.
        assertEquals("100\t积分", home.integralAllText.getText().toString());
        assertEquals("AddressActivity", opened(home, R.id.mall_mycenter_head_address_lay));
        assertEquals("MyOrderActivity", opened(home, R.id.my_order));
        assertEquals("WarrantyCardActivity myactivity", opened(home, R.id.my_warranty_card));
        assertEquals("IntegralDetailsActivity", opened(home, R.id.Integral_details));

        // the head picture: take a photo or pick one from the album
        home.headImage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改头像...", shadowOf(dialog).getTitle().toString());
        // The dialog's negative button is the camera choice, as the extra checked below shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        Intent camera = nextStarted(home);
        assertEquals(ShearPicturesActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("Camera", camera.getStringExtra("type"));
    }

    @Test
    public void settingsMenuChangesThePasswordOrLogsOut() throws Exception {
        ServerSupport.login();
        // With "0" the points section stays hidden even for a logged-in shopper.
        HomeActivity home = personalPage("0");
        assertEquals(View.GONE, home.integralDetailsLayout.getVisibility());

        HomeScreens.page(home, R.id.mycenter_head_image).findViewById(R.id.editor_btn).performClick();
        // The settings menu is a popup window, fetched as the latest one the application showed.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.change_password).performClick();
        assertEquals(ChangePassWordActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // The menu is opened again, because choosing change password closed the first one.
        HomeScreens.page(home, R.id.mycenter_head_image).findViewById(R.id.editor_btn).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.log_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录？", shadowOf(confirm).getMessage().toString());
        // Confirming clears userInfo, and after the idle the page shows the guest labels again.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNull(AppState.userInfo);
        assertEquals("游客", home.accountNumText.getText().toString());
        assertEquals("登录", home.personalEditText.getText().toString());
        assertEquals(View.GONE, home.membersText.getVisibility());
    }
}
