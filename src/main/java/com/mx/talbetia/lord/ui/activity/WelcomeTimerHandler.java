/*
 * Receives messages for WelcomeActivity. On code 1 it cancels the activity's timer and runs
 * WelcomeJumpRunnable on the UI thread to open the home screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeTimerHandler extends Handler {
    final WelcomeActivity welcomeActivity;

    WelcomeTimerHandler(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                welcomeActivity.timer.cancel();
                welcomeActivity.runOnUiThread(new WelcomeJumpRunnable(this));
            // Code 1 falls through to here as well, so every message also reaches
            // Handler.handleMessage.
            default:
                super.handleMessage(msg);
        }
    }
}
