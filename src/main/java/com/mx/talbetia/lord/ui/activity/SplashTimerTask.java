package com.mx.talbetia.lord.ui.activity;

import android.os.Message;

import java.util.TimerTask;

// 启动页定时器
class SplashTimerTask extends TimerTask {
	final WelcomeActivity activity;

	SplashTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does no UI work itself; it only sends message 1 to timerHandler.
	 */
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		this.activity.timerHandler.sendMessage(msg);
	}
}
