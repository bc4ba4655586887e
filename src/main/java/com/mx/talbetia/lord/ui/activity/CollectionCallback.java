/*
 * Reports the result of adding the goods item to the collection as a short toast on the detail
 * activity, using a success or failure message from resources.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

/**
 * 以下是“收藏商品”的异步回调
 */
class CollectionCallback implements TaskCallback {

	CollectionCallback(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	final GoodsDetailActivity activity;
	
	@Override
	public void onSuccess() {
			Toast.makeText(activity, activity.getResources()
					.getString(R.string.has_joined_collection),
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources()
				.getString(R.string.join_collection_failure), 			Toast.LENGTH_SHORT).show();
	}

}
