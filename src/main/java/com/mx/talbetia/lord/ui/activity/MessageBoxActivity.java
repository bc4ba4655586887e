/*
 * Message box that loads the store's messages with an MLIST request and lets a logged-in user send
 * a question from a dialog. onCreate sets up the views and attaches an adapter over messageList
 * before the first reload, so the adapter exists before any result or question arrives.
 * reloadMessages clears messageIds, builds the request and runs MessageListTask with a
 * MessageListCallback bound to this activity. The adapter, the handler and the dialog listeners
 * all hold this activity and work through its package-private fields.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.adapter.MessageListAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.MessageListTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.talbetia.lord.ui.view.dialog.InputField;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息盒子：列出店铺的消息和用户自己的咨询（MLIST），已登录的用户可以提问（UASK）。
 * MessageListCallback saves the ids it lists to the prefs "OLD_MESID"/"OMESID" that the home
 * screen's new-message badge compares with.
 */
public class MessageBoxActivity extends BaseActivity implements View.OnClickListener {

	private View topBar;
	private RelativeLayout leftReturnBtn;
	private RelativeLayout rightAskBtn;
	private TextView titleView;
	private TextView titleNameView;

	/**
	 * Package-private so the callback and handler classes built with this activity can reach the
	 * list view.
	 */
	ListView listView;

	/**
	 * The adapter is built once over this same list instance, so results must go into it to reach
	 * the screen.
	 */
	ArrayList<LinkedTreeMap<String, Object>> messageList = new ArrayList<LinkedTreeMap<String, Object>>();

	/** 本页列出的消息 ID */
	ArrayList<String> messageIds = new ArrayList<String>();

	/**
	 * Replaced by a new task on every reload.
	 */
	MessageListTask messageTask;

	MessageListAdapter messageAdapter;

	/**
	 * Passed to the adapter so list rows can post work back to this activity.
	 */
	Handler handler = new MessageBoxHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_box_layout);

		initViews();
		// The list starts with an empty adapter, so a question asked while no message is listed
		// still finds one to refresh.
		messageAdapter = new MessageListAdapter(this, messageList, handler);
		listView.setAdapter(messageAdapter);
		// First load; later loads go through the same method.
		reloadMessages();
	}

	private void initViews() {
		topBar = findViewById(R.id.top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.message_box_title));
		titleNameView = (TextView) findViewById(R.id.title_name);
		titleNameView.setVisibility(View.GONE);
		// 提问需要登录（UASK 带 token），游客只能查看消息
		rightAskBtn = (RelativeLayout) findViewById(R.id.right_ask_btn);
		// Same logged-in test as in reloadMessages: userInfo present and a non-empty token.
		// Otherwise the button keeps its visibility from the layout.
		if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
			rightAskBtn.setVisibility(View.VISIBLE);
		}
		listView = (ListView) findViewById(R.id.message_listview);
		leftReturnBtn.setOnClickListener(this);
		rightAskBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;
		case R.id.right_ask_btn:
			ViewAnimUtil.scale(rightAskBtn, 0.75f);
			showAskDialog();
			break;
		}
	}

	/** 咨询对话框：确定提交提问，取消关闭 */
	private void showAskDialog() {
		// The input field is handed to the submit listener, which reads the question text from it
		// when OK is tapped.
		InputField inputField = new InputField(this);
		inputField.setHint(getResources().getString(R.string.message_box_ask_hint));
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message_box_ask))
				.setView(inputField)
				.setPositiveButton(getResources().getString(R.string.determine), new AskSubmitClickListener(this, inputField))
				.setNegativeButton(getResources().getString(R.string.cancel), new DismissDialogListener(this))
				.show();
	}

	/**
	 * Sends "MLIST" with the store uid, and the token when logged in, as the home screen's badge
	 * request does. MessageListCallback shows the list and saves its ids.
	 */
	public void reloadMessages() {
		// Cleared before sending so this load's ids are not mixed with ids from an earlier load.
		messageIds.clear();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", AppConfig.uid);
		// Guests send only the store uid; a token is added only when a non-empty one exists.
		if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
			params.put("token", AppState.userInfo.get("token"));
		}

		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "MLIST");
		requestMap.put("param", params);

		String requestJson = JsonUtil.toJson(requestMap);

		// An empty loading message; the task runs over the message_box_layout view.
		messageTask = new MessageListTask("", this, (ViewGroup) findViewById(R.id.message_box_layout), requestJson);
		messageTask.execute(new MessageListCallback(this));
	}
}
