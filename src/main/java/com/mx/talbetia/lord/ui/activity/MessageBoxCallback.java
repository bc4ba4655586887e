/*
 * Decides which icon the message-box tab shows. It compares fetched message ids with the ids
 * stored in preferences: OLD_MESID holds the list of ids and OMESID holds their count. The tab
 * gets the_message_box_log2 as soon as one fetched id is missing from the stored ids, or when no
 * count is stored. It gets the_message_box_log when every id matches, when no messages came, or
 * when the request fails.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.net.task.MessageListTask;
import com.mx.store6068.R;

final class MessageBoxCallback implements TaskCallback {
	
	final HomeActivity activity;

	   MessageBoxCallback(HomeActivity activity, MessageListTask response) {
		   
		      this.activity = activity;
		      this.response = response;
		      
		   }
	
	private final MessageListTask response;

	@Override
	public void onSuccess() {
		if (this.response.messages != null &&
				!this.response.messages.equals("") &&
				this.response.messages.size() != 0) {
			for (int i = 0; i < this.response.messages.size(); i++) {
				// Ids are appended to activity.fetchedMessageIds, which is not cleared here, so ids
				// from earlier calls stay in the comparison.
				activity.fetchedMessageIds.add((String) this.response.messages.get(i).get("id"));
			}
			//取出旧的消息ID数组
			String oldMessages = PreferenceUtil.getInstance().getPreferences().getString("OLD_MESID", "");
			//取出旧的消息数量
			String oldMessageCount = PreferenceUtil.getInstance().getPreferences().getString("OMESID", "");
			if (oldMessageCount != null && !oldMessageCount.equals("")) {
				// When a count is stored but OLD_MESID is empty, the array stays all nulls and no
				// id can match it, so the first id checked counts as new.
				String[] storedIds = new String [Integer.valueOf(oldMessageCount)];
				if (oldMessages != null && !oldMessages.equals("") && oldMessages.length() != 0) {
					// The first and last characters are dropped before splitting. For "[a, b]":
					// "a, b" → "a, b," → "a,b," → split gives ["a", "b"]; the trailing empty entry
					// is dropped by split.
					storedIds = oldMessages.substring(1, oldMessages.length() - 1).concat(",").replaceAll(" ", "").split(",");
				}
				// Ids are checked from the last to the first.
				for (int last = activity.fetchedMessageIds.size() - 1; last >= 0; last--) {
					// An id is new until a stored id matches it (none can when none is stored).
					activity.hasNewMessage = true;
					for (int current = storedIds.length - 1; current >= 0; current--) {
						if (activity.fetchedMessageIds.get(last).equals(storedIds[current])) {
							activity.hasNewMessage = false;
							break;
						} else {
							activity.hasNewMessage = true;
						}
					}
					if (activity.hasNewMessage) {
						activity.applyTabStyle(activity.messageBoxText, R.drawable.the_message_box_log2, 
								activity.getResources().getColor(R.color.font_color));
						// Returns at the first new id, so the new-message icon stays and no later
						// id is checked.
						return;
					}
					// Runs after each matched id; it is the final state only if every id matched.
					activity.applyTabStyle(activity.messageBoxText, R.drawable.the_message_box_log, 
							activity.getResources().getColor(R.color.font_color));
				}
			} else {
				activity.applyTabStyle(activity.messageBoxText, R.drawable.the_message_box_log2, 
						activity.getResources().getColor(R.color.font_color));
			}
		} else {
			activity.applyTabStyle(activity.messageBoxText, R.drawable.the_message_box_log, 
					activity.getResources().getColor(R.color.font_color));
		}
	}

	@Override
	public void onFailure() {
		activity.applyTabStyle(activity.messageBoxText, R.drawable.the_message_box_log, 
				activity.getResources().getColor(R.color.font_color));
	}

   }
