/*
 * Shows an event detail page. The id from the "id" intent extra is sent as a "GETACT" request, and
 * an EventDetailCallback built from this activity and the task handles the result. The goods list
 * carries an inflated header holding the title, time, image and content views above its rows.
 * ShareSDK is initialised in onCreate, the kefu and share buttons handle contact and sharing, and
 * loadImage displays pictures through the application's image loader.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.socialization.Socialization;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.adapter.EventGoodsAdapter;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.task.EventDetailTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.talbetia.sdk.share.ShareUtil;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EventActivity extends BaseActivity implements View.OnClickListener	{
	
	private View eventLayout;
	private View titleBar;
	
	private View headerView;
	
	private RelativeLayout leftReturnBtn;
	private TextView titleText;
	private TextView titleName;
	
	ImageView eventImage;
	TextView eventTitle;
	TextView eventTime;
	TextView eventContent;
	TextView theLine;
	TextView eventGoodsTitle;
	ListView eventGoodsList;
	EventGoodsAdapter adapter;
	
	private TextView shareButton;			//分享按钮
	private TextView kefuButton;			//客服按钮
	
	private String eventId;			//活动id
	/**
	 * eventData and eventDataList start null, and no method shown here assigns them.
	 */
	LinkedTreeMap<String, Object> eventData = null;
	ArrayList<LinkedTreeMap<String, Object>> eventDataList = null;
	
	/**
	 * The share texts start as empty strings and are passed to ShareUtil.showShare as they stand
	 * when share is pressed.
	 */
	String shareTitle = "";
	String shareContent = "";
	String shareUrl = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		// SDK setup and Socialization registration happen before initViews wires the share button,
		// so both are done before any click can reach showShare.
		ShareSDK.initSDK(this);
		ShareSDK.registerService(Socialization.class);
		eventId = getIntent().getStringExtra("id");	//获取活动id
		initViews();
		// eventId is used as read from the intent; a missing extra puts null under "id" in the
		// request map.
		loadEventDetail(eventId, AppConfig.uid, "","");
	}
	
	private void initViews() {
		eventLayout = findViewById(R.id.event_layout);
		titleBar = findViewById(R.id.title);
		titleBar.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.event_details));
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setVisibility(View.GONE);
		
		leftReturnBtn.setOnClickListener(this);
		
		// The header is inflated with no parent, so its views are looked up on headerView, while
		// the list itself comes from the activity layout. The header is added before any adapter
		// is set.
		headerView = getLayoutInflater().inflate(R.layout.event_detail_headlan_lay,null);
		eventTitle = (TextView)headerView.findViewById(R.id.event_title);
		eventTime = (TextView)headerView.findViewById(R.id.event_time);
		eventImage = (ImageView)headerView.findViewById(R.id.event_image);
		eventContent = (TextView)headerView.findViewById(R.id.event_content);
		theLine = (TextView)headerView.findViewById(R.id.the_line);
		eventGoodsTitle = (TextView)headerView.findViewById(R.id.event_goods_title);
		eventGoodsList = (ListView)findViewById(R.id.event_goods_List);
		eventGoodsList.addHeaderView(headerView);
		
		kefuButton = (TextView)findViewById(R.id.kefu);
		shareButton = (TextView)findViewById(R.id.share);
		
		kefuButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;
		case R.id.kefu:
			ViewAnimUtil.scale(kefuButton, 0.75f);
			// The phone number comes from stored preferences under "phone", defaulting to an empty
			// string. The address is read from AppState.storeInfo with no null check, so storeInfo
			// must be loaded before this button is pressed.
			PreferenceUtil pu = PreferenceUtil.getInstance();
			final SharedPreferences ap = pu.getPreferences();
			final String phone = ap.getString("phone", "");
			ViewAnimUtil.contactCustomer(this, phone, AppState.storeInfo.get("address"));
			break;
		case R.id.share:
			ViewAnimUtil.scale(shareButton, 0.75f);
			ShareUtil.showShare(this, shareTitle, shareContent, shareUrl);
			break;
		default:
			break;
		}
	}
	
	public void loadEventDetail(String id, String uid, String keyWord, String token){
        // Only id and uid go into the param map. keyWord is handed to the EventDetailTask, and the
        // callback gets both the activity and the task.
        HashMap<String, String> parMap = new HashMap<String, String>();
        parMap.put("id", id);
        parMap.put("uid", uid);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("request", "GETACT");
        map.put("param", parMap);
        String json = JsonUtil.toJson(map);
        // eventLayout is cast to ViewGroup and passed as the task's parent layout.
        EventDetailTask edt = new EventDetailTask(keyWord, this, (ViewGroup)eventLayout, json);
        edt.execute(new EventDetailCallback(this,edt));
	}
	
	final void loadImage(final String url, final ImageView holder,
			ImageView.ScaleType scaleType) {
		// Takes the shared imageLoader and displayOptions from the MyApplication singleton. The
		// EventImageLoadListener receives this activity and the requested scaleType.
		MyApplication mp = MyApplication.getInstance();
		mp.imageLoader.displayImage(url, holder, mp.displayOptions, new EventImageLoadListener(this, scaleType));
	}
}
