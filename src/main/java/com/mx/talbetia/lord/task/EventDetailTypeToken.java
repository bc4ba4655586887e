/*
 * As a concrete subclass it fixes HashMap<String, Object> as the type Gson builds; the constructor
 * only keeps its EventDetailTask.
 */
package com.mx.talbetia.lord.task;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

// Type token for parsing the event detail response into a map
class EventDetailTypeToken extends
        TypeToken<HashMap<String, Object>> {

    EventDetailTypeToken(EventDetailTask task) {
        this.task = task;
    }

    final EventDetailTask task;
}
