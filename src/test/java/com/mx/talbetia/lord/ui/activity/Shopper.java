/*
 * Places one order for the logged-in user with three raw requests to ServerSupport.post. It adds
 * an address marked default, lists the addresses, then orders one piece of the goods with paytype
 * "1" and an empty pid.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.remote.api.ServerUrls;

import java.util.List;
import java.util.Map;

/** Orders placed on the stand-in for the tests. */
final class Shopper {

    /** Orders one of goods gid (no specs) to a new address, as the checkout would (raw UAA, UAL, UOA). */
    @SuppressWarnings("unchecked")
    static void order(String gid) {
        ServerSupport.post(ServerUrls.ucUrl, ServerSupport.request("UAA", "receiver", "张三", "phone", "13900000000", "address", "杭州", "isdefault", "1"));
        // The address id is read from the listing, and the first entry is used, whatever addresses
        // the user had before.
        List<Map<String, Object>> addresses = (List<Map<String, Object>>) ServerSupport.post(ServerUrls.shopUcUrl, ServerSupport.request("UAL")).get("result");
        ServerSupport.post(ServerUrls.progoodUrl, ServerSupport.request("UOA", "aid", addresses.get(0).get("id"), "paytype", "1", "description", "",
                "goods", List.of(Map.of("gid", gid, "count", "1", "pid", ""))));
    }
}
