package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every callback is empty, so image loads proceed with no reaction to any event.
 */
class EmptyImageListener implements com.c.a.b.a.d {
	final OrderCheckAdapter2 adapter;

	EmptyImageListener(OrderCheckAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
