package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Image loading listener that applies one fixed scale type to the target view in each of its four
 * callbacks.
 */
final class ScaleTypeImageListener implements com.c.a.b.a.d {
	
	final HomeActivity activity;

	   ScaleTypeImageListener(HomeActivity activity, ImageView.ScaleType scaleType) {
		   
		      this.activity = activity;
		      this.scaleType = scaleType;
		      
		   }
	
	private final ImageView.ScaleType scaleType;
		
	@Override
	public void a(String arg0, View arg1) {
		ImageView imageView = (ImageView) arg1;
		  // A null view is skipped, so nothing changes.
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

	@Override
	public void a(String arg0, View arg1, com.c.a.b.a.b arg2) {
		ImageView imageView = (ImageView) arg1;
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		ImageView imageView = (ImageView) arg1;
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

	@Override
	public void b(String arg0, View arg1) {
		ImageView imageView = (ImageView) arg1;
		  if (imageView != null) {
			  imageView.setScaleType(scaleType);
		  }
	}

   }
