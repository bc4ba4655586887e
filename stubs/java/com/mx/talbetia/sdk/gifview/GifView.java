package com.mx.talbetia.sdk.gifview;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the maker's GIF view. The app only declares a field of this type (the start
 * screen) and never creates or calls one, so this is a plain view.
 */
public class GifView extends View {

    public GifView(Context context) {
        super(context);
    }
}
