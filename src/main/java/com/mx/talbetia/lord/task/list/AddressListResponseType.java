/*
 * Supplies Gson with the full HashMap<String, Object> target type for an AddressListTask reply,
 * kept visible at runtime by subclassing TypeToken.
 */
package com.mx.talbetia.lord.task.list;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

// Type token for parsing the response into a map
class AddressListResponseType extends TypeToken<HashMap<String, Object>> {
    /**
     * Subclassing keeps HashMap<String, Object> visible to Gson at runtime despite erasure.
     */
    AddressListResponseType(AddressListTask arg1) {
        this.task = arg1;
    }

    final AddressListTask task;
}
