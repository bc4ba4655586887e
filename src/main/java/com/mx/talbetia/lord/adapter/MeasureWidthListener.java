/*
 * Measures the delete icon once after layout and turns its width into the slide distance used by
 * the row animations.
 */
package com.mx.talbetia.lord.adapter;

import android.view.ViewTreeObserver;

class MeasureWidthListener implements ViewTreeObserver.OnPreDrawListener
{
    final CollectionAdapter adapter;

    MeasureWidthListener( CollectionAdapter collectionAdapter )
    {
        this.adapter = collectionAdapter;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removes itself first, so this runs only once per registration.
        this.adapter.deleteIconView.getViewTreeObserver().removeOnPreDrawListener( this );
        this.adapter.measuredWidth = adapter.deleteIconView.getMeasuredWidth();
        // Truncation leaves a whole width unchanged: 48 becomes 48.5 and then 48 again.
        this.adapter.slideDistance = ( int ) ( adapter.measuredWidth + 0.5f );
        return true;
    }
}
