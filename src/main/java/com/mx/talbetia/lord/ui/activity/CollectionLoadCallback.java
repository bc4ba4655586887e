/*
 * Fills the favourites list once an AddressListTask finishes. Code 1000 builds the adapter over
 * the task's addresses, and code 1001 reveals the empty button. On failure the addresses are
 * passed to LoadFailureHelper for the collection layout and a toast is shown.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.CollectionAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.task.list.AddressListTask;
import com.mx.store6068.R;

class CollectionLoadCallback implements TaskCallback {

	final MyCollectionActivity activity;

	CollectionLoadCallback(MyCollectionActivity myCollectionActivity, AddressListTask result) {
		activity = myCollectionActivity;
		this.result = result;
	}
		
	private final AddressListTask result;
	
	@Override
	public void onSuccess() {		
		if (result.resultCode == 1000) {
			// The adapter is created only on the first success; later successes leave an existing
			// adapter alone, so the list is not refreshed here.
			if (activity.adapter == null) {
				activity.adapter = new CollectionAdapter(activity, result.addresses);
				activity.collectionListView.setAdapter(activity.adapter);
			}
		} else if (result.resultCode == 1001) {
			activity.emptyButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		new LoadFailureHelper().update(null, R.id.colleciton_layout, result.addresses, 1);
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();	
	}
}
