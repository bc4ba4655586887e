/*
 * Shows the signed-in user's order list by sending a UOL request to the server each time the
 * screen becomes visible. Before each request, onStart clears the shared AppState.orderList, drops
 * the adapter, resets both loading flags and hides the footer indicators, so returning to this
 * screen always starts from an empty list. The request runs through OrderListTask with an
 * OrderLoadCallback. A footer view under the list holds the loading and no-goods indicators.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.adapter.OrderAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.detail.OrderListTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

/**
 * 我的订单界面
 */
public class MyOrderActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout leftReturnBtn;
	private TextView title;
	Button noOrder;
	LinearLayout loadingLayout;
	TextView noGoods;
	ListView orderList;
	OrderAdapter orderAdapter;
	private View topView , loadingView;
	/**
	 * These are package-private, so classes in this package that are given this activity, such as
	 * the scroll listener and the load callback, can read and change them. onStart sets them back
	 * to true and false before each reload.
	 */
	boolean isFirstLoad = true, isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_layout);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppState.orderList = null;
		orderAdapter = null;
		isFirstLoad = true;
		isLoading = false;
		loadingLayout.setVisibility(View.GONE);
		noGoods.setVisibility(View.GONE);
		loadOrders("", AppConfig.uid, "");

	}

	private void initViews() {
		topView=findViewById(R.id.order_list_top);
		topView.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		title = (TextView) findViewById(R.id.the_title);
		title.setText(getResources().getString(R.string.my_order));
		noOrder = (Button) findViewById(R.id.no_order);
		leftReturnBtn.setOnClickListener(this);

		// 初始化控件
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoods = (TextView) loadingView.findViewById(R.id.noGoods);
		orderList = (ListView) findViewById(R.id.my_order_listview);
		orderList.addFooterView(loadingView);
		orderList.setOnScrollListener(new OrderListScrollListener(this));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scale(leftReturnBtn , 0.75f);
			finish();
			break;
		}
	}


	/**
	 * Builds a UOL request from the stored token and AppConfig.uid and runs it against the order
	 * layout. id and action go out as given, and onStart passes empty strings for both.
	 * AppState.userInfo must already be set.
	 */
	public void loadOrders(String id, String uid, String action) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("token", AppState.userInfo.get("token"));
		param.put("uid", AppConfig.uid);
		param.put("id", id);
		param.put("action", action);
		HashMap<String, Object> jsonMap = new HashMap<String, Object>();
		// The param map is wrapped under the request code, so the JSON body has the form
		// {"request":"UOL","param":{"token":...,"uid":...,"id":...,"action":...}}.
		jsonMap.put("request", "UOL");
		jsonMap.put("param", param);
		String json = JsonUtil.toJson(jsonMap);

		OrderListTask initDataTask = new OrderListTask("",
				MyOrderActivity.this, (ViewGroup) findViewById(R.id.my_order_layout), json);
		initDataTask.execute(new OrderLoadCallback(MyOrderActivity.this, initDataTask));

	}
}
