/*
 * On each timer tick, posts a message with what = 1 to the service's handler, moving work off the
 * timer thread.
 */
package com.mx.talbetia.lord.service;

import android.os.Message;

import java.util.TimerTask;

class PushTimerTask extends TimerTask {
		final StartPushService service;

		PushTimerTask(StartPushService service) {
			this.service = service;
		}

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			service.handler.sendMessage(message);
		}
	}
