/*
 * Shows a short toast with the temporarily_no_data string, using the context of the EventListTask
 * it was built with.
 */
package com.mx.talbetia.lord.task;

import android.widget.Toast;

import com.mx.store6068.R;

 class NoDataToast implements Runnable {
	  NoDataToast(EventListTask task) {
	        this.task = task;
	    }
	 final EventListTask task;
	    
		@Override
		public void run() {
			// EventListTask runs this on the UI thread.
			Toast.makeText(task.context, task.context.getResources().getString(R.string.temporarily_no_data), Toast.LENGTH_SHORT).show();
		}
}
