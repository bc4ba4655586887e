package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b;
import com.c.a.b.a.d;

/**
 * Every callback is empty. Image loading results need no handling in this adapter.
 */
class ImageLoadListener implements d
{
    final CollectionAdapter adapter;

    ImageLoadListener(CollectionAdapter collectionAdapter)
    {
        this.adapter = collectionAdapter;
    }

    @Override
    public void a(String str, View view)
    {
    }

    @Override
    public void a(String str, View view, Bitmap bitmap)
    {
    }

    @Override
    public void b(String str, View view)
    {
    }

    @Override
    public void a(String str, View view,  b failReason )
    {
    }
}
