package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b;
import com.c.a.b.a.d;

/**
 * Image load callbacks for order rows; no callback changes the view or the adapter.
 */
class OrderImageLoadingListener implements d {
	final OrderAdapter adapter;

	OrderImageLoadingListener(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void a(String imageUri, View view, b failReason) {

	}

	@Override
	public void b(String imageUri, View view) {

	}

}
