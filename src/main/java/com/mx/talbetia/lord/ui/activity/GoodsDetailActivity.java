/*
 * Shows one product. On creation it clears the shared spec and picture state and reads the goods
 * and product ids from the intent. It then wires the views and a WebView for the rich description,
 * and hands an INFO request to GoodsDetailTask with a GoodsDetailLoader. The picture pager is
 * built from AppState.pictureList and has one indicator dot per page, and PageChangeListener opens
 * the text-and-picture details screen when the last page is dragged. The bottom bar buttons check
 * price, stock and login token before they post collection or cart requests or open checkout, and
 * the attribute popup is given SelectedAttrHandler.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.socialization.Socialization;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.GoodsDetailTask;
import com.mx.talbetia.lord.net.task.cart.AddToCartTask;
import com.mx.talbetia.lord.task.list.AddToCollectionTask;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.ui.popup.Popup;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.talbetia.sdk.share.ShareUtil;
import com.mx.store6068.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 */
@SuppressLint("HandlerLeak")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏
	private View topBar;
	private RelativeLayout leftReturnBtn;
	private RelativeLayout rightShareBtn;
	private TextView titleView;

	/* 商品详情的图片 */
	ViewPager viewPager;
	private List<View> pageViews = null;
	private ImageView[] indicatorDots;
	private ImageView indicatorDot;
	ImagePagerAdapter pagerAdapter;

	// 商品名
	TextView goodsNameView;

	TextView priceView;

	RelativeLayout sendIntegralLayout;
	TextView sendIntegralView;
	
	RelativeLayout integralPriceLayout;
	TextView integralPriceView;
	TextView originalPriceView;

	TextView salesView;
	// 库存
	TextView amountView;

	RelativeLayout shopAddressLayout;
	TextView shopAddressView;

	RelativeLayout warrantyLayout;
	TextView warrantyDateView;

	TextView detailInfoView;

	// 商品属性选择
	RelativeLayout shopAttributesLayout;
	TextView shopAttributesView;

	// 图文详情的webView
	private WebView webView;

	private TextView graphicDetailsView; // 图文详情按钮

	private RelativeLayout kefuLayout; // 客服布局

	private RelativeLayout collectionLayout; // 收藏布局

	RelativeLayout addToCartLayout; // 加入购物车布局

	RelativeLayout buyLayout; // 购买布局

	float originalPriceValue = 0f;
	float priceValue = 0f;

	float integralPriceValue = 0f;
	
	ImageView soldLabelImage;

	/**
	 * Formats prices with exactly two decimals, e.g. 3 becomes "3.00" and 12.5 becomes "12.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");

	/**
	 * Attribute rows for the spec popup; tapping the attributes view only opens the popup when
	 * this holds at least one entry.
	 */
	ArrayList<com.google.gson.internal.LinkedTreeMap<String, String>> attributesList = null;

	/**
	 * Starts as "" but onCreate overwrites it with the "pid" extra, which is null when the intent
	 * lacks that extra.
	 */
	String productId = "";
	/**
	 * These three are passed as they stand to ShareUtil.showShare by the share button, so until
	 * assigned it shares empty strings.
	 */
	String shareTitle = "";
	String shareText = "";
	String shareUrl = "";
	String goodsId;

	private Popup attributesPopup;
	/**
	 * Created in initViews and handed to every new attributes Popup; both happen within onCreate,
	 * before any click can reach onClick.
	 */
	private Handler handler;

	/**
	 * Both start at 0, and the add-to-cart and buy branches show a toast instead of proceeding
	 * while either is 0 or below, so they must be assigned from loaded data before those buttons
	 * can work.
	 */
	float salePrice = 0f;
	float inventoryCount = 0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		// 清除掉选中的订购规格和商品详情图
		AppState.selectedSpec = null;
		// These are static and shared across screens, so clearing them here keeps a spec or
		// pictures left by another product from being used; while selectedSpec is null the buy
		// button sends the user to login.
		AppState.pictureList = null;
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		// 注册社会化组件
		ShareSDK.registerService(Socialization.class);

		Intent intent = getIntent();
		goodsId = intent.getStringExtra("id");
		// The ids must be read before initViews, because initWebView builds its URL from goodsId;
		// in the other order the URL would end in "/id/null".
		productId = intent.getStringExtra("pid");
		// 初始化界面
		initViews();
		// 发请求获取数据
		loadGoodsInfo(goodsId, AppConfig.uid, productId);
	}

	private void initViews() {
		topBar = findViewById(R.id.goods_detail_top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		rightShareBtn = (RelativeLayout) findViewById(R.id.right_share_btn);
		// 显示右侧分享按钮
		rightShareBtn.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setText(getResources().getString(R.string.goods_details));

		viewPager = (ViewPager) findViewById(R.id.viewpager2);

		goodsNameView = (TextView) findViewById(R.id.detail_goods_name);
		priceView = (TextView) findViewById(R.id.detail_price);

		sendIntegralLayout = (RelativeLayout) findViewById(R.id.send_integral_title);
		sendIntegralView = (TextView) findViewById(R.id.detail_send_integral);
		
		integralPriceLayout = (RelativeLayout) findViewById(R.id.the_integral_price);
		integralPriceView = (TextView) findViewById(R.id.integral_price);
		originalPriceView = (TextView) findViewById(R.id.original_price);
		salesView = (TextView) findViewById(R.id.detail_saled);
		amountView = (TextView) findViewById(R.id.detail_amount);

		shopAddressLayout = (RelativeLayout) findViewById(R.id.shop_adress_lay);
		shopAddressView = (TextView) findViewById(R.id.shop_adress);
		warrantyLayout = (RelativeLayout) findViewById(R.id.warranty_in);
		warrantyDateView = (TextView) findViewById(R.id.warranty_date);
		detailInfoView = (TextView) findViewById(R.id.detail_info);

		// 商品属性选择
		shopAttributesLayout = (RelativeLayout) findViewById(R.id.shop_attributes_lay);
		shopAttributesView = (TextView) findViewById(R.id.shop_attributes);

		graphicDetailsView = (TextView) findViewById(R.id.graphic_details);

		kefuLayout = (RelativeLayout) findViewById(R.id.kefu);
		collectionLayout = (RelativeLayout) findViewById(R.id.collection);
		addToCartLayout = (RelativeLayout) findViewById(R.id.addto_cart);
		buyLayout = (RelativeLayout) findViewById(R.id.buy);

		soldLabelImage = (ImageView) findViewById(R.id.sold_labels);

		initWebView();

		leftReturnBtn.setOnClickListener(this);
		rightShareBtn.setOnClickListener(this);
		graphicDetailsView.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		addToCartLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		shopAttributesView.setOnClickListener(this);

		// 初始化Handler
		handler = new SelectedAttrHandler(GoodsDetailActivity.this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.gd_webView);
		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		// The URL is the directory endpoint, then the store uid, "/id/" and goodsId, e.g. uid "7"
		// and id "42" give getDirUrl + "7/id/42".
		webView.loadUrl(ServerUrls.getDirUrl + AppConfig.uid + "/id/"
				+ goodsId);

		webView.setWebViewClient(new GoodsDetailWebViewClient(this));

	}

	/**
	 * 加载商品信息
	 * 
	 * @param id
	 * @param uid
	 * @param pid
	 */
	public void loadGoodsInfo(String id, String uid, String pid) {
		// getDeviceId and getLine1Number need the phone-state permission and throw a
		// SecurityException without it.
		TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 封装请求参数
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		param.put("id", id);
		param.put("pid", pid);
		param.put("imei", tm.getDeviceId());
		// When no line number is available, phone is still sent as an empty string, so the param
		// map always carries the same five keys.
		if (tm.getLine1Number() != null && tm.getLine1Number() != "") {
			param.put("phone", tm.getLine1Number());
		} else {
			param.put("phone", "");
		}

		// 封装请求参数
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// The envelope is an object with a request code and a param map; the collection (UFA) and
		// cart (UCA) requests below use the same shape.
		requestMap.put("request", "INFO");
		requestMap.put("param", param);

		String requestJson = JsonUtil.toJson(requestMap);

		// 加载商品信息
		GoodsDetailTask infoTask = new GoodsDetailTask("", this,
				(ViewGroup) findViewById(R.id.detail_layout), requestJson);
		// The task gets the detail_layout container and the JSON, and GoodsDetailLoader gets this
		// activity.
		infoTask.execute(new GoodsDetailLoader(this));
	}

	/**
	 * 初始化页卡内容区
	 */
	final void initPageViews() {
		// Rebuilds every page from AppState.pictureList. onCreate clears that list, so call this
		// only after it has been filled again.
		if (pageViews != null) {
			pageViews = null;
		}
		// Every call builds fresh ImageViews, so pages from an earlier adapter are dropped rather
		// than reused.
		pageViews = new ArrayList<View>();
		ImageView imageView;

		// One page per URL, e.g. three URLs give three pages; an empty list gives an adapter with
		// zero pages.
		for (int i = 0; i < AppState.pictureList.size(); i++) {
			imageView = new ImageView(this);
			// The view starts as FIT_XY, and ImageScaleListener is handed FIT_CENTER through
			// loadImage.
			imageView.setScaleType(ScaleType.FIT_XY);
			loadImage(AppState.pictureList.get(i), imageView,
					ScaleType.FIT_CENTER);

			pageViews.add(imageView);
		}
		// The new adapter is only stored here; the caller must attach it to viewPager.
		pagerAdapter = new ImagePagerAdapter(pageViews);
	}

	/**
	 * 初始化 indicators
	 */
	final void initIndicators() {
		ViewGroup indicatorsGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// Old dots are removed first, so repeated calls don't add a second row.
		if (indicatorsGroup != null) {
			indicatorsGroup.removeAllViews();
		}
		if (indicatorDots != null) {
			indicatorDots = null;
		}
		// The dot count follows pageViews, so initPageViews must run first; three pages give dots
		// 0 to 2, with dot 0 checked.
		indicatorDots = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicatorDot = new ImageView(this);
			// Each dot is 10x10 px with 5 px on its left and right, so neighbouring dots sit 10 px
			// apart.
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(10, 10));
			dotParams.setMargins(5, 0, 5, 0);
			indicatorDot.setLayoutParams(dotParams);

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
	 * ViewPager适配器
	 * 
	 */
	final class ImagePagerAdapter extends PagerAdapter {
		/**
		 * The same list that initPageViews fills; pages are re-added, not recreated, when the
		 * pager scrolls back to them.
		 */
		List<View> pages = null;
		final GoodsDetailActivity goodsDetailActivity = GoodsDetailActivity.this;

		public ImagePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		/**
		 * Only detaches the view from the pager; it stays in pages, so instantiateItem can add it
		 * again.
		 */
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

			// Each page's listener is built with the adapter and that page's own index.
			pages.get(position).setOnClickListener(
					new ImageClickListener(this, position));

			// Returning the view itself lets isViewFromObject match pages by identity.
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

	/**
	 * 商品图片轮播的页卡change监听
	 * 
	 * 
	 */
	final class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Latest scroll state from the pager; onPageScrolled reads it to tell a user drag from the
		 * pager settling.
		 */
		int scrollState;

		@Override
		public void onPageScrollStateChanged(int state) {
			this.scrollState = state;
		}

		/**
		 * With 3 dots, reaching position 2 while dragging opens the details screen; with a single
		 * dot, position 0 is excluded, so one picture never triggers it.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// 在最后一张（且不是第一张）上继续拖动时打开图文详情
			if (position == (indicatorDots.length - 1)
					&& position != 0
					&& scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
				Intent intent = new Intent();
				intent.setClass(GoodsDetailActivity.this,
						HtmlGraphicDetailsActivity.class);
				intent.putExtra("from", "GoodsDetail");
				intent.putExtra("id", goodsId);
				startActivity(intent);
				// 每次拖动只打开一次
				scrollState = ViewPager.SCROLL_STATE_IDLE;
			}

		}

		/**
		 * 还原圆点状态
		 */
		@Override
		public void onPageSelected(int position) {
			// Each pass re-marks the selected dot and clears dot i when it differs; position 1 of
			// 3 ends with dot 1 checked and dots 0 and 2 normal.
			for (int i = 0; i < indicatorDots.length; i++) {
				indicatorDots[position]
						.setBackgroundResource(R.drawable.ad_radio_checked);
				if (position != i) {
					indicatorDots[i]
							.setBackgroundResource(R.drawable.ad_radio_normal2);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Each handled button first plays a scale animation on the tapped view, with a factor that
		// differs per button.
		switch (v.getId()) {
		case R.id.left_return_btn:
			// 返回
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;
		case R.id.kefu:
			ViewAnimUtil.scale(kefuLayout, 0.75f);
			// Requires AppState.storeInfo (the SERVICE answer) to be loaded.
			String phoneStr = PreferenceUtil.getInstance().getPreferences().getString("phone", "");
			// The phone number comes from saved preferences, with "" when none is stored.
			ViewAnimUtil.contactCustomer(this, phoneStr, AppState.storeInfo.get("address"));
			break;
		case R.id.shop_attributes:
			// 商品属性
			ViewAnimUtil.scale(shopAttributesView, 0.95f);
			if (attributesList != null && attributesList.size() != 0
					&& !attributesList.equals("")) {
				// A new Popup is made on every tap, given the handler and productId, and shown at
				// the bottom centre of detail_layout.
				attributesPopup = new Popup(
						GoodsDetailActivity.this, handler, attributesList,
						productId);
				attributesPopup.showAtLocation(
						(View) findViewById(R.id.detail_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.graphic_details:
			// 图文详情
			ViewAnimUtil.scale(graphicDetailsView, 0.75f);
			Intent intent = new Intent();
			intent.setClass(GoodsDetailActivity.this,
					HtmlGraphicDetailsActivity.class);
			intent.putExtra("from", "GoodsDetail");
			intent.putExtra("id", goodsId);
			startActivity(intent);
			break;
		case R.id.collection:
			// 收藏
			ViewAnimUtil.scale(collectionLayout, 0.75f);
			// The user counts as logged in only when userInfo has a non-empty token; a null
			// userInfo, a missing token or "" all lead to login.
			if (AppState.userInfo == null
					|| AppState.userInfo.get("token") == null
					|| AppState.userInfo.get("token").length() == 0) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}

			HashMap<String, String> collectionParamMap = new HashMap<String, String>();
			collectionParamMap.put("uid", AppConfig.uid);
			collectionParamMap.put("gid", goodsId);
			collectionParamMap.put("pid", productId);
			collectionParamMap.put("token",
					AppState.userInfo.get("token"));
			HashMap<String, Object> collectionRequestMap = new HashMap<String, Object>();
			// The collection request carries the store uid, goods id, product id and token.
			collectionRequestMap.put("request", "UFA");
			collectionRequestMap.put("param", collectionParamMap);
			String collectionRequestJson = JsonUtil
					.toJson(collectionRequestMap);
			AddToCollectionTask collectionTask = new AddToCollectionTask("", this,
					(ViewGroup) findViewById(R.id.detail_layout),
					collectionRequestJson);
			collectionTask.execute(new CollectionCallback(this));
			break;
		case R.id.addto_cart:
			// 加入购物车
			ViewAnimUtil.scale(addToCartLayout, 0.85f);

			// Checks run in the order price, stock, login, so a product with no price shows the
			// price toast even to a logged-out user.
			if (salePrice <= 0) {
				Toast.makeText(
						GoodsDetailActivity.this,
						getResources().getString(R.string.canot_add_to_cart),
						Toast.LENGTH_LONG).show();
			} else if (inventoryCount <= 0) {
				Toast.makeText(GoodsDetailActivity.this,
						getResources().getString(R.string.inventory),
						Toast.LENGTH_LONG).show();
			} else {
				if (AppState.userInfo == null
						|| AppState.userInfo.get("token") == null
						|| AppState.userInfo.get("token").length() == 0) {
					Intent loginIntent = new Intent();
					// Unlike the collection branch, this login intent marks where it came from
					// with from=goodsDetail.
					loginIntent.putExtra("from", "goodsDetail");
					loginIntent.setClass(GoodsDetailActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
					break;
				}

				HashMap<String, String> addToParamMap = new HashMap<String, String>();
				addToParamMap.put("uid", AppConfig.uid);
				addToParamMap.put("gid", goodsId);
				addToParamMap.put("pid", productId);
				addToParamMap.put("token",
						AppState.userInfo.get("token"));
				HashMap<String, Object> addToRequestMap = new HashMap<String, Object>();
				// UCA is posted through AddToCartTask, with a CartAddCallback built on this
				// activity.
				addToRequestMap.put("request", "UCA");
				addToRequestMap.put("param", addToParamMap);
				String addToRequestJson = JsonUtil.toJson(addToRequestMap);
				AddToCartTask addToCartTask = new AddToCartTask("", this,
						(ViewGroup) findViewById(R.id.detail_layout),
						addToRequestJson);
				addToCartTask.execute(new CartAddCallback(this));
			}

			break;
		case R.id.buy:
			// 立即购买
			ViewAnimUtil.scale(buyLayout, 0.85f);

			// 未选规格或未登录时进入登录界面
			if (AppState.selectedSpec == null
					|| AppState.userInfo == null
					|| AppState.userInfo.get("token") == null
					|| AppState.userInfo.get("token").length() == 0) {
				// Here the login check comes before price and stock, and a missing spec also leads
				// to login even for a user who is already logged in.
				Intent loginIntent = new Intent();
				loginIntent.setClass(GoodsDetailActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);
				break;
			}

			if (salePrice <= 0) {
				// 无售价，不给下单
				Toast.makeText(
						GoodsDetailActivity.this,
						getResources()
								.getString(R.string.not_provide),
						Toast.LENGTH_LONG).show();
			} else if (inventoryCount <= 0) {
				// 库存为零，不给下单
				Toast.makeText(
						GoodsDetailActivity.this,
						getResources()
								.getString(R.string.inventory),
						Toast.LENGTH_LONG).show();
			} else {
				Intent checkoutIntent = new Intent(GoodsDetailActivity.this,
						MyCheckOrderActivity.class);
				// 表示从立即购买来
				checkoutIntent.putExtra("from", "1");
				// The intent carries only from and the goods id; the chosen spec is not put in it.
				checkoutIntent.putExtra("id", goodsId);
				startActivity(checkoutIntent);
				// Finishing this screen means Back from checkout does not return here.
				finish();
			}
			break;

		// 右侧分享按钮
		case R.id.right_share_btn:
			ViewAnimUtil.scale(rightShareBtn, 0.75f);

			// Shares whatever the three share fields hold at tap time, then falls through to
			// default, which only breaks.
			ShareUtil.showShare(this, shareTitle, shareText, shareUrl);
		default:
			break;
		}
	}

	/**
	 * 加载线上商品的图片
	 * 
	 * @param url
	 * @param imageView
	 * @param scaleType
	 */
	private void loadImage(String url, ImageView imageView,
			ScaleType scaleType) {
		// Uses the app-wide image loader and display options; the listener gets this activity and
		// the requested scale type.
		MyApplication.getInstance().imageLoader.displayImage(url, imageView,
				MyApplication.getInstance().displayOptions,
				new ImageScaleListener(GoodsDetailActivity.this, scaleType));
	}

}
