/*
 * Collapses a warranty card's records section. It resets the records button to the
 * records_warranty label and the orange selector background, and hides the header layout. Given
 * the same views, it undoes the label, background and header visibility that
 * WarrantyRecordsToggleClickListener sets.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.store6068.R;

class WarrantyCardToggleClickListener implements View.OnClickListener {
    final WarrantyCardActivity.WarrantyCardAdapter adapter;
    private final TextView recordsButton;
    private final LinearLayout headerLayout;

    WarrantyCardToggleClickListener(WarrantyCardActivity.WarrantyCardAdapter adapter, TextView recordsButton, LinearLayout headerLayout) {
        this.adapter = adapter;
        this.recordsButton = recordsButton;
        this.headerLayout = headerLayout;
    }

    @Override
    public void onClick(View v) {
        this.recordsButton.setText(adapter.warrantyActivity.getResources().getString(R.string.records_warranty));
        this.recordsButton.setBackgroundResource(R.drawable.my_list_selector_orange);
        this.recordsButton.setTextColor(-8158591);
        this.headerLayout.setVisibility(View.GONE);
    }
}
