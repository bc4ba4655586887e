/*
 * Gives out the private "store" preferences through the application context, so
 * MyApplication.onCreate must have run first.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;

/**
 * 应用的 SharedPreferences
 */
public class PreferenceUtil {

    private static final PreferenceUtil instance = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences("store", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        // Returns a new Editor on each call; its changes are not saved until the caller applies or
        // commits it.
        return getPreferences().edit();
    }
}
