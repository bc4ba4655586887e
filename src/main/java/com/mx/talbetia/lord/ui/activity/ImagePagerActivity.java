/*
 * Full-screen viewer for a list of picture URLs passed in the "pictureList" extra. Each URL
 * becomes a PhotoView page in a ViewPager, with a row of dots below it that follows the selected
 * page. onCreate must build the pages before the dots, because the dot count comes from pageViews,
 * and only then attaches the adapter and the page listener. The return button is wired to
 * ImagePagerCloseListener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.photoViewUtil.PhotoView;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

	RelativeLayout leftReturnBtn;

	private ViewPager viewPager;
	private List<View> pageViews;
	private ImageView[] indicatorDots;
	private ImageView indicatorDot;
	private ImagePagerAdapter adapter;

	private ArrayList<String> pictureList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		// pictureList stays null when the extra is missing, and initPages then treats it as an
		// empty list.
		if (getIntent().getStringArrayListExtra("pictureList") != null
				&& !getIntent().getStringArrayListExtra("pictureList").equals(
						"")) {
			pictureList = getIntent().getStringArrayListExtra("pictureList");
		}

		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);

		viewPager = (ViewPager) findViewById(R.id.viewpager2);

		// initIndicators sizes its array from pageViews, so it would fail if run before initPages.
		initPages();
		initIndicators();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		leftReturnBtn.setOnClickListener(new ImagePagerCloseListener(this));
	}

	/**
	 * 初始化页卡内容区
	 */
	private void initPages() {
		pageViews = new ArrayList<View>();

		// With no URLs, the pager gets zero pages and no dots.
		if (pictureList != null && pictureList.size() != 0
				&& !pictureList.equals("")) {
			for (int i = 0; i < pictureList.size(); i++) {// 图片
				PhotoView imageView = new PhotoView(this);
				// The view starts as FIT_XY, and ImagePagerScaleListener is handed FIT_CENTER
				// through loadImage.
				imageView.setScaleType(ScaleType.FIT_XY);
				loadImage(pictureList.get(i), imageView, ScaleType.FIT_CENTER);

				pageViews.add(imageView);
			}
		}
		adapter = new ImagePagerAdapter(pageViews);
	}

	/**
	 * 初始化 indicators
	 */
	private void initIndicators() {
		ViewGroup indicatorsGroup = (ViewGroup) findViewById(R.id.viewGroup_lay);
		// One 10x10 px dot per page with 5 px side margins, and dot 0 is checked first; e.g. 4
		// pictures give 4 dots.
		indicatorDots = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicatorDot = new ImageView(this);
			LinearLayout.LayoutParams image = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(10, 10));
			image.setMargins(5, 0, 5, 0);
			indicatorDot.setLayoutParams(image);

			indicatorDots[i] = indicatorDot;
			if (i == 0) {
				indicatorDots[i]
						.setBackgroundResource(R.drawable.ad_radio_checked);
			} else {
				indicatorDots[i]
						.setBackgroundResource(R.drawable.ad_radio_normal2);
			}
			indicatorsGroup.addView(indicatorDots[i]);
		}
	}

	/**
	 * 加载商品图片
	 * 
	 * @param url
	 * @param imageView
	 * @param scaleType
	 */
	private void loadImage(String url, ImageView imageView, ScaleType scaleType) {

		// Uses the app-wide image loader and shared display options, with a listener given this
		// activity and the requested scale type.
		MyApplication
				.getInstance()
				.imageLoader
				.displayImage(url,
						imageView,
						MyApplication.getInstance().displayOptions,
						new ImagePagerScaleListener(ImagePagerActivity.this,
								scaleType));
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	final class ImagePagerAdapter extends PagerAdapter {
		/**
		 * The same list built by initPages; views are re-added when the user scrolls back rather
		 * than recreated, and destroyItem only detaches them.
		 */
		private List<View> pages = null;

		public ImagePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pages.get(position));
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * 初始化item view
		 */
		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pages.get(position), 0);

			pages.get(position).setOnClickListener(new NoOpClickListener(this));

			return pages.get(position);
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return (v == arg1);
		}
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Only selection changes update the dots; scrolling and state changes are ignored.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Selecting position 2 of 4 leaves dot 2 checked and dots 0, 1 and 3 normal.
			for (int i = 0; i < indicatorDots.length; i++) {
				indicatorDots[position]
						.setBackgroundResource(R.drawable.ad_radio_checked);
				if (position != i) {
					indicatorDots[i]
							.setBackgroundResource(R.drawable.ad_radio_normal2);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
