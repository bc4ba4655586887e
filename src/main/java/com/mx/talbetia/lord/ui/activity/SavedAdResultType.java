/*
 * Extending TypeToken captures HashMap<String, Object> as a generic type so Gson can parse JSON
 * into that map.
 */
package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Typed over HashMap<String, Object>. It adds only the welcomeActivity reference.
 */
class SavedAdResultType extends TypeToken<HashMap<String, Object>> {
    final WelcomeActivity welcomeActivity;

    SavedAdResultType(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }
}
