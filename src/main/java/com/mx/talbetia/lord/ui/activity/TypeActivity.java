/*
 * Two-level category screen over the shared AppState.categoryList. The left list shows top
 * categories, and the item listeners attached here fill and react to the right-hand sub-category
 * list. On creation the category at the "position" extra, or 0 by default, is selected. A
 * simulated tap on it then runs the same listener a user tap would, so the first sub-categories
 * appear without separate code.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.adapter.CategoryListAdapter;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 二级分类界面：左边一级分类（AppState.categoryList），右边所选分类的子分类。
 * 从侧边菜单进入时 "position" 指明选中的一级分类。
 */
public class TypeActivity extends BaseActivity implements View.OnClickListener {

	private View topLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleText;
	private TextView titleName;

	ListView categoryListView;
	ListView subCategoryListView;
	/**
	 * Refers to AppState.categoryList itself, not a copy.
	 */
	ArrayList<LinkedTreeMap<String, Object>> categories;
	/** 子分类列表只交给适配器一次，之后点击一级分类时原地清空再填充 */
	ArrayList<LinkedTreeMap<String, Object>> subCategories = new ArrayList<LinkedTreeMap<String, Object>>();
	/**
	 * Built with mode 1 for the top-level list; the sub-category adapter is not created in
	 * onCreate.
	 */
	CategoryListAdapter categoryAdapter;
	CategoryListAdapter subCategoryAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_layout);
		// Defaults to the first category when the extra is missing.
		int position = getIntent().getIntExtra("position", 0);

		topLayout = findViewById(R.id.top);
		topLayout.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		leftReturnBtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.goods_type));
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.GONE);

		categoryListView = (ListView) findViewById(R.id.type_listview);
		subCategoryListView = (ListView) findViewById(R.id.type_goods_listview);
		categories = AppState.categoryList;
		categoryAdapter = new CategoryListAdapter(categories, 1);
		categoryListView.setAdapter(categoryAdapter);
		// Both listeners hold this activity and work through its package-private lists and
		// adapters.
		categoryListView.setOnItemClickListener(new TypeCategoryItemClickListener(this));
		subCategoryListView.setOnItemClickListener(new TypeGoodsItemClickListener(this));

		// 选中进入时的一级分类并显示其子分类
		categoryListView.setSelection(position);
		// performItemClick calls the list's OnItemClickListener directly, here with a null view
		// and the position as both index and id. The handler must not depend on the clicked view.
		categoryListView.performItemClick(null, position, position);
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
}
