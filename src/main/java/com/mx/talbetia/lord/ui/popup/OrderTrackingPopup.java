/*
 * Full-width popup that shows the payment method, carrier, waybill number and logistics timeline
 * of one order. The constructor inflates the layout, sizes the popup to the screen below the
 * visible frame's top and sets the payment text. It then starts a LogisticsTask whose
 * LogisticsCallback fills the rest. The package-private fields exist for that callback and for the
 * two listeners.
 */
package com.mx.talbetia.lord.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.task.detail.LogisticsTask;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class OrderTrackingPopup extends PopupWindow {

	
	View view;
	RelativeLayout returnBtn;
	
	private TextView payWayText;
	TextView expressText;
	TextView orderNumText;
	LinearLayout logisticsLayout;
	/**
	 * Both start null and are written only by LogisticsCallback when the response arrives.
	 */
	LinkedTreeMap<String, Object> detailMap = null;
	ArrayList<LinkedTreeMap<String, String>> logisticsList = null;
	
	public OrderTrackingPopup(Activity context,String pay,String orderId) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view =inflater.inflate(R.layout.order_tracking_dialog, null);
		returnBtn=(RelativeLayout) view.findViewById(R.id.return_btn);
		payWayText=(TextView) view.findViewById(R.id.pay_way);
		expressText=(TextView) view.findViewById(R.id.wayto_express);
		orderNumText=(TextView) view.findViewById(R.id.order_num);
		logisticsLayout=(LinearLayout) view.findViewById(R.id.logistics_lay);
		
		returnBtn.setOnClickListener(new ReturnClickListener(this));
		
		setContentView(view);
		DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height excludes the area above the visible display frame. For example, a screen 1920
        // pixels tall with a frame top of 72 gives a height of 1848.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Rect outRect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        int activityTop = outRect.top;
		setWidth(screenWidth);
		setHeight(screenHeight - activityTop);
		// A focusable popup receives key events, including back.
		setFocusable(true);
		setAnimationStyle(R.style.OrderTrackingAnimation);
		setBackgroundDrawable(new ColorDrawable(0x30000000));
		view.setOnTouchListener(new OrderTrackingTouchListener(this));
		
		// pay must be non-null. "1" shows cash on delivery, "2" shows online payment, and any
		// other value keeps the layout's text.
		if(pay.equals("1"))
		{
			payWayText.setText(context.getResources().getString(R.string.cash_on_delivery));
		}
		else if(pay.equals("2"))
		{
			payWayText.setText(context.getResources().getString(R.string.online_payment2));;
		}
		
		// Sends {"request":"LOGIS","param":{"id":orderId}}. Fields fill in asynchronously,
		// possibly after the popup is already showing.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("id", orderId);
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "LOGIS");
		requestMap.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestMap);
		LogisticsTask task = new LogisticsTask("", context, null, requestJson, "2");
        // The callback gets the task itself so it can read task.data, and the activity so it can
        // inflate rows.
        task.execute(new TaskCallback[]{new LogisticsCallback(this, task, context)});
	}
	
	
	
	
	
	
	
	
	
	
	

}
