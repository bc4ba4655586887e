package com.mx.talbetia.lord.ui.activity;

import android.view.View;

/**
 * Hides the return-to-top button in callback c. The other three callbacks do nothing.
 */
final class AnimatorEndListener implements com.b.a.a_2.a_3 {
	
	final HomeActivity activity;

	   AnimatorEndListener(HomeActivity activity) {
		   
		      this.activity = activity;
		      
		   }

	@Override
	public void a(com.b.a.a_2 animation) {
		
	}

	@Override
	public void b(com.b.a.a_2 animation) {
		
	}

	@Override
	public void c(com.b.a.a_2 animation) {
		activity.returnToTopButton.setVisibility(View.GONE);
	}

	@Override
	public void d(com.b.a.a_2 animation) {
		
	}

   }
