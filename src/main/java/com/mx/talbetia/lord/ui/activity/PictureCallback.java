/*
 * Fills the three horizontal galleries on the home page from an index-picture request. These are
 * today's recommendations, the weekly hot list and guess-you-like. Each section is shown and
 * filled when its list is non-null, and hidden otherwise. attrRequested is cleared on every path,
 * so TopRefreshListener may request pictures again. A non-1000 code or a failure shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.net.task.IndexPicTask;
import com.mx.store6068.R;

final class PictureCallback implements TaskCallback {
	
	final HomeActivity activity;

	   PictureCallback(HomeActivity activity, IndexPicTask response) {
		   
		      this.activity = activity;
		      this.response = response;
		      
		   }
	
	private final IndexPicTask response;
	
	@Override
	public void onSuccess() {
		if (this.response.resultCode == 1000) {
			// The equals("") test sits next to the null check; a missing list hides the section.
			if (this.response.firstList != null && !this.response.firstList.equals("")) {
				activity.todayRecommendLayout.setVisibility(View.VISIBLE);
				activity.fillHorizontalList(activity, this.response.firstList, activity.todayRecommendGallery);
			} else {
				activity.todayRecommendLayout.setVisibility(View.GONE);
			}
			if (this.response.secondList != null && !this.response.secondList.equals("")) {
				activity.hotWeekLayout.setVisibility(View.VISIBLE);
				activity.fillHorizontalList(activity, this.response.secondList, activity.hotWeekGallery);
			}else {
				activity.hotWeekLayout.setVisibility(View.GONE);
			}
			if (this.response.thirdList != null && !this.response.thirdList.equals("")) {
				activity.guessLikeLayout.setVisibility(View.VISIBLE);
				activity.fillHorizontalList(activity, this.response.thirdList, activity.guessLikeGallery);
			}else {
				activity.guessLikeLayout.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
		// Cleared after a toast as well, so a failed code does not block the next refresh.
		activity.attrRequested = false;
	}

	@Override
	public void onFailure() {
		activity.attrRequested = false;
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}


   }
