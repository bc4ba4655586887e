/*
 * Close button of the image pager: it plays a scale effect on leftReturnBtn, at factor 0.75, and
 * then finishes the activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

final class ImagePagerCloseListener implements View.OnClickListener {
	
	final ImagePagerActivity activity;

	   ImagePagerCloseListener(ImagePagerActivity activity) {
		   
		      this.activity = activity;
		      
		   }

	@Override
	public void onClick(View view) {
		ViewAnimUtil.scale(activity.leftReturnBtn, 0.75f);
		activity.finish();
	}

   }
