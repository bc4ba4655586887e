/*
 * Opens the side category menu. It marks exitLocked and, if categories are not loaded yet, sends
 * one CLIST request. The request JSON has the shape
 * {"request":"CLIST","param":{"uid":<AppConfig.uid>,"id":"0"}}. The task runs against the right
 * fragment's root view and reports to CategoryLoadCallback, which fills the menu list and clears
 * categoryLoading.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.task.GoodsMoreListTask;

import java.util.HashMap;
import java.util.Map;

final class MenuOpenListener implements SlidingMenu.OnOpenListener {
	
	final HomeActivity activity;

	   MenuOpenListener(HomeActivity activity) {
		   
		      this.activity = activity;
		      
		   }
	
	@Override
	public void onOpen() {
		// Set on every opening, even when no request is sent; MenuCloseListener clears it.
		activity.exitLocked = true;
		// categoryLoading blocks a second request while one is running, and CategoryLoadCallback clears
		// it. Nothing is requested once AppState.categoryList is set.
		if (!activity.categoryLoading && AppState.categoryList == null) {
    		activity.categoryLoading = true;
        	Map<String, String> param = new HashMap<String, String>();
    		param.put("uid", AppConfig.uid);
    		// id "0" asks for the categories at the top level; the "children" of each item are
    		// read later by CategoryItemClickListener.
    		param.put("id", "0");
        	Map<String, Object> request = new HashMap<String, Object>();
        	request.put("request",  "CLIST");
        	request.put("param", param);
        	String json = JsonUtil.toJson(request);
    		GoodsMoreListTask typeRequest = new GoodsMoreListTask("", MyApplication.getContext(), (ViewGroup) activity.rightFragment.rootView, json);
    		typeRequest.execute(new CategoryLoadCallback(MenuOpenListener.this));
    	}
	}

   }
