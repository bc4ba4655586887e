/*
 * Fills the home page header from a store-info request. Each shop field is applied only when
 * present and non-empty: the pay type, the brand and logo images, the shop name, the goods count
 * and the event picture. Any other result code, or a failed request, shows a toast. Both paths
 * clear shopRequested, the flag TopRefreshListener sets before it asks for shop data, so the next
 * pull-to-refresh can request it again.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.task.StoreInfoTask;
import com.mx.store6068.R;

final class BannerCallback implements TaskCallback {
	
	final HomeActivity activity;

	   BannerCallback(HomeActivity activity, StoreInfoTask response) {
		   
		      this.activity = activity;
		      this.response = response;
		      
		   }
	
	/**
	 * The finished task; its result map becomes activity.shopInfo as it is.
	 */
	private final StoreInfoTask response;

	@Override
	public void onSuccess() {
		if (this.response.resultCode == 1000) {
			activity.shopInfo = this.response.result;
			// A null or empty map leaves every header view as it was, but shopRequested is still
			// cleared below.
			if (activity.shopInfo != null && activity.shopInfo.size() != 0) {
				if (activity.shopInfo.get("paytype") != null &&
						!activity.shopInfo.get("paytype").equals("") &&
						activity.shopInfo.get("paytype").length() != 0) {
					// The pay type is kept in preferences as well as in shopInfo.
					PreferenceUtil.getInstance().getEditor().putString("paytype", activity.shopInfo.get("paytype")).commit();
				}
				if (activity.shopInfo.get("brand") != null &&
						activity.shopInfo.get("brand").length() != 0 &&
						!activity.shopInfo.get("brand").equals("")) {
					activity.loadImage(activity.shopInfo.get("brand"), activity.headerImage, ImageView.ScaleType.FIT_XY);
				}
				if (activity.shopInfo.get("pic") != null &&
						activity.shopInfo.get("pic").length() != 0 &&
						!activity.shopInfo.get("pic").equals("")) {
					activity.loadImage(activity.shopInfo.get("pic"), activity.headerLogo, ImageView.ScaleType.FIT_CENTER);
				}
				if (activity.shopInfo.get("app_name") != null &&
						activity.shopInfo.get("app_name").length() != 0 &&
						!activity.shopInfo.get("app_name").equals("")) {
					// The two tabs after the name only pad the displayed text; the stored value
					// stays unchanged.
					activity.shopNameText.setText(activity.shopInfo.get("app_name") + "\t\t");
				}
				if (activity.shopInfo.get("count") != null &&
						activity.shopInfo.get("count").length() != 0 &&
						!activity.shopInfo.get("count").equals("")) {
					activity.totalGoodsText.setText(activity.shopInfo.get("count"));
				}
				// The event picture row is the only field hidden when its value is missing. The
				// other views keep their earlier content.
				if (activity.shopInfo.get("indexpic") != null &&
						activity.shopInfo.get("indexpic").length() != 0 &&
						!activity.shopInfo.get("indexpic").equals("")) {
					activity.eventPicTitleLayout.setVisibility(View.VISIBLE);
					activity.loadImage(activity.shopInfo.get("indexpic").toString(), activity.eventPicImage, ImageView.ScaleType.FIT_XY);
				} else {
					activity.eventPicTitleLayout.setVisibility(View.GONE);
				}
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
		//请求店面消息完毕
		activity.shopRequested = false;
	}

	@Override
	public void onFailure() {
		//请求店面消息完毕
		activity.shopRequested = false;
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}


   }
