/*
 * Shows a goods list in one of three modes chosen by the "from" intent extra: 0 loads a category
 * by cid, 1 searches by keyword, and 2 loads by attribute. onCreate clears the three AppState page
 * caches, reads the mode's extras in initViews, attaches a GoodsListScrollListener built from this
 * activity, then sends the matching first request. Each load method wraps its arguments in a
 * request/param map, serialises it with JsonUtil, and runs a task whose callback receives both
 * this activity and the task.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.adapter.GoodsAdapter;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.task.GetSearchListTask;
import com.mx.talbetia.lord.task.GoodsListTask;
import com.mx.talbetia.lord.task.ThirdPageGoodsTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

public class CommonGoodsListActivity extends BaseActivity implements View.OnClickListener	{
	
	private View topLayout;
	private View loadingView;
	private RelativeLayout leftReturnBtn;
	private TextView titleText;
	private TextView titleName;

	String cid;
	String searchWord;
	String attr;
	private String title;
	GoodsAdapter adapter;
	ListView goodsListView;
	Button noGoods;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	int from;	//0：分类商品列表 1：搜索商品列表 2：查看所有商品列表
	boolean initial;	//标记是否为初始加载
	boolean requesting;	//标记是否正在请求数据
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_lay);
		
		// Defaults to 0 when the extra is absent, so an intent without "from" is treated as a
		// category list.
		from = getIntent().getIntExtra("from", 0);
		
		// All three page caches are cleared whichever mode is used, so goods held from an earlier
		// load are not carried into this list.
		AppState.firstPageGoods = null;
		AppState.secondPageGoods = null;
		AppState.thirdPageGoods = null;
		
		initial = true;
		requesting = false;
		// initViews must run before the requests below, because it is where cid, searchWord and
		// attr are read from the intent. Before it runs they are still null.
		initViews();
		
		goodsListView.setOnScrollListener(new GoodsListScrollListener(this));
		// Any "from" value other than 0, 1 or 2 sends no request and leaves requesting false. The
		// category load passes an empty id, while search and attribute loads start with id "0".
		if(from == 0){	//分类商品列表：根据分类id加载商品
			requesting = true;
			loadCategory("", cid, AppConfig.uid,"","", (ViewGroup)findViewById(R.id.type_search_lay));
		}else if(from == 1){	//搜索商品列表:根据关键字加载商品
			requesting = true;
			searchGoods("0", searchWord, AppConfig.uid, "", "", (ViewGroup)findViewById(R.id.type_search_lay));
		}else if(from == 2){	//查看所有商品:根据属性值加载商品
			requesting = true;
			loadAttributes("0", attr, "", "", (ViewGroup)findViewById(R.id.type_search_lay));
		}
	}

	private void initViews() {
		topLayout = findViewById(R.id.top);
		topLayout.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setVisibility(View.GONE);
		// For a search, the title is the fixed search string; for the other two modes it comes
		// from the "name" extra. An unknown mode leaves title null.
		if(from == 1){	//搜索界面跳转过来的
			title = getResources().getString(R.string.search);
			searchWord = getIntent().getStringExtra("wd");
		}else if(from == 0){	//分类界面跳转过来的
			title = getIntent().getStringExtra("name");
			cid = getIntent().getStringExtra("cid");
		}else if(from == 2){	//查看所有商品跳转过来的
			title = getIntent().getStringExtra("name");
			attr = getIntent().getStringExtra("attr");
		}
		titleText.setText(title);
		goodsListView = (ListView)findViewById(R.id.common_goods_listview);
		noGoods = (Button)findViewById(R.id.no_goods);
		// The footer is inflated without a parent and added below the list items. It carries both
		// the loading layout and the no-goods text view.
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView)loadingView.findViewById(R.id.noGoods);
		goodsListView.addFooterView(loadingView);
		
		leftReturnBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_return_btn:
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;
		}
	}
	
	//按分类加载商品
	public void loadCategory(String id, String cid, String uid, String action, String keyWord,ViewGroup parentLayout){
        // Sends GCATE with id, cid, uid and action. The keyWord argument goes to the
        // GoodsListTask, not into the JSON.
        HashMap<String, String> parMap = new HashMap<String, String>();
        parMap.put("id", id);
        parMap.put("cid", cid);
        parMap.put("uid", uid);
        parMap.put("action", action);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("request", "GCATE");
        map.put("param", parMap);
        String json = JsonUtil.toJson(map);
        GoodsListTask glt = new GoodsListTask(keyWord, this, parentLayout, json);
        glt.execute(new FirstPageGoodsCallback(this, glt));
	}
	
	//搜索
	public void searchGoods(String id, String wd, String uid, String action,String keyWord, ViewGroup parentLayout){
        HashMap<String, String> parMap = new HashMap<String, String>();
        parMap.put("id", id);
        parMap.put("wd", wd);
        parMap.put("uid", uid);
        parMap.put("action", action);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("request", "GSEARCH");
        map.put("param", parMap);
        String json = JsonUtil.toJson(map);
        GetSearchListTask pglt = new GetSearchListTask(keyWord, this, parentLayout, json);
        pglt.execute(new SecondPageGoodsCallback(this, pglt));
	}
	
	//按属性加载商品
    public void loadAttributes(String id, String attr, String action, String keyWord, ViewGroup parentLayout){
        // Unlike the other two loaders, this one takes no uid argument and always sends
        // AppConfig.uid. Its request code is GATTR, and the result goes to a
        // ThirdPageGoodsCallback.
        HashMap<String, String> parMap = new HashMap<String, String>();
        parMap.put("attr", attr);
        parMap.put("id", id);
        parMap.put("uid", AppConfig.uid);
        parMap.put("action", action);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("request", "GATTR");
        map.put("param", parMap);
        String json = JsonUtil.toJson(map);
        ThirdPageGoodsTask tpgr = new ThirdPageGoodsTask(keyWord, this, parentLayout, json);
        tpgr.execute(new ThirdPageGoodsCallback(this, tpgr));
    }
}
