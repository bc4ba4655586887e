/*
 * Dismisses the popup when a finger lifts above the top edge of its pop_layout.
 */
package com.mx.talbetia.lord.ui.popup;

import android.view.MotionEvent;
import android.view.View;

import com.mx.store6068.R;

class PopupTouchListener implements View.OnTouchListener {

    final Popup popup;

    PopupTouchListener(Popup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View layout = popup.view.findViewById(R.id.pop_layout);
        final int top = layout.getTop();
        final int y = (int) event.getY();
        int status = event.getAction();
        if (status == MotionEvent.ACTION_UP) {
            if (y < top) {
                popup.dismiss();
            }
        }
        // Returning true consumes every event, including those that do not dismiss.
        return true;
    }
}
