/*
 * Shows the user's points details. onCreate sets up the title bar and return button, then at once
 * posts a "CJFD" request for the list. The request JSON goes to IntegralDetailsListTask along with
 * the integral_details_layout container, and IntegralDetailsRenderer is given both this activity
 * and the task itself.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.IntegralDetailsListTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

public class IntegralDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	private View topBar;
	private RelativeLayout leftReturnBtn;
	private TextView titleView;
	private TextView titleNameView;
	
	RelativeLayout noIntegralLayout;
	
	ArrayList<com.google.gson.internal.LinkedTreeMap<String, String>> integralList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_details_layout);

		initViews();
		loadIntegralDetails();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initViews() {
		// In the title bar, the_title is shown with the points-details text and title_name is
		// hidden.
		topBar = findViewById(R.id.top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		// 显示并初始化左侧返回按钮
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.integral_details2));
		titleNameView = (TextView)findViewById(R.id.title_name);	
		titleNameView.setVisibility(View.GONE);
		noIntegralLayout = (RelativeLayout) findViewById(R.id.no_integral);
		leftReturnBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.left_return_btn:
			// Return only animates and finishes; no other click id is handled.
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;
		}
	}
	
	
	/**
	 * Requires AppState.userInfo to be non-null. Sends "CJFD" with token and store uid.
	 */
	public void loadIntegralDetails() {
		
		// 封装请求参数
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", AppState.userInfo.get("token"));
		paramMap.put("uid", AppConfig.uid);
	
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "CJFD");
		requestMap.put("param", paramMap);

		String requestJson = JsonUtil.toJson(requestMap);

		// 加载积分明细
		IntegralDetailsListTask detailsTask = new IntegralDetailsListTask(
				"", this, (ViewGroup) findViewById(R.id.integral_details_layout), requestJson);
		// The renderer receives the task as well as the activity, unlike the goods screen
		// callbacks, which receive only the activity.
		detailsTask.execute(new IntegralDetailsRenderer(this,
				detailsTask));
	
	}
}
