/*
 * Opens the full-screen image pager when a picture in the goods detail slider is tapped. Each
 * listener is tied to one page position. If the shared pictureList has entries, it shrinks that
 * page view and starts ImagePagerActivity with "from" set to "GoodsDetail" and the whole picture
 * list.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

/**
 * 图片适配器的更多监听
 */
class ImageClickListener implements OnClickListener {

	ImageClickListener(GoodsDetailActivity.ImagePagerAdapter imagePagerAdapter, int position) {
		this.adapter =  imagePagerAdapter;
		this.position = position;
	}

	final GoodsDetailActivity.ImagePagerAdapter adapter;
	private final int position ;
	
	@Override
	public void onClick(View v) {
		if (AppState.pictureList != null
				&& AppState.pictureList.size() != 0
				&& !AppState.pictureList.equals("")) {
			ViewAnimUtil.scale((View) adapter.pages.get(position), 0.96f);
			Intent intent = new Intent();
			intent.setClass(adapter.goodsDetailActivity, ImagePagerActivity.class);
			intent.putExtra("from", "GoodsDetail");
			intent.putExtra("pictureList", AppState.pictureList);
			adapter.goodsDetailActivity.startActivity(intent);
		}
	}

}
