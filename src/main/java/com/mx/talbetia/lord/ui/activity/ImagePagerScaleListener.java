/*
 * Image-loader listener for the image pager. It sets the chosen scale type at every loading stage.
 * Bounds adjustment is turned on when a bitmap arrives and off when loading is cancelled. Each
 * callback casts the view to ImageView with no null check.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ImagePagerScaleListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	
	final ImagePagerActivity activity;

	   ImagePagerScaleListener(ImagePagerActivity activity, ImageView.ScaleType scaleType) {
		   
		      this.activity = activity;
		      this.scaleType = scaleType;
		      
		   }
	
	/**
	 * Set at construction and applied unchanged at every stage.
	 */
	private final ImageView.ScaleType scaleType;

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		((ImageView) arg1).setScaleType(scaleType);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
		((ImageView) arg1).setScaleType(scaleType);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		ImageView imageView = ((ImageView) arg1);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(scaleType);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		ImageView imageView = ((ImageView) arg1);
		imageView.setAdjustViewBounds(false);
		imageView.setScaleType(scaleType);
	}

   }
