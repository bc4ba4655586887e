package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.task.StoreInfoTask;
import com.mx.store6068.R;

/**
 * Applies the store info result to the home header: pay type, brand and logo images, shop name,
 * goods count and event picture.
 */
final class BannerCallback implements TaskCallback {
	
	final HomeActivity activity;

	   BannerCallback(HomeActivity activity, StoreInfoTask response) {
		   
		      this.activity = activity;
		      this.response = response;
		      
		   }
	
	private final StoreInfoTask response;

	/**
	 * shopRequested is cleared on every outcome, so TopRefreshListener can request again.
	 */
	@Override
	public void onSuccess() {
		// Only result code 1000 is applied. Any other code shows the failure toast.
		if (this.response.resultCode == 1000) {
			activity.selectedAd = this.response.result;
			// Each field is applied only when present and non-empty. A missing field keeps its
			// previous value, except the event picture, whose section is hidden.
			if (activity.selectedAd != null && activity.selectedAd.size() != 0) {
				if (activity.selectedAd.get("paytype") != null &&
						!((String) activity.selectedAd.get("paytype")).equals("") &&
						((String) activity.selectedAd.get("paytype")).length() != 0) {
					// The pay type is kept in preferences as well as in selectedAd.
					PreferenceUtil.getInstance().getEditor().putString("paytype", (String) activity.selectedAd.get("paytype")).commit();
				}
				if (activity.selectedAd.get("brand") != null &&
						((String) activity.selectedAd.get("brand")).length() != 0 &&
						!((String) activity.selectedAd.get("brand")).equals("")) {
					activity.loadImage((String) activity.selectedAd.get("brand"), activity.headerImage, ImageView.ScaleType.FIT_XY);
				}
				if (activity.selectedAd.get("pic") != null &&
						((String) activity.selectedAd.get("pic")).length() != 0 &&
						!((String) activity.selectedAd.get("pic")).equals("")) {
					activity.loadImage((String) activity.selectedAd.get("pic"), activity.headerLogo, ImageView.ScaleType.FIT_CENTER);
				}
				if (activity.selectedAd.get("app_name") != null &&
						((String) activity.selectedAd.get("app_name")).length() != 0 &&
						!((String) activity.selectedAd.get("app_name")).equals("")) {
					// Two tabs pad the shop name.
					activity.shopNameText.setText((String) activity.selectedAd.get("app_name") + "\t\t");
				}
				if (activity.selectedAd.get("count") != null &&
						((String) activity.selectedAd.get("count")).length() != 0 &&
						!((String) activity.selectedAd.get("count")).equals("")) {
					activity.totalGoodsText.setText((CharSequence) activity.selectedAd.get("count"));
				}
				if (activity.selectedAd.get("indexpic") != null &&
						((String) activity.selectedAd.get("indexpic")).length() != 0 &&
						!((String) activity.selectedAd.get("indexpic")).equals("")) {
					activity.eventPicTitleLayout.setVisibility(View.VISIBLE);
					activity.loadImage(((String) activity.selectedAd.get("indexpic")).toString(), activity.eventPicImage, ImageView.ScaleType.FIT_XY);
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
