/*
 * Leaves the welcome screen for HomeActivity, passing from "welcome" and the activity's
 * advertState as adver, then calls closePage. It reaches the activity through the
 * WelcomeTimerHandler that creates it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;

class WelcomeJumpRunnable implements Runnable {
    final WelcomeTimerHandler handler;

    WelcomeJumpRunnable(WelcomeTimerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent jumpIntent = new Intent();
        jumpIntent.setClass(handler.welcomeActivity, HomeActivity.class);
        jumpIntent.putExtra("from", "welcome");
        jumpIntent.putExtra("adver", handler.welcomeActivity.advertState);
        handler.welcomeActivity.startActivity(jumpIntent);
        handler.welcomeActivity.closePage();
    }
}
