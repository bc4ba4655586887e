/*
 * Applies the result of the activity's message task. With code 1000 it builds a MessageListAdapter
 * for a non-empty list, collects the message ids, and saves their list text and count in
 * preferences as OLD_MESID and OMESID. Code 1001 hides the list, and a task failure shows the
 * no-message view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.adapter.MessageListAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.store6068.R;

class MessageListCallback implements TaskCallback{
	final MessageBoxActivity activity;
	MessageListCallback(MessageBoxActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess() {
		// The task's list is adopted before the code is checked, so it replaces the activity's
		// list even when the code is neither 1000 nor 1001.
		activity.messageList=activity.messageTask.messages;

		if (activity.messageTask.resultCode == 1000) {
			activity.listView.setVisibility(View.VISIBLE);
			if(activity.messageList!=null&&activity.messageList.size()!=0){
				activity.messageAdapter = new MessageListAdapter(activity, activity.messageList,activity.handler);
				activity.listView.setAdapter(activity.messageAdapter);
			}else{
				activity.listView.setVisibility(View.GONE);
			}
			for(int i=0;activity.messageList!=null && i < activity.messageList.size();i++){
				activity.messageIds.add((String) activity.messageList.get(i).get("id"));
			}
			
			PreferenceUtil.getInstance().getEditor().putString("OLD_MESID", activity.messageIds.toString()).commit();
			PreferenceUtil.getInstance().getEditor().putString("OMESID", String.valueOf(activity.messageIds.size())).commit();
		} else if (activity.messageTask.resultCode == 1001) {
			activity.listView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onFailure() {
		activity.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
	}
}
