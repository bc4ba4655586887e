/*
 * Shows one order's details. As soon as the activity is created, it sends a UOI request for the
 * order id passed in the "oid" intent extra. The request runs through LogisticsTask, and
 * OrderDetailCallback receives the result. A tap on a button either closes the screen, opens a
 * confirm dialog whose action is CancelOrderAction, or opens the tracking popup. The tracking
 * popup needs orderInfo to hold a non-empty id, so until that is filled the tracking button only
 * animates.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.detail.LogisticsTask;
import com.mx.talbetia.lord.ui.popup.OrderTrackingPopup;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单详情
 */
public class MyOrderDetailActivity extends BaseActivity implements
		OnClickListener {
	TextView orderNumView, orderStatusView, nameView, phoneView, addressView, payWayView;
	ImageView paymentImage;
	ListView detailListView;
	private OrderTrackingPopup orderTrackingPopup;
	TextView priceView, freightView, costIntegralView, totalIntegralView, totalSumView, orderTimeView,
			leaveMsgView, noTextView;
	private TextView title, wayto_express;
	private RelativeLayout leftReturnBtn, right_order_tracking;
	Button cancelOrderButton;
	private View topView;
	String orderId;
	/**
	 * These start as null and are not assigned in the code here. onClick treats a null or empty
	 * orderInfo as meaning no order has been loaded yet.
	 */
	com.google.gson.internal.LinkedTreeMap<String, String> orderInfo = null, orderAddress = null;
	ArrayList<com.google.gson.internal.LinkedTreeMap<String, String>> orderItems = null;
	/**
	 * Formats prices with exactly two decimals and at least one integer digit. For example, 12.5
	 * becomes "12.50" and 0.3 becomes "0.30".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Passed to OrderTrackingPopup as is, so it stays empty unless something else assigns it.
	 */
	String payType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details);
		initViews();

		Intent intent = getIntent();
		// This is null if the caller added no "oid" extra, and loadOrderDetail then puts that null
		// into the request params.
		orderId = intent.getStringExtra("oid");

		// Runs after setContentView because the task is given the order_detail view from that
		// layout. It also runs after orderId is read, because the request carries that id.
		loadOrderDetail();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initViews() {
		topView=findViewById(R.id.order_detail_top);
		topView.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		title = (TextView) findViewById(R.id.the_title);
		title.setText(getResources().getString(R.string.order_details));
		right_order_tracking = (RelativeLayout) findViewById(R.id.right_order_tracking);
		right_order_tracking.setVisibility(View.VISIBLE);
		orderNumView = (TextView) findViewById(R.id.order_num);
		orderStatusView = (TextView) findViewById(R.id.order_status);
		nameView = (TextView) findViewById(R.id.name);
		phoneView = (TextView) findViewById(R.id.phone);
		addressView = (TextView) findViewById(R.id.address);
		paymentImage = (ImageView) findViewById(R.id.result_payment);
		detailListView = (ListView) findViewById(R.id.order_detial_listview);
		payWayView = (TextView) findViewById(R.id.order_pay_way);
		wayto_express = (TextView) findViewById(R.id.wayto_express);
		priceView = (TextView) findViewById(R.id.order_price);
		freightView = (TextView) findViewById(R.id.freight);
		costIntegralView = (TextView) findViewById(R.id.cost_integral);
		totalIntegralView = (TextView) findViewById(R.id.total_integral_get);
		totalSumView = (TextView) findViewById(R.id.total_sum);
		orderTimeView = (TextView) findViewById(R.id.order_time);
		leaveMsgView = (TextView) findViewById(R.id.Leave_msg_text);
		noTextView = (TextView) findViewById(R.id.no_text);
		leaveMsgView.setVisibility(View.GONE);
		noTextView.setVisibility(View.VISIBLE);

		cancelOrderButton = (Button) findViewById(R.id.cancel_order);
		leftReturnBtn.setOnClickListener(this);
		right_order_tracking.setOnClickListener(this);
		cancelOrderButton.setOnClickListener(this);
	}

	/**
	 * The drawable's bounds are set to its minimum size before it is attached, because
	 * setCompoundDrawables draws a drawable only within bounds already set. Without setBounds the
	 * icon would not show. The other three sides are cleared to null.
	 */
	final void setDrawableLeft(TextView tv, int imgSrc) {
		Drawable drawableLeft = getResources().getDrawable(imgSrc);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
				drawableLeft.getMinimumHeight());
		tv.setCompoundDrawables(drawableLeft, null, null, null);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scale(leftReturnBtn , 0.75f);
			finish();
			break;
		case R.id.cancel_order:
			ViewAnimUtil.scale(cancelOrderButton , 0.9f);
			// What happens on confirm is up to CancelOrderAction, which is given this activity.
			// The message, title and both button labels all come from string resources.
			DialogHelper
					.showConfirmDialog(
							this,
							getResources().getString(R.string.sure_cancel_order),
							getResources().getString(R.string.warm_prompt),
							true,
							getResources().getString(R.string.determine),
							getResources().getString(R.string.cancel),
							new CancelOrderAction(MyOrderDetailActivity.this));
			break;
		case R.id.right_order_tracking:
			ViewAnimUtil.scale(right_order_tracking , 0.75f);
			// The tracking popup needs a loaded order with a non-empty id. Until the detail
			// response fills orderInfo, a tap only plays the animation.
			if (orderInfo==null||orderInfo.equals("")||orderInfo.size()==0||orderInfo.get("id")==null||orderInfo.get("id").equals("")) {
			} else {
				// A new popup is built on each tap from the current payType and order id. It is
				// shown anchored to the bottom-right of the order_detail view.
				orderTrackingPopup = new OrderTrackingPopup(this,payType, orderInfo.get("id"));
				orderTrackingPopup.showAtLocation((View) findViewById(R.id.order_detail),Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			}
			
			break;
		}
	}

	/**
	 * Requests UOI for orderId with the stored token and AppConfig.uid, and OrderDetailCallback
	 * receives the result. AppState.userInfo must already be set.
	 */
	public void loadOrderDetail() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("token", AppState.userInfo.get("token"));
		param.put("uid", AppConfig.uid);
		param.put("oid", orderId);
		HashMap<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("request", "UOI");
		jsonMap.put("param", param);
		String json = JsonUtil.toJson(jsonMap);

		LogisticsTask initDataTask = new LogisticsTask("",
				MyOrderDetailActivity.this, (ViewGroup) findViewById(R.id.order_detail), json,"1");
		initDataTask.execute(new OrderDetailCallback(MyOrderDetailActivity.this,initDataTask));

	}
}
