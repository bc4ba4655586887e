/*
 * Drives paging and the return-to-top button on the home goods list. When scrolling stops on the
 * last row, it asks for the next page with the id of the last loaded good and direction "DOWN".
 * When a touch scroll starts on a list of more than 10 goods, the button fades in past row 4 and
 * fades out at or before it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;

final class GoodsScrollListener implements AbsListView.OnScrollListener {
	
	final HomeActivity activity;

	   GoodsScrollListener(HomeActivity activity) {
		   
		      this.activity = activity;
		      
		   }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚到底触发请求
		if (scrollState == SCROLL_STATE_IDLE) {
			// Example: with 20 rows the last index is 19. Stopping with row 19 visible counts as
			// the bottom and may trigger a load.
			int lastVisibleItem = view.getLastVisiblePosition();
			int totalItemCount = view.getCount();
			if (lastVisibleItem == totalItemCount - 1) {
				if (AppState.goodsList != null) {
					// listRequested is set here, only when a request is sent, and cleared by
					// GoodsLoadCallback, so only one load-more runs at a time. hasMoreGoods turns
					// false after a 1001 result.
					if (activity.hasMoreGoods && !activity.listRequested) {
						//停止滚动加载更多
						if (AppState.goodsList.size() != 0 &&
								AppState.goodsList.get(AppState.goodsList.size() - 1) != null &&
								AppState.goodsList.get(AppState.goodsList.size() - 1).size() != 0 &&
								!AppState.goodsList.get(AppState.goodsList.size() - 1).equals("")) {
							activity.listRequested = true;
							activity.homeLoadingLayout.setVisibility(View.VISIBLE);
							// The id of the last good is the paging anchor, and false marks this
							// as a load-more rather than a refresh.
							activity.requestIndex(AppState.goodsList.get(AppState.goodsList.size() - 1).get("id"), AppConfig.uid, "DOWN", null, null, false);
						}
					}
				}
			}
		//开始滚动弹出返回顶部
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			// With 10 goods or fewer, the button is left alone whatever the position.
			if (AppState.goodsList != null && AppState.goodsList.size() > 10) {
				int lastVisibleItem = view.getLastVisiblePosition();
				if (lastVisibleItem > 4) {
					if (activity.returnToTopButton.getVisibility() == View.GONE) {
						activity.returnToTopButton.setVisibility(View.VISIBLE);
						
						// The button is made visible first at alpha 0, then faded to 1 over 500
						// ms.
						final com.nineoldandroids.animation.Animator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(activity.returnToTopButton, "alpha", 0.0F, 1.0F);
						com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
						animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] { animator });
						animatorSet.setDuration(500L).start();
					}
				} else {
					if (activity.returnToTopButton.getVisibility() == View.VISIBLE) {
						activity.animateAlphaOut();
					}
				}
			}
		}
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

   }
