/*
 * Click listener that does nothing when clicked; it only holds the image pager adapter it was
 * created with.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	
	final ImagePagerActivity.ImagePagerAdapter adapter;

	   NoOpClickListener(ImagePagerActivity.ImagePagerAdapter adapter) {
		   
		      this.adapter = adapter;
		      
		   }

	@Override
	public void onClick(View view) {
	}

   }
