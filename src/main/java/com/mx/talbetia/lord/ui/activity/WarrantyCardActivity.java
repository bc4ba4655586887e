/*
 * Warranty card list for the logged-in user. onCreate stores the "from" extra, sets up the title
 * bar and views, and sends a UWARRANTY request. WarrantyLoadCallback receives the task's result
 * and fills the list. Each row from the inner adapter shows one card and wires two toggle
 * listeners that expand and collapse the card's repair records. The callback and adapter reach the
 * activity through its package-private fields.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.WarrantyCardTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保修卡：已登录用户所购商品的保修卡（UWARRANTY），每张卡可展开查看维修记录。
 * Opened from the personal centre with the extra "from" ("myactivity"), kept in openedFrom.
 */
public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener {

	private View topBar;
	private RelativeLayout leftReturnBtn;
	private TextView titleView;
	private TextView titleNameView;

	/** 没有保修卡或加载失败时显示 */
	View emptyView;

	/**
	 * Package-private so the load callback can attach the adapter and switch between this list and
	 * the empty view.
	 */
	ListView cardListView;

	/**
	 * Stays null until a load supplies data; the adapter treats a null list as zero rows.
	 */
	ArrayList<LinkedTreeMap<String, Object>> warrantyData = null;

	WarrantyCardAdapter adapter = null;

	/**
	 * Passed into each adapter so rows know which screen opened the page.
	 */
	String openedFrom;

	/**
	 * Kept on the activity so the load callback can use it when a load fails.
	 */
	LoadFailureHelper loadFailureHelper = new LoadFailureHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warranty_card_layout);
		openedFrom = getIntent().getStringExtra("from");

		// Views must exist before the load starts, because the callback works on them.
		initViews();
		loadWarrantyCards();
	}

	private void initViews() {
		topBar = findViewById(R.id.top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.warranty_card_title));
		titleNameView = (TextView) findViewById(R.id.title_name);
		titleNameView.setVisibility(View.GONE);
		emptyView = findViewById(R.id.warranty_loading);
		cardListView = (ListView) findViewById(R.id.warranty_card_listview);
		leftReturnBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;
		}
	}

	/**
	 * Requires AppState.userInfo to be non-null. Sends "UWARRANTY" with token and store uid.
	 */
	public void loadWarrantyCards() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The token is read without a null check.
		paramMap.put("token", AppState.userInfo.get("token"));
		paramMap.put("uid", AppConfig.uid);

		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "UWARRANTY");
		requestMap.put("param", paramMap);

		String requestJson = JsonUtil.toJson(requestMap);

		// The task runs over the warranty_card view with an empty loading message.
		WarrantyCardTask task = new WarrantyCardTask("", this, (ViewGroup) findViewById(R.id.warranty_card), requestJson);
		task.execute(new WarrantyLoadCallback(this, task));
	}

	/**
	 * 保修卡列表：商品名、订单号、保修期，以及展开/收起的维修记录。
	 */
	class WarrantyCardAdapter extends BaseAdapter {

		/**
		 * Gives the rows access to the inflater and resources, and is passed on to the toggle
		 * listeners.
		 */
		WarrantyCardActivity warrantyActivity;

		private ArrayList<LinkedTreeMap<String, Object>> cards;

		private String openedFrom;

		WarrantyCardAdapter(WarrantyCardActivity warrantyActivity, ArrayList<LinkedTreeMap<String, Object>> cards, String openedFrom) {
			this.warrantyActivity = warrantyActivity;
			this.cards = cards;
			this.openedFrom = openedFrom;
		}

		@Override
		public int getCount() {
			// A null card list shows an empty list instead of throwing.
			return cards != null ? cards.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Only asked for positions below getCount, so a null list is never indexed here.
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each card keeps its own record rows, so rows are not recycled.
			LayoutInflater inflater = warrantyActivity.getLayoutInflater();
			// A fresh row is inflated for every position and convertView is ignored, so one card's
			// expanded state never shows up on another card. Inflating with a null parent drops
			// the root's layout params.
			View view = inflater.inflate(R.layout.warranty_card_item, null);
			LinkedTreeMap<String, Object> card = cards.get(position);

			TextView nameText = (TextView) view.findViewById(R.id.warranty_goods_name);
			TextView ocodeText = (TextView) view.findViewById(R.id.warranty_ocode);
			TextView periodText = (TextView) view.findViewById(R.id.warranty_period);
			TextView recordsButton = (TextView) view.findViewById(R.id.records_warranty_btn);
			LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.records_warranty_header);
			LinearLayout recordsContainer = (LinearLayout) view.findViewById(R.id.records_warranty_container);

			// String.valueOf turns a missing name into the text "null" instead of throwing.
			nameText.setText(String.valueOf(card.get("name")));
			// The format arguments fill the placeholders in order: ocode alone, then warrant,
			// addtime and endtime for the period line.
			ocodeText.setText(warrantyActivity.getResources().getString(R.string.warranty_card_ocode, card.get("ocode")));
			periodText.setText(warrantyActivity.getResources().getString(R.string.warranty_card_period,
					card.get("warrant"), card.get("addtime"), card.get("endtime")));

			// 点击按钮展开维修记录，点击展开的记录收起
			recordsButton.setOnClickListener(new WarrantyRecordsToggleClickListener(this, recordsButton, headerLayout,
					(ArrayList) card.get("records"), recordsContainer));
			// The header listener gets the same button and header, so both toggles work on the
			// same pair of views.
			headerLayout.setOnClickListener(new WarrantyCardToggleClickListener(this, recordsButton, headerLayout));
			return view;
		}
	}
}
