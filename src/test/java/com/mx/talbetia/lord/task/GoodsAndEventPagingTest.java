/*
 * Tests the paging rule shared by the list tasks. A first page fills a static AppState list and
 * ends with resultCode 1000. A later page with nothing new leaves the list unchanged and ends with
 * 1001. attrPage and pastEnd run one task, wait on a ServerSupport.Result and assert that the run
 * did not fail. stored seeds a list with a single item. The last test points seven task types at a
 * server whose page after the last one is empty, and expects each to end as no-more.
 */
package com.mx.talbetia.lord.task;

import android.app.Activity;
import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.ServerSupport.Result;
import com.mx.talbetia.lord.config.AppState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.mx.talbetia.lord.ServerSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paging of the attribute goods list (GATTR) and of the home event list (ACTIVITY). */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndEventPagingTest {

    @Before
    public void setUp() {
        // thirdPageGoods and eventList are static and the tests assert their sizes, so each test
        // starts them at null.
        ServerSupport.server();
        AppState.thirdPageGoods = null;
        AppState.eventList = null;
    }

    /**
     * Runs one GATTR request for attribute 3, paging from id with action, and returns the task so
     * the caller can read its resultCode.
     */
    static ThirdPageGoodsTask attrPage(String id, String action) {
        ThirdPageGoodsTask task = new ThirdPageGoodsTask(null, RuntimeEnvironment.getApplication(), null,
                request("GATTR", "attr", "3", "id", id, "action", action));
        Result result = new Result();
        task.execute(result);
        assertTrue(result.await().success);
        return task;
    }

    @Test
    public void attributePagesAppendOnceAndEndWithNoMore() {
        // The first page, with an empty id and action, loads the 4 goods.
        assertEquals(1000, attrPage("0", "").resultCode);
        assertEquals(4, AppState.thirdPageGoods.size());

        // a page that ends with the stored last goods is not appended again
        assertEquals(1000, attrPage("0", "").resultCode);
        assertEquals(4, AppState.thirdPageGoods.size());

        // Paging DOWN from id 2 finds nothing further, so the code is 1001 and the list stays at
        // 4.
        assertEquals(1001, attrPage("2", "DOWN").resultCode);
        assertEquals(4, AppState.thirdPageGoods.size());
    }

    @Test
    public void homeEventListLoadsItsFirstPageAndThenHasNoMore() {
        // An empty id and action ask for the start of the home event list, which holds 2 events.
        EventListTask first = new EventListTask("", RuntimeEnvironment.getApplication(), null,
                request("ACTIVITY", "id", "", "action", ""), false);
        Result result = new Result();
        first.execute(result);
        assertTrue(result.await().success);
        assertEquals(1000, first.resultCode);
        assertEquals(2, AppState.eventList.size());

        // The second, last event's id is the anchor for the DOWN request that follows.
        String lastId = AppState.eventList.get(1).get("id").toString();
        EventListTask more = new EventListTask("", RuntimeEnvironment.getApplication(), null,
                request("ACTIVITY", "id", lastId, "action", "DOWN"), false);
        more.execute(result = new Result());
        assertTrue(result.await().success);
        assertEquals(1001, more.resultCode);
        assertEquals(2, AppState.eventList.size());
    }

    /**
     * Wraps the singleton in an ArrayList because Collections.singletonList is immutable, and a
     * task that appended to it would throw.
     */
    static <V> ArrayList<LinkedTreeMap<String, V>> stored(V id) {
        LinkedTreeMap<String, V> item = new LinkedTreeMap<>();
        item.put("id", id);
        return new ArrayList<>(Collections.singletonList(item));
    }

    /** Runs the task against url; it must end without failure. */
    static <T extends BaseHttpTask> T pastEnd(T task, String url) throws Exception {
        // getField finds only public fields, including inherited ones, so every task passed in
        // must expose a public url. Setting it redirects the task to the given server.
        task.getClass().getField("url").set(task, url);
        Result result = new Result();
        task.execute(result);
        assertTrue(result.await().success);
        return task;
    }

    @Test
    public void emptyPageAfterTheLastEndsPagingLikeNoMore() throws Exception {
        // a server that answers the page after the last one with 1000 and an empty list
        HttpServer server = ServerSupport.emptyPageServer();
        // The task URLs point at the loopback address on the port this server bound.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Context app = RuntimeEnvironment.getApplication();
        String json = request("INDEX", "id", "5", "action", "DOWN");
        // Each list is seeded with one item whose id is 5, the same id the request pages DOWN
        // from. After the empty page each list must still hold exactly that item. The (Object)
        // cast makes the map values Object for the lists that store Object values.
        AppState.eventList = stored((Object) "5");
        AppState.secondPageGoods = stored("5");
        AppState.goodsList = stored("5");
        AppState.integralGoodsList = stored("5");
        AppState.firstPageGoods = stored("5");
        AppState.thirdPageGoods = stored("5");
        AppState.categoryList = stored((Object) "5");
        AppState.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            assertEquals(1001, pastEnd(new EventListTask("", app, json), url).resultCode);
            assertEquals(1001, pastEnd(new GetSearchListTask("", app, json), url).resultCode);
            assertEquals(1001, pastEnd(new IndexGoodsListTask("", app, json), url).resultCode);
            assertEquals(1001, pastEnd(new IntegralGoodsListTask("", app, json), url).resultCode);
            assertEquals(1001, pastEnd(new GoodsListTask("", app, json), url).resultCode);
            assertEquals(1001, pastEnd(new ThirdPageGoodsTask("", app, null, json), url).resultCode);
            // GoodsMoreListTask is checked through the toast it leaves rather than a resultCode.
            pastEnd(new GoodsMoreListTask("", app, json), url);
            assertEquals(app.getString(R.string.nomore_data), ShadowToast.getTextOfLatestToast());
            for (ArrayList<?> list : new ArrayList<?>[] {AppState.eventList, AppState.secondPageGoods, AppState.goodsList,
                    AppState.integralGoodsList, AppState.firstPageGoods, AppState.thirdPageGoods, AppState.categoryList}) {
                assertEquals(1, list.size());
            }
        } finally {
            // The finally block clears currentActivity and categoryList, which setUp does not
            // reset, and stops the server with no delay, even when an assertion fails.
            AppState.currentActivity = null;
            AppState.categoryList = null;
            server.stop(0);
        }
    }
}
