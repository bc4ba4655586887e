package com.mx.talbetia.lord.task;

import android.widget.Toast;

import com.mx.store6068.R;

 class NoDataToast implements Runnable {
	  NoDataToast(EventListTask arg1) {
	        this.task = arg1;
	    }
	 final EventListTask task;
	    
		@Override
		public void run() {
			// Duration 0 is Toast.LENGTH_SHORT; EventListTask runs this on the UI thread.
			Toast.makeText(task.context, task.context.getResources().getString(R.string.temporarily_no_data), 0).show();
		}
}
