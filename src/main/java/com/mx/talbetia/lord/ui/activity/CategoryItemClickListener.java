/*
 * Opens the screen for a tapped category in the side menu. The row position indexes
 * AppState.categoryList. A category with children opens TypeActivity with that position. A
 * category without children opens CommonGoodsListActivity with its name, its id as cid, and from
 * 0.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mx.talbetia.lord.config.AppState;

import java.util.ArrayList;
import java.util.Map;

final class CategoryItemClickListener implements  AdapterView.OnItemClickListener {
	
	/**
	 * Gives access to the home activity through the menu listener that started the category
	 * request.
	 */
	final CategoryLoadCallback categoryCallback;

	   CategoryItemClickListener(CategoryLoadCallback callback) {
		   
		      this.categoryCallback = callback;
		      
		   }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		categoryCallback.menuListener.activity.showContent();
		// The children entry is cast to a list of maps; only its size decides which screen opens.
		if (((ArrayList<Map<String, Object>>) AppState.categoryList.get(position).get("children")).size() != 0) {
			Intent intent = new Intent(categoryCallback.menuListener.activity, TypeActivity.class);
			intent.putExtra("position", position);
			categoryCallback.menuListener.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(categoryCallback.menuListener.activity, CommonGoodsListActivity.class);
			intent.putExtra("name", AppState.categoryList.get(position).get("name").toString());
			// from is put as an int 0, not a string.
			intent.putExtra("from", 0);
			intent.putExtra("cid", AppState.categoryList.get(position).get("id").toString());
			categoryCallback.menuListener.activity.startActivity(intent);
		}
	}

   }
