/*
 * Runs three tasks against the test server through BaseHttpTask. ServiceTask stores the shop
 * service map in AppState.storeInfo only when none is stored yet. StoreInfoTask reads the shop
 * header into its result. LoginTask leaves AppState.userInfo null for an unknown account. Each
 * task is run with execute on a ServerSupport.Result that the test awaits.
 */
package com.mx.talbetia.lord.task;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.ServerSupport.Result;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.config.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's tasks, run through BaseHttpTask against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTasksTest {

    @Before
    public void setUp() {
        // storeInfo and userInfo are static, and the assertions depend on them starting empty.
        ServerSupport.server();
        AppState.storeInfo = null;
        AppState.userInfo = null;
    }

    @Test
    public void serviceTaskKeepsTheShopServiceMapOnce() {
        Result result = new Result();
        new ServiceTask("", RuntimeEnvironment.getApplication(), ServerSupport.request("SERVICE")).execute(result);
        assertTrue(result.await().success);
        assertEquals("400-000-0000", AppState.storeInfo.get("phone"));

        // The stored map is changed by hand. If the second SERVICE run replaced the map, phone
        // would read the server's value again instead of "kept".
        AppState.storeInfo.put("phone", "kept");
        new ServiceTask("", RuntimeEnvironment.getApplication(), ServerSupport.request("SERVICE")).execute(result = new Result());
        // This run's success is not asserted; only the unchanged map matters here.
        result.await();
        assertEquals("kept", AppState.storeInfo.get("phone"));
    }

    @Test
    public void storeInfoTaskReadsTheShopHeader() {
        StoreInfoTask task = new StoreInfoTask("", RuntimeEnvironment.getApplication(), null, ServerSupport.request("SHOP"));
        Result result = new Result();
        task.execute(result);
        assertTrue(result.await().success);
        assertEquals(1000, task.resultCode);
        assertEquals("乐购小铺", task.result.get("app_name"));
    }

    @Test
    public void loginTaskRefusesAnUnknownAccount() {
        LoginTask task = new LoginTask("", RuntimeEnvironment.getApplication(), null,
                ServerSupport.request("ULOGIN", "phone", "13900000000", "pwd", PasswordEncoder.encode("secret1")));
        Result result = new Result();
        task.execute(result);
        // The run itself succeeds; the refusal shows only in resultCode 1001 and in userInfo
        // staying null.
        assertTrue(result.await().success);
        assertEquals(1001, task.resultCode);
        assertNull(AppState.userInfo);
    }
}
