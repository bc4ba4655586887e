/*
 * Expands a warranty card's records section. It gives the records button the records_warranty2
 * label, a grey background and white text, shows the header, and fills recordsContainer with one
 * row per record. Records are Gson LinkedTreeMap rows whose addtime and info values become each
 * row's time and description text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.store6068.R;

import java.util.ArrayList;

class WarrantyRecordsToggleClickListener implements View.OnClickListener {
    final WarrantyCardActivity.WarrantyCardAdapter adapter;
    private final TextView recordsButton;
    private final LinearLayout headerLayout;
    private final LinearLayout recordsContainer;
    /**
     * Raw list of record maps; a null or empty list selects the no-record row.
     */
    private final ArrayList records;

    WarrantyRecordsToggleClickListener(WarrantyCardActivity.WarrantyCardAdapter adapter, TextView recordsButton, LinearLayout headerLayout, ArrayList records, LinearLayout recordsContainer) {
        this.adapter = adapter;
        this.recordsButton = recordsButton;
        this.headerLayout = headerLayout;
        this.records = records;
        this.recordsContainer = recordsContainer;
    }

    @Override
    public void onClick(View v) {
        this.recordsButton.setText(adapter.warrantyActivity.getResources().getString(R.string.records_warranty2));
        this.recordsButton.setBackgroundColor(Color.LTGRAY);
        this.recordsButton.setTextColor(Color.WHITE);
        this.headerLayout.setVisibility(View.VISIBLE);
        if(records != null && records.size() != 0) {
            // A container that already has children is left as it is, so repeated taps do not add
            // the rows again; after the first tap only the button and the header change.
            if(recordsContainer.getChildCount() > 0) {
                return;
            }

            LayoutInflater inflater = adapter.warrantyActivity.getLayoutInflater();
            for(int i=0;i< records.size();i++) {
                // Each row inflates warranty_card_record with no parent and is then added to the
                // container. String.valueOf turns a missing addtime or info into the text null.
                View itemView = inflater.inflate(R.layout.warranty_card_record, null);
                TextView timeText = (TextView)itemView.findViewById(R.id.record_warranty_time);
                TextView describleText = (TextView)itemView.findViewById(R.id.record_warranty_describe);
                timeText.setText(String.valueOf(((com.google.gson.internal.LinkedTreeMap)records.get(i)).get("addtime")));
                describleText.setText(String.valueOf(((com.google.gson.internal.LinkedTreeMap)records.get(i)).get("info")));
                recordsContainer.addView(itemView);
            }
        } else {
            // A null or empty records list takes this branch and gets one no-record row, also only once.
            if(recordsContainer.getChildCount() > 0) {
                return;
            }

            LayoutInflater inflater = adapter.warrantyActivity.getLayoutInflater();
            View itemView = inflater.inflate(R.layout.warranty_card_record, null);
            // The same row layout is reused, with its no_record_warranty text made visible and set
            // to nomaintenance_record.
            TextView norecordText = (TextView)itemView.findViewById(R.id.no_record_warranty);
            norecordText.setVisibility(View.VISIBLE);
            norecordText.setText(adapter.warrantyActivity.getResources().getString(R.string.nomaintenance_record));
            recordsContainer.addView(itemView);
        }

    }
}
