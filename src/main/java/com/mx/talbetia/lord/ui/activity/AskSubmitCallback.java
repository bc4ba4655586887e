/*
 * Reacts to the outcome of a question submission started by AskSubmitClickListener. A result code
 * of 1000 shows a long confirmation toast, refreshes the message list and closes the input dialog.
 * Any other code, or a task failure, shows a short submit-failure toast and leaves the dialog
 * open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.MessageConsultingTask;
import com.mx.store6068.R;

class AskSubmitCallback implements TaskCallback{
	final AskSubmitClickListener listener;
	private final MessageConsultingTask request;
	private final DialogInterface dialog;
	AskSubmitCallback(AskSubmitClickListener listener, MessageConsultingTask request, DialogInterface dialog){
		this.listener=listener;
		this.request=request;
		this.dialog=dialog;
	}

	@Override
	public void onSuccess() {
		if(request.resultCode == 1000){
            Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.toast_reminder_colourful9), Toast.LENGTH_LONG).show();
            listener.activity.messageAdapter.notifyDataSetChanged();
            // Message 0 makes MessageBoxHandler clear the activity's message list and call
            // reloadMessages.
            listener.activity.handler.sendEmptyMessage(0);
            dialog.dismiss();
		} else {
			Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onFailure() {
		Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
	}
}
