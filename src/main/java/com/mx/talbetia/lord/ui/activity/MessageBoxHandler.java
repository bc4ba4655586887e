/*
 * Handler for the message box. Message 0 clears the current message list, if there is one, and
 * calls reloadMessages on the activity; other codes are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

class MessageBoxHandler extends Handler {
	final MessageBoxActivity activity;
	MessageBoxHandler(MessageBoxActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch( msg.what )
		{
			case 0 :
				if(activity.messageList != null)
				activity.messageList.clear();
				activity.reloadMessages();
				break;
		}
	}
}
