/*
 * Lets the user search goods by typed keyword or by voice. A search history is kept in preferences
 * under the "search" key as a JSON list of strings. onStart loads that list into
 * AppState.searchHistory and shows it with a footer for clearing it. A search tap puts a new
 * keyword at the front of that shared list, saves it, and opens CommonGoodsListActivity with the
 * keyword. Voice search builds a new recognition dialog on each tap, and onDestroy dismisses the
 * latest one.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.mx.talbetia.lord.adapter.TypeListAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.talbetia.sdk.voice.VoiceConfig;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 货物搜索界面
 */
public class SearchActivity extends BaseActivity implements OnClickListener {
	RelativeLayout searchLayout;
	private RelativeLayout titleLayout, voiceLayout;
	private Button voiceSearchButton;
	private TextView searchButton;
	EditText searchEdit;

	private ImageView cleanWordButton;

	TextView historyFooter;// 历史记录底部删除按钮
	ListView searchListView;// 历史记录

	List<String> historyList;
	String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		initViews();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// An empty string means no saved history. In that case the footer stays hidden and no
		// adapter is set on the list.
		String savedHistory = PreferenceUtil.getInstance().getPreferences().getString("search", "");
		if (savedHistory.length() != 0) {
			// 有搜索历史
			historyFooter.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.VISIBLE);
			historyList = JsonUtil.fromJson(savedHistory,
					new SearchHistoryTypeToken(this));
			// The parsed list becomes the shared AppState.searchHistory, which the search tap
			// later extends, so both names point at the same list.
			AppState.searchHistory = historyList;
			// 显示搜索历史列表
			TypeListAdapter adapter = new TypeListAdapter(historyList, 1);
			searchListView.setAdapter(adapter);
		}
	}

	private BaiduASRDigitalDialog voiceDialog = null;
	private int voiceTheme = VoiceConfig.dialogTheme;
	public static final String apiKey = "YOUR_BAIDU_API_KEY";
	public static final String secretKey = "YOUR_BAIDU_SECRET_KEY";
	private DialogRecognitionListener recognitionListener;

	@Override
	protected void onDestroy() {
		// Dismisses the most recent voice dialog so it is not left attached to a finished
		// activity.
		if (voiceDialog != null) {
			voiceDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initViews() {
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setBackgroundColor(HomeActivity.titleBarColor);
		voiceLayout = (RelativeLayout) findViewById(R.id.voice_lay);
		voiceSearchButton = (Button) findViewById(R.id.voice_search);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		cleanWordButton = (ImageView) findViewById(R.id.clean_word);
		searchButton = (TextView) findViewById(R.id.search_btn);
		searchListView = (ListView) findViewById(R.id.search_listview);

		// When AppState.country is "TW", the voice section is hidden. The null check comes first,
		// so a missing country value does not throw.
		if (AppState.country!=null&&!AppState.country.equals("")&&AppState.country.equals("TW")) {
			voiceLayout.setVisibility(View.GONE);
		}
		
		searchButton.setOnClickListener(this);
		voiceSearchButton.setOnClickListener(this);
		cleanWordButton.setOnClickListener(this);

		// The footer is built in code rather than from a layout, with list-style layout params. It
		// is added as a footer so it scrolls after the last history row.
		historyFooter = new TextView(this);

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		historyFooter.setLayoutParams(params);
		historyFooter.setText(getResources().getString(R.string.click_remove));
		historyFooter.setTextColor(getResources().getColor(R.color.font_color));
		historyFooter.setTextSize(12);
		historyFooter.setPadding(0, 25, 0, 30);

		historyFooter.setGravity(Gravity.CENTER);
		historyFooter.setVisibility(View.GONE);
		historyFooter.setOnClickListener(new SearchClearClickListener(this));

		// 加入到ListView
		searchListView.addFooterView(historyFooter);

		searchListView.setOnItemClickListener(new SearchItemClickListener(this));
		searchListView.setOnScrollListener(new SearchScrollListener(this));
		searchLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new SearchLayoutListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		recognitionListener = new VoiceSearchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			ViewAnimUtil.scale(searchButton , 0.75f);
			// The keyword is trimmed, so input of only spaces counts as empty and shows the
			// please_enter toast.
			keyword = searchEdit.getText().toString().trim();
			if (keyword.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.please_enter), Toast.LENGTH_SHORT)
						.show();
			} else {
				/************** 添加搜索历史开始 **************/
				if (AppState.searchHistory != null) {
					int size = AppState.searchHistory.size();
					for (int i = 0; i < size; i++) {
						List<String> uniqueHistoryList = new ArrayList<String>();
						if (!AppState.searchHistory.get(i).equals(keyword)) {
							if (i == size - 1) {
								for (int j = 0; j < size + 1; j++) {
									if (j == 0) {
										uniqueHistoryList.add(keyword);
									} else {
										uniqueHistoryList.add(AppState.searchHistory.get(j - 1));
									}
								}

								AppState.searchHistory = uniqueHistoryList;
								String json = JsonUtil.toJson(AppState.searchHistory);
								PreferenceUtil.getInstance().getEditor().putString("search", json).commit();
							}
						} else {
							break;
						}
					}
				} else {
					// With no history loaded yet, a one-item list is created and saved.
					AppState.searchHistory = new ArrayList<String>();
					AppState.searchHistory.add(keyword);
					String json = JsonUtil.toJson(AppState.searchHistory);
					PreferenceUtil.getInstance().getEditor().putString("search", json).commit();
				}
				/************** 添加搜索历史结束 **************/
				Intent i = new Intent(
						SearchActivity.this,
						CommonGoodsListActivity.class);
				i.putExtra("wd", keyword);
				i.putExtra("from", 1);
				SearchActivity.this.startActivity(i);
			}
			break;
		case R.id.clean_word:
			searchEdit.setText("");
			break;
		case R.id.voice_search:
            voiceTheme = VoiceConfig.dialogTheme;

            if (voiceDialog != null) {
                // 避免后退时，dialog未退出
                voiceDialog.dismiss();
            }

            Bundle bundle = new Bundle();
            bundle.putString("open_api_key", apiKey);
            bundle.putString("open_secret_key", secretKey);
            bundle.putInt("BaiduASRDigitalDialog_theme", VoiceConfig.dialogTheme);

            // The bundle carries the keys and the theme the dialog is built with. The recognition
            // settings below go into getParams after construction and before show.
            voiceDialog = new BaiduASRDigitalDialog(this, bundle);

            // The listener is created once in initViews and reused by every new dialog.
            voiceDialog.setDialogRecognitionListener(recognitionListener);

            //************* 常用识别参数设置 *******************
            voiceDialog.getParams().putInt("prop", VoiceConfig.prop); //语音类型
            voiceDialog.getParams().putString("language", VoiceConfig.getLanguage()); // 设置输入语言
            Log.e("DEBUG","Config.PLAY_START_SOUND = " + VoiceConfig.playStartSound);
            voiceDialog.getParams().putBoolean("start_tone_enable", VoiceConfig.playStartSound);
            voiceDialog.getParams().putBoolean("end_tone_enable", VoiceConfig.playEndSound);
            voiceDialog.getParams().putBoolean("tips_tone_enable", VoiceConfig.playTipsSound);

            voiceDialog.show();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's ACTION_DOWN case is matched, and it does nothing, so every key event
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
