/*
 * Applies the result of a WarrantyCardTask to WarrantyCardActivity, switching between the card
 * list and the empty view. The task is kept so that onSuccess can copy its data into warrantyData
 * before choosing a view by status.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.net.task.WarrantyCardTask;
import com.mx.store6068.R;

/**
 * Status 1000 shows the warranty card list. Status 1001 and failures keep the empty view
 * instead. Every path passes warrantyData to loadFailureHelper with warranty_card.
 */
class WarrantyLoadCallback implements TaskCallback {
    final WarrantyCardActivity warrantyActivity;
    private final WarrantyCardTask result;

    WarrantyLoadCallback(WarrantyCardActivity warrantyActivity, WarrantyCardTask response) {
        this.warrantyActivity = warrantyActivity;
        result = response;
    }

    @Override
    public void onFailure() {
        warrantyActivity.emptyView.setVisibility(View.VISIBLE);
        warrantyActivity.cardListView.setVisibility(View.GONE);
        Toast.makeText(warrantyActivity, warrantyActivity.getResources().getString(R.string.for_failure), Toast.LENGTH_SHORT).show();
        warrantyActivity.loadFailureHelper.update(null, R.id.warranty_card, warrantyActivity.warrantyData, 1);
    }

    @Override
    public void onSuccess() {
        // warrantyData is replaced for every status before the branches, so the adapter built
        // below and the final loadFailureHelper call both see the new data.
        warrantyActivity.warrantyData = result.data;
        // A status other than 1000 or 1001 changes no view.
        if(result.status == 1001) {
            warrantyActivity.emptyView.setVisibility(View.VISIBLE);
            warrantyActivity.cardListView.setVisibility(View.GONE);
        } else if(result.status == 1000) {
            warrantyActivity.emptyView.setVisibility(View.GONE);
            warrantyActivity.cardListView.setVisibility(View.VISIBLE);
            // The adapter is built once, as an inner class of the activity. Later loads only
            // notify it, so it keeps the list object passed when it was built.
            if(warrantyActivity.adapter == null) {
                warrantyActivity.adapter = warrantyActivity.new WarrantyCardAdapter(warrantyActivity, warrantyActivity.warrantyData, warrantyActivity.openedFrom);
                warrantyActivity.cardListView.setAdapter(warrantyActivity.adapter);
            } else {
                warrantyActivity.adapter.notifyDataSetChanged();
            }
        }

        warrantyActivity.loadFailureHelper.update(null, R.id.warranty_card, warrantyActivity.warrantyData, 1);
    }
}
