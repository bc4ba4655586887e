package com.mx.talbetia.lord.task;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.ServerSupport.Result;
import com.mx.talbetia.lord.config.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mx.talbetia.lord.ServerSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paging of the attribute goods list (GATTR) and of the home event list (ACTIVITY). */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndEventPagingTest {

    @Before
    public void setUp() {
        ServerSupport.server();
        AppState.thirdPageGoods = null;
        AppState.eventList = null;
    }

    static ThirdPageGoodsResult attrPage(String id, String action) {
        ThirdPageGoodsResult task = new ThirdPageGoodsResult(null, RuntimeEnvironment.getApplication(), null,
                request("GATTR", "attr", "3", "id", id, "action", action));
        Result result = new Result();
        task.execute(result);
        assertTrue(result.await().success);
        return task;
    }

    @Test
    public void attributePagesAppendOnceAndEndWithNoMore() {
        assertEquals(1000, attrPage("0", "").resultCode);
        assertEquals(4, AppState.thirdPageGoods.size());

        // a page that ends with the stored last goods is not appended again
        assertEquals(1000, attrPage("0", "").resultCode);
        assertEquals(4, AppState.thirdPageGoods.size());

        assertEquals(1001, attrPage("2", "DOWN").resultCode);
        assertEquals(4, AppState.thirdPageGoods.size());
    }

    @Test
    public void homeEventListLoadsItsFirstPageAndThenHasNoMore() {
        EventListTask first = new EventListTask("", RuntimeEnvironment.getApplication(), null,
                request("ACTIVITY", "id", "", "action", ""), false);
        Result result = new Result();
        first.execute(result);
        assertTrue(result.await().success);
        assertEquals(1000, first.resultCode);
        assertEquals(2, AppState.eventList.size());

        String lastId = AppState.eventList.get(1).get("id").toString();
        EventListTask more = new EventListTask("", RuntimeEnvironment.getApplication(), null,
                request("ACTIVITY", "id", lastId, "action", "DOWN"), false);
        more.execute(result = new Result());
        assertTrue(result.await().success);
        assertEquals(1001, more.resultCode);
        assertEquals(2, AppState.eventList.size());
    }
}
