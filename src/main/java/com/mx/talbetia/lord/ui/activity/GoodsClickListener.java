/*
 * Opens the detail page for one goods item listed on the home screen. Each listener is bound to
 * one list position. On click it reads that element as a Gson LinkedTreeMap. Only when its "id" is
 * present and non-empty does it shrink the item view and start GoodsDetailActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

import java.util.ArrayList;

/**
 * 商品点击监听器
 */
class GoodsClickListener implements OnClickListener {

	GoodsClickListener(HomeActivity activity, ArrayList goodsList,int position,
			View view, Context context) {
		this.activity = activity;
		this.goodsList = goodsList;
		this.position = position;
		itemView = view;
		itemContext = context;
	}

	final HomeActivity activity;
	private final ArrayList goodsList;
	private final int position;
	private final View itemView;
	private final Context itemContext;	
	
	@Override
	public void onClick(View v) {
		if (goodsList != null
				&& !goodsList.equals("")
				&& ((LinkedTreeMap) goodsList
						.get(position)).get("id") != null
				&& !((LinkedTreeMap) goodsList
						.get(position)).get("id")
						.equals("")) {
			ViewAnimUtil.scale( itemView, 0.9f);
			Intent intent = new Intent();
			intent.setClass(itemContext,
					GoodsDetailActivity.class);
			// The id goes out as a string extra and pid as an empty string; position must be a
			// valid index or get throws.
			intent.putExtra(
					"id",
					((LinkedTreeMap) goodsList
							.get(position)).get(
							"id").toString());
			intent.putExtra("pid", "");
			itemContext.startActivity(intent);
		}
	}
}
