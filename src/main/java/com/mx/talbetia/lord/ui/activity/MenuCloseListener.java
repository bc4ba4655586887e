/*
 * Clears exitLocked when the sliding menu closes; MenuOpenListener sets it on open.
 */
package com.mx.talbetia.lord.ui.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MenuCloseListener implements SlidingMenu.OnClosedListener {
	
	final HomeActivity activity;

	   MenuCloseListener(HomeActivity activity) {
		   
		      this.activity = activity;
		      
		   }

	@Override
	public void onClosed() {
		activity.exitLocked = false;
	}

   }
