/*
 * Shows the store service page: a title bar tinted with HomeActivity.titleBarColor, a back button,
 * and three text views filled from the shared AppState.storeInfo map. initViews runs once from
 * onCreate after the layout is set, so every findViewById lookup resolves against brand_layout.
 * The back button is the only click the activity handles.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

/**
 * Store service page. The title bar takes HomeActivity.titleBarColor as its colour, and the text comes
 * from AppState.storeInfo.
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener	{
	
	private View titleLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleText;
	private TextView titleName;
	private ScrollView homeAfter;
	private TextView serviceTitle;
	private TextView serviceInfo;
	private TextView serviceTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_layout);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initViews() {
		// The title row uses the same ids (left_return_btn, the_title, title_name) as the other
		// pages. Here the back button and titleText are shown, and titleName is hidden.
		titleLayout = (RelativeLayout)findViewById(R.id.brand_layout_title);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.services));
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setVisibility(View.GONE);
		
		homeAfter = (ScrollView)findViewById(R.id.home_after);
		// The background swaps to pin_pai2 only when AppState.country is exactly "TW". A null,
		// empty or any other country keeps the layout's own background.
		if((AppState.country != null) && (!AppState.country.equals(""))){
			if(AppState.country.equals("TW")){
				homeAfter.setBackgroundResource(R.drawable.pin_pai2);
			} 
		}
		
		serviceTitle = (TextView)findViewById(R.id.service_title);
		serviceInfo = (TextView)findViewById(R.id.service_info);
		serviceTime = (TextView)findViewById(R.id.service_time);
		// Each field is copied only when storeInfo exists and its key maps to a non-empty value. A
		// missing "title", "info" or "addtime" leaves that view with its layout text rather than
		// clearing it.
		if((AppState.storeInfo != null)&&(AppState.storeInfo.get("title") != null)&&(!AppState.storeInfo.get("title").equals(""))){
			serviceTitle.setText(AppState.storeInfo.get("title"));
		}
		if((AppState.storeInfo != null)&&(AppState.storeInfo.get("info") != null)&&(!AppState.storeInfo.get("info").equals(""))){
			serviceInfo.setText(AppState.storeInfo.get("info"));
		}
		if((AppState.storeInfo != null)&&(AppState.storeInfo.get("addtime") != null)&&(!AppState.storeInfo.get("addtime").equals(""))){
			serviceTime.setText(AppState.storeInfo.get("addtime"));
		}
		
		leftReturnBtn.setOnClickListener(this);
	}

	/**
	 * Back scales the button to 0.75 as feedback, then finishes the activity. Any other id falls
	 * to default and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;

		default:
			break;
		}
	}
}
