/*
 * Checks that AfterServiceActivity fills its after-sale text views from AppState.storeInfo when it
 * is created. The first test fills the map from the server's SERVICE answer through ServiceTask.
 * The second builds the map by hand and checks that an empty or missing value shows
 * after_service_none instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.task.ServiceTask;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** After-sale service: the SERVICE answer kept by ServiceTask, shown by AfterServiceActivity. */
@RunWith(RobolectricTestRunner.class)
public class AfterServiceActivityTest {

    @Before
    public void setUp() {
        ServerSupport.server();
        // ServiceTask stores its map only when storeInfo is null, so the map must start empty for
        // the SERVICE answer to be kept.
        AppState.storeInfo = null;
    }

    private static String text(AfterServiceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopsAfterSaleValuesFromTheServiceAnswer() {
        // Builds the SERVICE request by hand: the request name plus a param map holding
        // AppConfig.uid, serialized with JsonUtil.
        HashMap<String, Object> request = new HashMap<>();
        request.put("request", "SERVICE");
        request.put("param", new HashMap<>(java.util.Map.of("uid", AppConfig.uid)));
        ServerSupport.Result result = new ServerSupport.Result();
        new ServiceTask("", RuntimeEnvironment.getApplication(), JsonUtil.toJson(request)).execute(result);
        // The activity reads storeInfo while it is created, with no wait afterwards, so the answer
        // must be stored before the activity is built.
        result.await();

        AfterServiceActivity activity = Robolectric.buildActivity(AfterServiceActivity.class).setup().get();

        assertEquals("杭州市西湖区文三路 100 号售后中心", text(activity, R.id.after_the_address));
        assertEquals("王师傅", text(activity, R.id.after_the_contact));
        assertEquals("七天无理由退换，一年内免费保修", text(activity, R.id.after_the_detailed));
        assertEquals("保修期内免费，保修期外只收配件费", text(activity, R.id.after_the_accessories));
        assertEquals("0571-00000000", text(activity, R.id.after_the_phone));
    }

    @Test
    public void emptyValuesKeepTheLayoutsText() {
        // sale_address is present but empty, saleman is set, and no phone key exists at all.
        AppState.storeInfo = new LinkedTreeMap<>();
        AppState.storeInfo.put("sale_address", "");
        AppState.storeInfo.put("saleman", "李师傅");

        AfterServiceActivity activity = Robolectric.buildActivity(AfterServiceActivity.class).setup().get();

        String none = activity.getString(R.string.after_service_none);
        // The empty address and the missing phone both show after_service_none, while the set
        // contact shows its value.
        assertEquals(none, text(activity, R.id.after_the_address));
        assertEquals("李师傅", text(activity, R.id.after_the_contact));
        assertEquals(none, text(activity, R.id.after_the_phone));
    }
}
