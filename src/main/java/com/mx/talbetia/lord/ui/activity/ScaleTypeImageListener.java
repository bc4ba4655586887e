/*
 * Image-loader listener for home page images. It gives the target ImageView the chosen scale type
 * when loading starts, fails, completes or is cancelled. A null view is skipped, so only an
 * ImageView passed by the loader is changed.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ScaleTypeImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	
	final HomeActivity activity;

	   ScaleTypeImageListener(HomeActivity activity, ImageView.ScaleType scaleType) {
		   
		      this.activity = activity;
		      this.scaleType = scaleType;
		      
		   }
	
	/**
	 * The same scale type is used at every stage, so a placeholder, an error image and the loaded
	 * bitmap are all laid out alike.
	 */
	private final ImageView.ScaleType scaleType;
		
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		ImageView imageView = (ImageView) view;
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView imageView = (ImageView) view;
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

   }
