package com.mx.talbetia.lord.service;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.GetPushMessageTask;

/**
 * resultCode 1000 with a non-empty result sets pushStatus to 2. Any other code, an empty result or
 * a failure sets it to -2.
 */
class PushResultCallback implements TaskCallback {
		final StartPushService service;
		private final GetPushMessageTask result;

		PushResultCallback(StartPushService service, GetPushMessageTask task) {
			this.service = service;
			result = task;

		}
		
		@Override
		public void onSuccess() {
			if (result.resultCode == 1000)
			{
				if (result.result != null && !result.result.equals("") && result.result.size() != 0)
				{	
					service.pushStatus = 2;
					
					// A missing or blank field leaves the previous value, so a notification can
					// pair a new title with an earlier message.
					if (result.result.get("title") != null && !result.result.get("title").toString().equals("") && result.result.get("title").toString().length() != 0)
					{
						
						service.title = result.result.get("title").toString();
					}
					if (result.result.get("message") != null && !result.result.get("message").toString().equals("") && result.result.get("message").toString().length() != 0)
					{
						
						service.message = result.result.get("message").toString();
					}
					// Notifies only when both are non-empty. The message doubles as the ticker
					// text.
					if (service.title != null && !service.title.equals("") && service.title.length() != 0 && service.message != null && !service.message.equals("") && service.message.length() != 0)
					{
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
