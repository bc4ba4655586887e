/*
 * Supplies Gson with the full HashMap<String, Object> target type for an OrderSubmitTask reply; a
 * fresh instance is made on each execute.
 */
package com.mx.talbetia.lord.task.detail;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

// Type token for parsing the response into a map
class OrderResponseType extends TypeToken<HashMap<String, Object>> {
    /**
     * Subclassing keeps HashMap<String, Object> visible to Gson at runtime despite erasure.
     */
    OrderResponseType(OrderSubmitTask arg1) {
        this.task = arg1;
    }

    final OrderSubmitTask task;
}
