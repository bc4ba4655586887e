/*
 * Touch handler on the tracking popup's root view.
 */
package com.mx.talbetia.lord.ui.popup;

import android.view.MotionEvent;
import android.view.View;

import com.mx.store6068.R;

class OrderTrackingTouchListener implements View.OnTouchListener {
	final OrderTrackingPopup popup;

	OrderTrackingTouchListener(OrderTrackingPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// event.getX() is in the root view's coordinates, while getLeft() is pop_layout's left
		// edge relative to its own parent.
		int contentLeft = popup.view.findViewById(R.id.pop_layout).getLeft();
        int touchX = (int)event.getX();
        // a tap to the left of the content closes the popup
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(touchX < contentLeft)
            popup.dismiss();
        }
        // Returning true consumes ACTION_DOWN, which is needed for this view to receive the
        // ACTION_UP that follows.
        return true;
	}
}
