/*
 * Ends the fade-out of HomeActivity's return-to-top button by setting it to GONE.
 * GoodsScrollListener only fades the button in again while it is GONE.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

/**
 * Hides the return-to-top button when the animation ends. The other three callbacks do nothing.
 */
final class AnimatorEndListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	
	final HomeActivity activity;

	   AnimatorEndListener(HomeActivity activity) {
		   
		      this.activity = activity;
		      
		   }

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		activity.returnToTopButton.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
		
	}

   }
