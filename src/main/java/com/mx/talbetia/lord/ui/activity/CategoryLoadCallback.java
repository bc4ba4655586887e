/*
 * Puts the loaded category list into the sliding menu's list view. MenuOpenListener starts the
 * request and this callback handles its end. categoryLoading is cleared on both paths, and the
 * list view is set up only when AppState.categoryList is non-null.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ListView;

import com.mx.talbetia.lord.adapter.CategoryListAdapter;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

final class CategoryLoadCallback implements TaskCallback {
	
	final MenuOpenListener menuListener;

	   CategoryLoadCallback(MenuOpenListener listener) {
		   
		      this.menuListener = listener;
		      
		   }

	@Override
	public void onSuccess() {
		// categoryLoading is reset on both success and failure, so the next menu opening can retry.
		menuListener.activity.categoryLoading = false;
		if (AppState.categoryList != null) {
			CategoryListAdapter adapter = new CategoryListAdapter(AppState.categoryList, 0);
			// The list view is looked up inside the right fragment's root view each time and
			// stored on the activity.
			menuListener.activity.sideListView = (ListView) menuListener.activity.rightFragment.rootView.findViewById(R.id.left_menu);
			menuListener.activity.sideListView.setAdapter(adapter);
			// The click listener gets this callback so that it can reach the activity and
			// AppState.categoryList.
			menuListener.activity.sideListView.setOnItemClickListener(new CategoryItemClickListener(CategoryLoadCallback.this));
		}
	}

	@Override
	public void onFailure() {
		menuListener.activity.categoryLoading = false;
	}

   }
