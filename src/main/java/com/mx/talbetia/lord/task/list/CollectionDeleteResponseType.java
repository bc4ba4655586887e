/*
 * Supplies Gson with the HashMap<String, Object> type needed to parse a CollectionDeleteTask reply
 * into a map.
 */
package com.mx.talbetia.lord.task.list;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

// Type token for parsing the response into a map
class CollectionDeleteResponseType extends
        TypeToken<HashMap<String, Object>> {

    CollectionDeleteResponseType(CollectionDeleteTask arg1) {
        this.task = arg1;
    }

    final CollectionDeleteTask task;
}
