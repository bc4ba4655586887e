/*
 * Turns each what-1 timer message into a StartPushService.queryOrder call for messages since the
 * previous poll.
 */
package com.mx.talbetia.lord.service;

import android.os.Handler;
import android.os.Message;

/**
 * 推送轮询：定时器每次触发（what 1）时查询上次轮询之后的新消息。
 * 时间是 Unix 秒；第一次轮询用当前时间，即只报服务启动之后的消息。
 */
class PushHandler extends Handler {
	final StartPushService service;
	private String lastPollTime;

	PushHandler(StartPushService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String now = String.valueOf(System.currentTimeMillis() / 1000);
			service.queryOrder(lastPollTime == null ? now : lastPollTime);
			// Saved after the call, so polls at 100, 130 and 160 query from 100, 100 and 130.
			lastPollTime = now;
		}
	}
}
