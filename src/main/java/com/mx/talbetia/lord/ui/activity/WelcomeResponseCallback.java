package com.mx.talbetia.lord.ui.activity;

import com.a.a.c.a_2;

import java.util.HashMap;

/**
 * Typed over HashMap<String, Object>. It adds only the welcomeActivity reference.
 */
class WelcomeResponseCallback extends a_2<HashMap<String, Object>> {
    final WelcomeActivity welcomeActivity;

    WelcomeResponseCallback(WelcomeActivity unused) {
        welcomeActivity = unused;
    }
}
