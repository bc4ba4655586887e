/*
 * Handles the reply to the service's push query. Only result code 1000 with a non-empty result map
 * counts as data: pushStatus becomes 2, any non-blank "title" and "message" are copied into the
 * service, and a notification is shown once both are set. Every other outcome, including
 * onFailure, sets pushStatus to -2.
 */
package com.mx.talbetia.lord.service;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.GetPushMessageTask;

class PushResultCallback implements TaskCallback {
		final StartPushService service;
		private final GetPushMessageTask task;

		PushResultCallback(StartPushService service, GetPushMessageTask task) {
			this.service = service;
			this.task = task;

		}
		
		@Override
		public void onSuccess() {
			if (task.resultCode == 1000)
			{
				if (task.result != null && !task.result.equals("") && task.result.size() != 0)
				{	
					service.pushStatus = 2;
					
					// A missing or blank key leaves the service's earlier value in place, so a
					// notification can pair a new message with an older title.
					if (task.result.get("title") != null && !task.result.get("title").toString().equals("") && task.result.get("title").toString().length() != 0)
					{
						
						service.title = task.result.get("title").toString();
					}
					if (task.result.get("message") != null && !task.result.get("message").toString().equals("") && task.result.get("message").toString().length() != 0)
					{
						
						service.message = task.result.get("message").toString();
					}
					if (service.title != null && !service.title.equals("") && service.title.length() != 0 && service.message != null && !service.message.equals("") && service.message.length() != 0)
					{
						// The message text is passed as both the ticker and the body.
						service.showNotification(service.message, service.title, service.message);
					}
					
				}
				else
				{
					
					service.pushStatus = -2;
				}
			}
			else
			{
				
			
				service.pushStatus = -2;
			
				
			}
			
		}

		@Override
		public void onFailure() {
			service.pushStatus = -2;
			
		}
	}
