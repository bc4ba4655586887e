/*
 * Supplies Gson with the full HashMap<String, Object> target type for an OrderListTask reply; the
 * task passes a fresh instance to JsonUtil.fromJson on every execute.
 */
package com.mx.talbetia.lord.task.detail;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

// Type token for parsing the response into a map
class OrderListResponseType extends TypeToken<HashMap<String, Object>> {
    /**
     * Subclassing keeps HashMap<String, Object> visible to Gson at runtime despite erasure.
     */
    OrderListResponseType(OrderListTask arg1) {
        this.task = arg1;
    }

    final OrderListTask task;
}
