package com.mx.talbetia.lord.task;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

// Type token for parsing the response into a map
class GoodsListTypeToken extends TypeToken<HashMap<String, Object>> {
    /**
     * Subclassing keeps HashMap<String, Object> visible to Gson at runtime despite erasure.
     */
    GoodsListTypeToken(IndexGoodsListTask task) {
        this.task = task;
    }

    final IndexGoodsListTask task;
}
