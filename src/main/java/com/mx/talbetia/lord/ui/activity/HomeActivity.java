/*
 * Runs the shop's main screen: a ViewPager of five page views (goods, events, VIP discount and
 * points, cart, personal centre), switched by bottom tab labels or by swiping, with a sliding side
 * menu and an optional pull-door advert on top. onCreate inflates every page once.
 * TabPagerAdapter.setPrimaryItem then loads data the first time a page becomes primary, using
 * boolean request flags, and refetches the cart and the points balance on each visit. Each request
 * method puts a request name and a parameter map into a map, turns it into JSON with JsonUtil and
 * runs a task with a callback object. State is shared with other screens through AppState static
 * fields, which onCreate resets, and through PreferenceUtil preferences such as the login account,
 * avatar, advert JSON and stored message ids.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mx.talbetia.lord.adapter.GoodsAdapter;
import com.mx.talbetia.lord.adapter.HomeEventAdapter;
import com.mx.talbetia.lord.adapter.IntegralAdapter;
import com.mx.talbetia.lord.adapter.ShoppingCarAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.IndexPicTask;
import com.mx.talbetia.lord.task.EventListTask;
import com.mx.talbetia.lord.task.IndexGoodsListTask;
import com.mx.talbetia.lord.task.DiscountGoodsListTask;
import com.mx.talbetia.lord.task.IntegralDetailsListTask;
import com.mx.talbetia.lord.task.IntegralGoodsListTask;
import com.mx.talbetia.lord.net.task.MessageListTask;
import com.mx.talbetia.lord.task.ServiceTask;
import com.mx.talbetia.lord.task.StoreInfoTask;
import com.mx.talbetia.lord.net.task.cart.CartListTask;
import com.mx.talbetia.lord.ui.popup.UserMenuPopup;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PullDoorView;
import com.mx.talbetia.lord.ui.view.RoundImageView;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.talbetia.sdk.stats.StatisticsManager;
import com.mx.store6068.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 程序首页
 */
public class HomeActivity extends BaseSlidingFragmentActivity implements View.OnClickListener {

	/**
	 * Colour of every screen's title bar, shared by all screens as a public static value.
	 */
	public static int titleBarColor = -856493326;

	// 菜单
	Boolean exitLocked; // 标记是否锁定
	/**
	 * Set to false in initSlidingMenu; no other code here reads or writes it.
	 */
	boolean categoryLoading;
	/**
	 * Display height in pixels, read once in onCreate; initHomePage sizes the header and event
	 * pictures as fractions of it.
	 */
	private int screenHeight; // 获取屏幕高度
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Zero means the first
	 * press is always far enough from it to show the toast instead of exiting.
	 */
	private long lastBackPressTime;

	// 页面切换
	private ViewPager mainPager;
	/**
	 * The five page views in tab order (0 goods, 1 events, 2 discount, 3 cart, 4 personal centre);
	 * TabPagerAdapter serves them by position.
	 */
	private List<View> pageViews;
	private TextView homeTab, eventTab, vipTab, cartTab, personalTab;

	// 0.欢迎页
	private PullDoorView pullDoorView;
	private TextView hintText;
	private TextView hintButton;
	/**
	 * Set in onCreate only when the intent's "from" extra is "welcome"; initAdverView compares it
	 * with "have_adver" and "no_adver".
	 */
	private String adverState;
	/**
	 * True when the "JF" preference parses to 1000. It decides whether the points tab, the points
	 * list and the points balance are built and requested.
	 */
	boolean isVip = false;
	ListView sideListView;

	// 1.首页
	View homePageView;
	private RelativeLayout leftCategoryButton, rightQrcodeButton;
	private TextView searchEdit;
	private View headerView;
	private View footerLoadingView;
	ImageView headerImage, headerLogo;
	TextView shopNameText, totalGoodsText;
	private TextView contactCustomerText; // 联系客服
	private TextView orderTrackingText; // 订单跟踪
	private TextView collectionText; // 收藏
	TextView messageBoxText; // 消息盒
	private TextView todayRecommendText;
	private TextView hotWeekText;
	private TextView guessLikeText;
	RelativeLayout todayRecommendLayout, hotWeekLayout, guessLikeLayout;
	LinearLayout todayRecommendGallery, hotWeekGallery, guessLikeGallery;
	RelativeLayout eventPicTitleLayout;
	ImageView eventPicImage;
	Button returnToTopButton;
	TextView homeEmptyText;
	LinearLayout homeLoadingLayout;
	ListView goodsListView;
	NewPullToRefreshView mainRefreshView;
	GoodsAdapter goodsAdapter;
	/**
	 * Guards the first goods list request in setPrimaryItem so that repeated primary-item calls
	 * for page 0 send it once.
	 */
	boolean listRequested = false;
	/**
	 * The return-to-top handler sets this back to true after trimming the list.
	 */
	boolean hasMoreGoods = true;
	/**
	 * Read by the event picture click (case 12), which opens EventActivity with its "aid" value
	 * when present.
	 */
	com.google.gson.internal.LinkedTreeMap<String, String> shopInfo = null;
	/**
	 * Scratch list for the return-to-top trim: it holds at most the first 10 goods while
	 * AppState.goodsList is emptied and refilled.
	 */
	private ArrayList<com.google.gson.internal.LinkedTreeMap<String, String>> keptGoods = new ArrayList<>();
	/**
	 * Shop and picture requests are sent at most once per activity instance; these flags stay true
	 * after the first send.
	 */
	boolean shopRequested = false;
	boolean attrRequested = false;
	/**
	 * Ids of fetched messages; the message box click stores them, and their count, in preferences
	 * before opening MessageBoxActivity.
	 */
	ArrayList<String> fetchedMessageIds = new ArrayList<>();
	/** Set by MessageBoxCallback when a fetched message id is not among the stored ones. */
	boolean hasNewMessage;
	/**
	 * Created lazily on the first requestIndex call and then reused; the event, discount and
	 * points helpers follow the same pattern.
	 */
	LoadFailureHelper indexHelper;

	// 2.活动页面
	View eventView;
	private View eventFooterView;
	private RelativeLayout eventReturnButton;
	private TextView eventHiddenTitle;
	private TextView eventTitleName;
	ListView eventListView;
	LinearLayout eventLoadingLayout;
	TextView eventEmptyText;
	HomeEventAdapter eventAdapter;
	boolean eventRequested = false;
	boolean hasMoreEvents = true;
	LoadFailureHelper eventHelper;

	// 3.商城VIP页面--优惠
	private View discountView;
	private View discountFooterView;
	private View discountTabTitle, integralTabTitle;
	View discountContentView, integralContentView;
	LinearLayout discountLoadingLayout;
	TextView discountEmptyText;
	ListView oldGoodsListView;
	NewPullToRefreshView discountRefreshView;
	GoodsAdapter discountAdapter;
	boolean hasMoreDiscountGoods = true;
	boolean discountRequested = false;
	LoadFailureHelper dgListHelper;
	// 积分
	private View integralTitleLayout;
	NewPullToRefreshView integralRefreshView;
	ListView integralListView;
	IntegralAdapter integralAdapter;
	boolean hasMoreIntegralGoods = true;
	boolean integralRequested = false;
	LoadFailureHelper jlistHelper;

	// 4.购物车
	private View cartView;
	private RelativeLayout cartReturnButton;
	private TextView cartHiddenTitle;
	private TextView cartTitleName;
	RelativeLayout cartEditButton;
	TextView cartEditText;
	RelativeLayout cartEmptyLayout;
	private TextView goShoppingText;
	ListView cartListView;
	CheckBox selectAllCheckBox;
	RelativeLayout cartBottomLayout, cartBuyButton, cartPriceTitleLayout, cartIntegralTitleLayout;
	TextView cartBuyCountText;
	TextView cartSumPriceTitleText;
	TextView cartSumPriceText;
	TextView cartSumIntegralTitleText;
	TextView cartSumIntegralText;
	ShoppingCarAdapter cartAdapter;
	ArrayList<String> pendingIds = new ArrayList<>();
	// 购物车商品数量处理
	Handler shopCartHandler;
	/**
	 * Cart totals handed to MyCheckOrderActivity by the buy button; they hold whatever values were
	 * last written to them.
	 */
	float cartSumPrice;
	/**
	 * Pattern "0.00" always gives two decimals: 12.5 becomes "12.50", and 3.14159 becomes "3.14".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	int cartBuyCount;
	int cartSumBalance;
	int cartSumIntegral;

	// 5.个人中心
	private View personalCenterView;
	private RelativeLayout personalReturnButton; /* personal center's return button */
	private RelativeLayout personalEditButton; /* personal center's edit button */
	private TextView personalHiddenTitle; /* personal center's hidden title */
	private TextView personalTitleName; /* personal center's title */
	TextView personalEditText; /* personal center's edit text */
	TextView accountNumText, membersText; /* personal center's account */
	private TextView addressText; /* personal center's address */
	private TextView orderText; /* personal center's order */
	private TextView personalCollectionText; /* personal center's collection */
	private TextView personalMessageText; /* personal center's message */
	private TextView afterServiceText; /* personal center's after-sale service */
	private TextView warrantyText; /* personal center's warranty card */
	private TextView aboutUsText; /* personal center's about us */
	LinearLayout integralDetailsLayout;
	TextView integralAllText;
	String balance; /* points balance shown in integralAllText */
	private TextView integralDetailsText;
	private UserMenuPopup editPopup;
	private Handler editPopupHandler;
	/**
	 * Starts as an empty string; the code shown here never changes it.
	 */
	String avatarData = "";
	RoundImageView headImage; /* personal center's head image */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call in the init methods below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// 获取屏幕高度
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// Resetting the shared lists to null makes each page's null check in setPrimaryItem send a
		// fresh request for this activity.
		clearGlobalState();

		// Zero makes the first back press show the exit toast rather than exit.
		lastBackPressTime = 0;

		// The launching intent must carry an extras bundle with a "from" entry; adverState is only
		// filled when it is "welcome".
		if (this.getIntent().getExtras().get("from").equals("welcome")) {
			adverState = getIntent().getStringExtra("adver");
		}

		// JF 为 1000 时显示积分相关页面
		String memberStatus = PreferenceUtil.getInstance().getPreferences().getString("JF", "");
		// Example: JF "1000.0" parses to 1000.0, intValue gives 1000 and isVip becomes true;
		// "999.9" gives 999 and leaves it false.
		if (memberStatus != null && !memberStatus.equals("") && Double.valueOf(memberStatus).intValue() == 1000) {
			isVip = true;
		}
		// Order matters: isVip must be known before initDiscountPage and initPersonalPage, and
		// initPager must run last because it collects the views built by the page inits.
		initAdverView();
		initBottomTabs();
		initSlidingMenu();
		initHomePage();
		initEventPage();
		initDiscountPage();
		initCartPage();
		initPersonalPage();
		// 初始化ViewPager
		initPager();

		// clearGlobalState has just set storeInfo to null, so the SERVICE request is sent here
		// unless one of the init steps fills storeInfo in first.
		if (AppState.storeInfo == null) {
			requestService(null, null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Messages are requested each time the activity becomes visible, so new-message state
		// follows returns from other screens.
		requestMessages();

		String phone_account = PreferenceUtil.getInstance().getPreferences().getString("phone_account", "");
		// The int preference is keyed by the stored account string itself. A nonzero value
		// together with a login token selects the log3 cart icon; otherwise the plain cart icon is
		// used.
		int gshop_app_type = PreferenceUtil.getInstance().getPreferences().getInt(phone_account, 0);

		if (gshop_app_type != 0 && AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
			this.applyTabStyle(this.cartTab, R.drawable.home_shopping_cart_log3, getResources().getColor(R.color.font_color3));
		} else {
			this.applyTabStyle(this.cartTab, R.drawable.home_shopping_cart_log, getResources().getColor(R.color.font_color3));
		}

		// Without a non-empty token the cart page shows only its empty layout; list, bottom bar
		// and edit button are hidden.
		if (AppState.userInfo == null || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").length() == 0) {
			cartEditButton.setVisibility(View.GONE);
			cartBottomLayout.setVisibility(View.GONE);
			cartListView.setVisibility(View.GONE);
			cartEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			// 请求购物车数据
			AppState.cartGoodsList = null;
			// The shared cart state is replaced with empty check and selection maps before the new
			// cart request, so stale selections from an earlier visit are dropped.
			AppState.cartChecked = null;
			AppState.selectedCartItems = null;
			AppState.cartChecked = new HashMap<>();
			AppState.selectedCartItems = new HashMap<>();
			requestCart("", (ViewGroup) cartView, false);
		}

		// Refreshes the personal centre header each time the activity becomes visible: guest texts
		// and the default head when logged out, account and avatar when logged in.
		if (AppState.userInfo == null || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").length() == 0) {
			headImage.setImageDrawable(this.getResources().getDrawable(R.drawable.head));
			personalEditText.setText(this.getResources().getString(R.string.login));
			membersText.setVisibility(View.GONE);
			integralDetailsLayout.setVisibility(View.GONE);
			accountNumText.setText(this.getResources().getString(R.string.tourists));
		} else {
			personalEditText.setText(this.getResources().getString(R.string.set_up));
			membersText.setVisibility(View.VISIBLE);
			// 加载用户信息
			String account = PreferenceUtil.getInstance().getPreferences().getString("phone_account", "");
			accountNumText.setText(account);

			String avatar = PreferenceUtil.getInstance().getPreferences().getString("HeadPortrait", "");
			// 当本地有保存头像的时候,加载本地头像
			if (avatar != null && !avatar.equals("") && avatar.length() != 0) {
				// 更新头像
				byte[] bis = Base64.decode(avatar, Base64.DEFAULT);
				// The saved avatar is Base64 text. BitmapFactory returns null for bytes it cannot
				// decode, and in that case the current head image is kept.
				Bitmap bitmap_head = BitmapFactory.decodeByteArray(bis, 0, bis.length);
				if (bitmap_head != null) {
					headImage.setImageBitmap(bitmap_head);
				}
			}

			// Points details are shown and refetched only for VIP users who are logged in.
			if (isVip) {
				integralDetailsLayout.setVisibility(View.VISIBLE);
				requestIntegral();
			} else {
				integralDetailsLayout.setVisibility(View.GONE);
			}
		}

		// Asks the pager to refresh after the page contents changed above.
		mainPager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Resets the AppState lists and page names. The empty previousPageName lets setPrimaryItem's
	 * page 0 branch skip onPageEnd on the first show.
	 */
	private void clearGlobalState() {
		AppState.goodsList = null;
		AppState.discountGoodsList = null;
		AppState.integralGoodsList = null;
		AppState.eventList = null;
		AppState.storeInfo = null;
		AppState.goodsAttr = null;
		AppState.messageData = null;
		AppState.currentPageName = "GOODS";
		AppState.previousPageName = "";
	}

	/*
	 * 滑动时禁止父布局拦截触摸事件，抬起或取消时恢复
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mainPager.requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				mainPager.requestDisallowInterceptTouchEvent(true);
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/*
	 * 欢迎页
	 */
	private void initAdverView() {
		// Binds the advert door and its hint views. The hint text blinks: alpha goes 0 to 1 over
		// 1400 ms, then reverses, so a full cycle takes 2800 ms and repeats without end.
		pullDoorView = (PullDoorView) findViewById(R.id.myImage);
		hintText = (TextView) findViewById(R.id.tv_hint);
		hintButton = (TextView) findViewById(R.id.btn_hint);

		// 实例化动画
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		// 设置动画时间
		animation.setDuration(1400);
		// 设置动画的重复模式：反转
		animation.setRepeatMode(Animation.REVERSE);
		// 设置动画播放次数
		animation.setRepeatCount(Animation.INFINITE);
		// 给TextView控件添加动画
		hintText.startAnimation(animation);
		// "have_adver" shows the door; the advert data is read from the "guang_gao" preference,
		// which must hold JSON with a "result" list of maps carrying "iurl" and "link".
		if (adverState.equals("have_adver")) {
			pullDoorView.setVisibility(View.VISIBLE);
			String adverJson = PreferenceUtil.getInstance().getPreferences().getString("guang_gao", "");
			if (adverJson.length() != 0) {
				// offest runs from 1 to size. With 3 adverts, Math.random()*3+1 lies in [1,4) and
				// truncates to 1, 2 or 3, so offest-1 picks index 0, 1 or 2; the same entry
				// supplies both the picture and the link.
				ArrayList result = (ArrayList) JsonUtil.fromJson(adverJson, new HashMapTypeToken(this)).get("result");
				// 随机选取一条广告
				int offest = (int) (Math.random() * result.size() + 1);
				// 查看图片是否下载成功
				Bitmap adBitmap = ImageCacheUtil.getCachedBitmap((String) ((com.google.gson.internal.LinkedTreeMap) result.get(offest - 1)).get("iurl"), this);
				// The picture comes only from ImageCacheUtil's cache. If it is not there, the door
				// is hidden, but the hint button below is still shown.
				if (adBitmap != null) {
					pullDoorView.setBgImage(adBitmap);
					pullDoorView.setVisibility(View.VISIBLE);
				} else {
					pullDoorView.setVisibility(View.GONE);
				}
				hintButton.setVisibility(View.VISIBLE);
				String link = (String) ((com.google.gson.internal.LinkedTreeMap) result.get(offest - 1)).get("link");
				// The chosen advert's link travels with the listener, so the button opens the same
				// advert that was picked for the picture.
				hintButton.setOnClickListener(new HomeLinkClickListener(this, link));
			} else {
				// With no saved advert JSON, only the button is hidden; the door stays visible as
				// set above.
				hintButton.setVisibility(View.GONE);
			}
		} else if (adverState.equals("no_adver")) {
			pullDoorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the SERVICE request with the app uid. url and viewGroup go straight to ServiceTask,
	 * and onCreate passes null for both; SettingsSaveCallback receives the result.
	 */
	public void requestService(String url, ViewGroup viewGroup) {
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("uid", AppConfig.uid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "SERVICE");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		ServiceTask task = new ServiceTask(url, HomeActivity.this, viewGroup, json_string);
		task.execute(new TaskCallback[] { new SettingsSaveCallback(this) });
	}

	/*
	 * 启动底部状态栏页面
	 */
	private void initBottomTabs() {
		// 获取底部标签
		homeTab = (TextView) findViewById(R.id.home_page);
		eventTab = (TextView) findViewById(R.id.home_event);
		vipTab = (TextView) findViewById(R.id.home_vip_discount);
		cartTab = (TextView) findViewById(R.id.home_shopping_cart);
		personalTab = (TextView) findViewById(R.id.home_personal_center);
		// Home starts highlighted to match the pager's initial page 0; 0xffec0f3e is the highlight
		// colour that highlightTab also uses.
		applyTabStyle(homeTab, R.drawable.home_page_log2, 0xffec0f3e);
		homeTab.setFocusable(true);

		// 设置底部状态栏标签点击事件
		homeTab.setOnClickListener(new TabClickListener(0));
		// Each listener's index equals the pager position of its page.
		eventTab.setOnClickListener(new TabClickListener(1));
		vipTab.setOnClickListener(new TabClickListener(2));
		cartTab.setOnClickListener(new TabClickListener(3));
		personalTab.setOnClickListener(new TabClickListener(4));
	}

	/**
	 * Resets all five tabs to their normal icon and font_color3, then gives only the tab at
	 * tabIndex its "2" icon and the highlight colour. Indexes outside 0 to 4 leave every tab
	 * normal.
	 */
	private void highlightTab(int tabIndex) {
		this.applyTabStyle(homeTab, R.drawable.home_page_log, getResources().getColor(R.color.font_color3));
		this.applyTabStyle(eventTab, R.drawable.home_event_log, getResources().getColor(R.color.font_color3));
		this.applyTabStyle(vipTab, R.drawable.home_vip_discount_log, getResources().getColor(R.color.font_color3));

		String phone_account = PreferenceUtil.getInstance().getPreferences().getString("phone_account", "");
		int gshop_app_type = PreferenceUtil.getInstance().getPreferences().getInt(phone_account, 0);

		// The cart tab's normal icon follows the same rule as in onStart: a nonzero per-account
		// preference plus a login token selects the log3 variant.
		if (gshop_app_type != 0 && AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
			this.applyTabStyle(this.cartTab, R.drawable.home_shopping_cart_log3, getResources().getColor(R.color.font_color3));
		} else {
			this.applyTabStyle(this.cartTab, R.drawable.home_shopping_cart_log, getResources().getColor(R.color.font_color3));
		}

		this.applyTabStyle(personalTab, R.drawable.home_personal_center_log, getResources().getColor(R.color.font_color3));

		switch (tabIndex) {
			case 0:
				this.applyTabStyle(homeTab, R.drawable.home_page_log2, 0xffec0f3e);
				break;
			case 1:
				this.applyTabStyle(eventTab, R.drawable.home_event_log2, 0xffec0f3e);
				break;
			case 2:
				this.applyTabStyle(vipTab, R.drawable.home_vip_discount_log2, 0xffec0f3e);
				break;
			case 3:
				this.applyTabStyle(cartTab, R.drawable.home_shopping_cart_log2, 0xffec0f3e);
				break;
			case 4:
				this.applyTabStyle(personalTab, R.drawable.home_personal_center_log2, 0xffec0f3e);
				break;
			default:
				break;
		}
	}

	/**
	 * setCompoundDrawables draws a drawable within its own bounds, so the bounds are set from the
	 * minimum size first; without them the icon would have zero size.
	 */
	void applyTabStyle(TextView tvTab, int resid, int color) {
		Drawable drawable = this.getResources().getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvTab.setCompoundDrawables(null, drawable, null, null);
		tvTab.setTextColor(color);
	}

	/**
	 * 滑动侧边栏初始化
	 */
	private void initSlidingMenu() {
		// 锁住菜单
		exitLocked = false;
		categoryLoading = false;
		// Registers the open and close listeners on slidingMenu; exitLocked starts false, so
		// onKeyDown handles the back key until something sets it.
		slidingMenu.setOnOpenListener(new MenuOpenListener(this));
		slidingMenu.setOnClosedListener(new MenuCloseListener(this));
	}

	/**
	 * Clicks on this screen go to the inner listener classes; this activity-level handler does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/*
	 * 商品展示页
	 */
	private void initHomePage() {
		// Builds the goods page: the search bar, the pull-to-refresh list, and a header with the
		// shop banner, shortcut texts, three horizontal galleries and an event picture, plus a
		// loading footer.
		LayoutInflater factory = getLayoutInflater();
		homePageView = factory.inflate(R.layout.home_page_lay, null);
		// 获取头部组件
		headerView = factory.inflate(R.layout.home_headlan_lay, null);
		// 获取底部组件
		footerLoadingView = factory.inflate(R.layout.loading_lay, null);

		leftCategoryButton = (RelativeLayout) homePageView.findViewById(R.id.left_category_btn);
		rightQrcodeButton = (RelativeLayout) homePageView.findViewById(R.id.right_qrcode_btn);
		searchEdit = (TextView) homePageView.findViewById(R.id.home_search_edit);

		mainRefreshView = (NewPullToRefreshView) homePageView.findViewById(R.id.main_pull_refresh_view);

		goodsListView = (ListView) homePageView.findViewById(R.id.goods_ListView);

		returnToTopButton = (Button) homePageView.findViewById(R.id.return_to_top);

		headerImage = (ImageView) headerView.findViewById(R.id.home_header_imag);
		ViewGroup.LayoutParams headerImageParam = headerImage.getLayoutParams();
		// Integer arithmetic: on a 1280 px tall screen the banner is 1280*19/80 = 304 px high.
		headerImageParam.height = screenHeight * 19 / 80;
		headerImage.setLayoutParams(headerImageParam);
		headerLogo = (ImageView) headerView.findViewById(R.id.home_header_log);
		shopNameText = (TextView) headerView.findViewById(R.id.shop_name);
		totalGoodsText = (TextView) headerView.findViewById(R.id.all_thegoods_num);
		contactCustomerText = (TextView) headerView.findViewById(R.id.contact_customer);
		orderTrackingText = (TextView) headerView.findViewById(R.id.order_tracking);
		collectionText = (TextView) headerView.findViewById(R.id.my_collection);
		messageBoxText = (TextView) headerView.findViewById(R.id.the_message_box);
		todayRecommendText = (TextView) headerView.findViewById(R.id.todays_recommendation_title);
		hotWeekText = (TextView) headerView.findViewById(R.id.hot_this_week_title);
		guessLikeText = (TextView) headerView.findViewById(R.id.guess_you_like_title);

		todayRecommendLayout = (RelativeLayout) headerView.findViewById(R.id.todays_recommendation_lay);
		hotWeekLayout = (RelativeLayout) headerView.findViewById(R.id.hot_this_week_lay);
		guessLikeLayout = (RelativeLayout) headerView.findViewById(R.id.guess_you_like_lay);

		todayRecommendGallery = (LinearLayout) headerView.findViewById(R.id.todays_recommendation_gallery);
		hotWeekGallery = (LinearLayout) headerView.findViewById(R.id.hot_this_week_gallery);
		guessLikeGallery = (LinearLayout) headerView.findViewById(R.id.guess_you_like_gallery);

		eventPicTitleLayout = (RelativeLayout) headerView.findViewById(R.id.event_pic_title);
		eventPicImage = (ImageView) headerView.findViewById(R.id.event_pic);
		ViewGroup.LayoutParams eventPicImageParam = eventPicImage.getLayoutParams();
		// On a 1280 px screen the event picture is 1280*9/40 = 288 px high.
		eventPicImageParam.height = screenHeight * 9 / 40;
		eventPicImage.setLayoutParams(eventPicImageParam);

		homeLoadingLayout = (LinearLayout) footerLoadingView.findViewById(R.id.loading_lay);
		homeEmptyText = (TextView) footerLoadingView.findViewById(R.id.noGoods);

		// 设置主页界面通用监听器
		HeaderClickListener headerListener = new HeaderClickListener(0);
		// Each HeaderClickListener holds a case number from 0 to 12 that selects its branch in
		// onClick; the header image and the shop name share case 3.
		leftCategoryButton.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(1);
		rightQrcodeButton.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(2);
		searchEdit.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(3);
		headerImage.setOnClickListener(headerListener);
		shopNameText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(4);
		contactCustomerText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(5);
		orderTrackingText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(6);
		collectionText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(7);
		messageBoxText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(8);
		todayRecommendText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(9);
		hotWeekText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(10);
		guessLikeText.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(11);
		returnToTopButton.setOnClickListener(headerListener);
		headerListener = new HeaderClickListener(12);
		eventPicTitleLayout.setOnClickListener(headerListener);

		// Header and footer are added before any adapter is set on this list, which older ListView
		// versions require.
		goodsListView.addHeaderView(headerView);
		goodsListView.addFooterView(footerLoadingView);

		// 设置上拉加载监听器
		goodsListView.setOnScrollListener(new GoodsScrollListener(this));
	}

	/**
	 * Sends the SHOP request with the given uid. The task also receives forceRequest, and
	 * BannerCallback gets a reference to the task.
	 */
	public void requestShop(String uid, ViewGroup viewGroup, boolean forceRequest) {
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("uid", uid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "SHOP");
		request_map.put("param", params);

		// json封装后的请求信息
		final String json_string = JsonUtil.toJson(request_map);

		final StoreInfoTask shop_task = new StoreInfoTask("", HomeActivity.this, viewGroup, json_string, forceRequest);
		shop_task.execute(new TaskCallback[] { new BannerCallback(HomeActivity.this, shop_task) });
	}

	/**
	 * Sends the ATTR request with the given uid; PictureCallback gets a reference to the task.
	 */
	public void requestAttr(String uid, ViewGroup viewGroup, boolean forceRequest) {
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("uid", uid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "ATTR");
		request_map.put("param", params);

		// json封装后的请求信息
		final String json_string = JsonUtil.toJson(request_map);

		IndexPicTask attr_task = new IndexPicTask("", HomeActivity.this, viewGroup, json_string, forceRequest);
		attr_task.execute(new TaskCallback[] { new PictureCallback(HomeActivity.this, attr_task) });
	}

	/**
	 * Sends INDEX with uid, url as "id" and mid as "action". The request text is the task's first
	 * constructor argument (setPrimaryItem passes the please_later string), and forceRequest goes
	 * to both the task and GoodsLoadCallback.
	 */
	public void requestIndex(String url, String uid, String mid, String request, ViewGroup viewGroup, boolean forceRequest) {
		if (indexHelper == null) {
			indexHelper = new LoadFailureHelper();
		}
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("uid", uid);
		params.put("id", url);
		params.put("action", mid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "INDEX");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		IndexGoodsListTask index_task = new IndexGoodsListTask(request, HomeActivity.this, viewGroup, json_string, forceRequest);
		index_task.execute(new TaskCallback[] { new GoodsLoadCallback(HomeActivity.this, forceRequest, index_task) });
	}

	/*
	 * 填充图片和文字
	 */
	public void fillHorizontalList(Context context, final ArrayList<com.google.gson.internal.LinkedTreeMap<String, Object>> goods, LinearLayout gallery) {
		// Rebuilds the gallery from scratch, one inflated item per map in goods. Inflating with
		// the gallery as parent but not attaching it lets the item take its layout params from the
		// gallery.
		gallery.removeAllViews();
		LayoutInflater tabLayoutInflater = LayoutInflater.from(context);

		for (int i = 0; i < goods.size(); i++) {
			final View view = tabLayoutInflater.inflate(R.layout.horizontal_scrollview_layout_item, gallery, false);

			RelativeLayout itemBtn = (RelativeLayout) view.findViewById(R.id.item_lay);

			ImageView goodsImg = (ImageView) view.findViewById(R.id.goods_image);
			TextView goodsDesc = (TextView) view.findViewById(R.id.goods_content);
			TextView goodsPrice = (TextView) view.findViewById(R.id.price);

			// The picture is loaded only when "picture" is present and non-empty; otherwise the
			// item keeps the image from its layout. Name and price follow the same rule.
			if (goods != null && goods.get(i).get("picture") != null && goods.get(i).get("picture").toString().length() != 0 && !goods.get(i).get("picture").toString().equals("")) {
				this.loadImage(goods.get(i).get("picture").toString(), goodsImg, ImageView.ScaleType.FIT_CENTER);
			}
			if (goods != null && goods.get(i).get("name") != null && goods.get(i).get("name").toString().length() != 0 && !goods.get(i).get("name").toString().equals("")) {
				goodsDesc.setText(goods.get(i).get("name").toString());
			}

			// Price choice: "jifen" 0 shows "dprice" if it is nonzero, else "price"; "jifen" 1
			// shows "balance" plus the points label. Example: jifen "0", dprice "0", price "59"
			// gives the currency symbol and "59"; jifen "1", balance "200" gives "200", a tab and
			// the label. Other jifen values leave the price text unset. jifen and dprice must
			// parse as floats.
			if (goods != null && goods.get(i).get("jifen") != null && goods.get(i).get("jifen").toString().length() != 0 && Float.parseFloat(goods.get(i).get("jifen").toString()) == 0) {
				if (goods != null && goods.get(i).get("dprice") != null && goods.get(i).get("dprice").toString().length() != 0 && Float.parseFloat(goods.get(i).get("dprice").toString()) != 0) {
					goodsPrice.setText(context.getResources().getString(R.string.currency_symbol) + goods.get(i).get("dprice").toString());

				} else if (goods != null && goods.get(i).get("price") != null && goods.get(i).get("price").toString().length() != 0 && !goods.get(i).get("price").toString().equals("")) {
					goodsPrice.setText(context.getResources().getString(R.string.currency_symbol) + goods.get(i).get("price").toString());
				}
			} else if (goods != null && goods.get(i).get("jifen") != null && goods.get(i).get("jifen").toString().length() != 0 && Float.parseFloat(goods.get(i).get("jifen").toString()) == 1) {
				// 积分处理
				if (goods != null && goods.get(i).get("balance") != null && goods.get(i).get("balance").toString().length() != 0 && !goods.get(i).get("balance").toString().equals("")) {
					goodsPrice.setText(goods.get(i).get("balance").toString() + "\t" + context.getResources().getString(R.string.the_integral));
				}
			}

			// The listener gets the whole list, the index and the item view, so each item knows
			// which map it stands for.
			itemBtn.setOnClickListener(new GoodsClickListener(this, goods, i, view, context));

			gallery.addView(view);
		}
	}

	/*
	 * 活动页
	 */
	private void initEventPage() {
		// Builds the events page: a title bar with no return button and a list with a loading
		// footer whose end text says that all events are loaded.
		LayoutInflater factory = getLayoutInflater();
		eventView = factory.inflate(R.layout.home_event, null);

		// 获取底部组件
		eventFooterView = factory.inflate(R.layout.loading_lay, null);

		// 获取活动页面中组件实例
		eventReturnButton = (RelativeLayout) eventView.findViewById(R.id.left_return_btn);
		eventReturnButton.setVisibility(View.GONE);
		eventHiddenTitle = (TextView) eventView.findViewById(R.id.the_title);
		eventHiddenTitle.setVisibility(View.GONE);
		eventTitleName = (TextView) eventView.findViewById(R.id.title_name);
		eventTitleName.setVisibility(View.VISIBLE);
		eventTitleName.setText(getResources().getString(R.string.event));

		eventLoadingLayout = (LinearLayout) eventFooterView.findViewById(R.id.loading_lay);
		eventEmptyText = (TextView) eventFooterView.findViewById(R.id.noGoods);
		eventEmptyText.setText(this.getResources().getString(R.string.event_hasbeen_loaded));

		eventListView = (ListView) eventView.findViewById(R.id.event_listview);
		// The footer is added before the scroll listener that loads more events is attached.
		eventListView.addFooterView(eventFooterView);

		// 设置下拉到底部加载更多活动的监听器
		eventListView.setOnScrollListener(new HomeLoadMoreEventsListener(this));
	}

	/*
	 * 请求活动列表
	 */
	public void requestActivity(String url, String uid, String request, String mid, ViewGroup viewGroup, boolean forceRequest) {
		// Sends ACTIVITY with url as "id", uid and mid as "action"; the argument order differs
		// from requestIndex, with request coming before mid.
		if (eventHelper == null) {
			eventHelper = new LoadFailureHelper();
		}
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("id", url);
		params.put("uid", uid);
		params.put("action", mid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "ACTIVITY");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		EventListTask events_task = new EventListTask(request, HomeActivity.this, viewGroup, json_string, forceRequest);
		events_task.execute(new TaskCallback[] { new HomeEventsResultCallback(HomeActivity.this, events_task) });
	}

	/*
	 * 商城VIP页--优惠组成
	 */
	private void initDiscountPage() {
		// Builds the VIP page as a TabHost: a discount tab always, and a points tab only when
		// isVip is true.
		LayoutInflater factory = getLayoutInflater();
		discountView = factory.inflate(R.layout.home_discount_lay, null);
		// 获取底部组件
		discountFooterView = factory.inflate(R.layout.loading_lay, null);

		TabHost discountTabHost = (TabHost) discountView.findViewById(R.id.tabhost);
		// setup() must run before addTab, because this TabHost is not hosted by a TabActivity.
		discountTabHost.setup();

		// 创建优惠界面logo
		discountTabTitle = LayoutInflater.from(this).inflate(R.layout.tabhost_title, null);
		TextView discountTabTitleName = (TextView) discountTabTitle.findViewById(R.id.tab_label);
		discountTabTitleName.setText(this.getResources().getString(R.string.home_discount_text));
		// 创建积分界面logo
		integralTabTitle = LayoutInflater.from(this).inflate(R.layout.tabhost_title, null);
		TextView integralTabTitleName = (TextView) integralTabTitle.findViewById(R.id.tab_label);
		integralTabTitleName.setText(getResources().getString(R.string.home_integral_text));

		// 创建优惠的界面
		discountContentView = factory.inflate(R.layout.home_discount2, discountTabHost.getTabContentView());
		// 优惠界面
		discountTabHost.addTab(discountTabHost.newTabSpec("tab1").setIndicator(discountTabTitle).setContent(R.id.home_discount));

		if (isVip == true) {
			// 创建积分的界面
			integralContentView = factory.inflate(R.layout.home_integral, discountTabHost.getTabContentView());
			// 积分界面
			discountTabHost.addTab(discountTabHost.newTabSpec("tab2").setIndicator(integralTabTitle).setContent(R.id.home_integral));
		} else {
			// Non-VIP users get a single tab, whose title text is given font_color instead.
			discountTabTitleName.setTextColor(getResources().getColor(R.color.font_color));
		}

		oldGoodsListView = (ListView) discountContentView.findViewById(R.id.old_goods_listview);
		discountRefreshView = (NewPullToRefreshView) discountContentView.findViewById(R.id.main_pull_refresh_view2);
		discountLoadingLayout = (LinearLayout) discountFooterView.findViewById(R.id.loading_lay);
		discountEmptyText = (TextView) discountFooterView.findViewById(R.id.noGoods);

		oldGoodsListView.addFooterView(discountFooterView);

		// 设置上拉加载监听器
		oldGoodsListView.setOnScrollListener(new HomeLoadMoreGoodsListener(this));

		if (isVip == true) {
			integralTitleLayout = (RelativeLayout) integralContentView.findViewById(R.id.home_integral_title);
			integralTitleLayout.setVisibility(View.GONE);
			integralRefreshView = (NewPullToRefreshView) integralContentView.findViewById(R.id.main_pull_refresh_view_integral);
			integralListView = (ListView) integralContentView.findViewById(R.id.integral_goods_listview);

			// The same discountFooterView instance is passed as the footer of the points list as
			// well.
			integralListView.addFooterView(discountFooterView);
			// 设置上拉加载监听器
			integralListView.setOnScrollListener(new HomeLoadMoreIntegralListener(this));
		}
	}

	/*
	 * 请求优惠商品列表
	 */
	public void requestDgList(String url, String uid, String mid, String request, ViewGroup viewGroup, boolean forceRequest) {
		// Sends DGLIST with url as "id", uid and mid as "action". HomeGoodsResultCallback gets the
		// task and forceRequest.
		if (dgListHelper == null) {
			dgListHelper = new LoadFailureHelper();
		}
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("id", url);
		params.put("uid", uid);
		params.put("action", mid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "DGLIST");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		DiscountGoodsListTask dglist_task = new DiscountGoodsListTask(request, HomeActivity.this, viewGroup, json_string, forceRequest);
		dglist_task.execute(new TaskCallback[] { new HomeGoodsResultCallback(HomeActivity.this, dglist_task, forceRequest) });
	}

	/*
	 * 请求积分商品列表
	 */
	public void requestJList(String url, String uid, String mid, String request, ViewGroup viewGroup, boolean forceRequest) {
		// Sends JLIST, which has the same parameter shape as DGLIST; HomeIntegralResultCallback
		// gets the task and forceRequest.
		if (jlistHelper == null) {
			jlistHelper = new LoadFailureHelper();
		}
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("id", url);
		params.put("uid", uid);
		params.put("action", mid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "JLIST");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		IntegralGoodsListTask jlist_task = new IntegralGoodsListTask(request, HomeActivity.this, viewGroup, json_string, forceRequest);
		jlist_task.execute(new TaskCallback[] { new HomeIntegralResultCallback(HomeActivity.this, jlist_task, forceRequest) });
	}

	/*
	 * 购物车页
	 */
	@SuppressLint("HandlerLeak")
	private void initCartPage() {
		// The cart page starts from empty shared check and selection maps and no goods list.
		AppState.cartGoodsList = null;
		AppState.cartChecked = null;
		AppState.selectedCartItems = null;
		AppState.cartChecked = new HashMap<>();
		AppState.selectedCartItems = new HashMap<>();

		LayoutInflater factory = getLayoutInflater();
		cartView = factory.inflate(R.layout.shopping_cart_layout, null);

		cartReturnButton = (RelativeLayout) cartView.findViewById(R.id.left_return_btn);
		cartReturnButton.setVisibility(View.GONE);
		cartHiddenTitle = (TextView) cartView.findViewById(R.id.the_title);
		cartHiddenTitle.setVisibility(View.GONE);
		cartTitleName = (TextView) cartView.findViewById(R.id.title_name);
		cartTitleName.setVisibility(View.VISIBLE);
		cartTitleName.setText(getResources().getString(R.string.shopping_cart));
		cartEditButton = (RelativeLayout) cartView.findViewById(R.id.editor_btn);
		cartEditButton.setVisibility(View.VISIBLE);
		cartEditText = (TextView) cartView.findViewById(R.id.editor_btn_text);
		cartEmptyLayout = (RelativeLayout) cartView.findViewById(R.id.shopcar_noshoping);
		goShoppingText = (TextView) cartView.findViewById(R.id.go_shopping);
		cartListView = (ListView) cartView.findViewById(R.id.shop_car_listview);

		cartBottomLayout = (RelativeLayout) cartView.findViewById(R.id.shopcar_bottom_lay);
		selectAllCheckBox = (CheckBox) cartView.findViewById(R.id.shopcar_select_all);
		cartBuyButton = (RelativeLayout) cartView.findViewById(R.id.shopcar_buy);
		cartBuyCountText = (TextView) cartView.findViewById(R.id.shopcar_buy_num);
		cartPriceTitleLayout = (RelativeLayout) cartView.findViewById(R.id.shopcar_price_title);
		cartSumPriceTitleText = (TextView) cartView.findViewById(R.id.shopcar_sum_price_title);
		cartSumPriceText = (TextView) cartView.findViewById(R.id.shopcar_sum_price);
		cartIntegralTitleLayout = (RelativeLayout) cartView.findViewById(R.id.shopcar_integral_title);
		cartSumIntegralTitleText = (TextView) cartView.findViewById(R.id.shopcar_sum_price_title2);
		cartSumIntegralText = (TextView) cartView.findViewById(R.id.shopcar_sum_integral);

		// Select-all starts checked; the listener is attached afterwards, so this first check does
		// not trigger it.
		selectAllCheckBox.setChecked(true);
		// 设置购物车界面通用监听器
		PersonalClickListener shoppingCarListener = new PersonalClickListener(0);
		// PersonalClickListener cases 0 and 1 serve the cart page; cases 2 to 11 serve the
		// personal centre.
		goShoppingText.setOnClickListener(shoppingCarListener);
		shoppingCarListener = new PersonalClickListener(1);
		cartBuyButton.setOnClickListener(shoppingCarListener);
		cartEditButton.setOnClickListener(new HomeEditToggleListener(this));
		selectAllCheckBox.setOnCheckedChangeListener(new HomeSelectAllListener(this));

		// 初始化购物车商品数量处理Handler
		shopCartHandler = new HomeCartTotalsHandler(this);
	}

	/*
	 * 加载购物车数据
	 */
	public void requestCart(String url, ViewGroup viewGroup, boolean forceRequest) {
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();
		// Needs AppState.userInfo to be non-null. Every caller shown here checks the token first.
		// The url and viewGroup arguments are not used: the task always gets "" and cartView.
		params.put("uid", AppConfig.uid);
		params.put("token", AppState.userInfo.get("token"));
		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "UCL");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		// HomeCartResultCallback receives the task; the request is "UCL" with uid and token.
		CartListTask cartItems_task = new CartListTask("", HomeActivity.this, (ViewGroup) cartView, json_string);
		cartItems_task.execute(new TaskCallback[] { new HomeCartResultCallback(HomeActivity.this, cartItems_task) });
	}

	/*
	 * 个人中心页
	 */
	@SuppressLint("HandlerLeak")
	private void initPersonalPage() {
		// Builds the personal centre page: title bar with edit button, head image, account texts,
		// menu entries and the points area.
		LayoutInflater factory = getLayoutInflater();
		personalCenterView = factory.inflate(R.layout.my_center_page, null);

		// The handler is shared with the edit popup, which receives it on construction.
		editPopupHandler = new UserInfoHandler(this);
		editPopup = new UserMenuPopup(this, editPopupHandler);
		personalReturnButton = (RelativeLayout) personalCenterView.findViewById(R.id.left_return_btn);
		personalReturnButton.setVisibility(View.GONE);
		personalHiddenTitle = (TextView) personalCenterView.findViewById(R.id.the_title);
		personalHiddenTitle.setVisibility(View.GONE);
		personalTitleName = (TextView) personalCenterView.findViewById(R.id.title_name);
		personalTitleName.setVisibility(View.VISIBLE);
		personalTitleName.setText(getResources().getString(R.string.home_personal_center_text));
		personalEditButton = (RelativeLayout) personalCenterView.findViewById(R.id.editor_btn);
		personalEditButton.setVisibility(View.VISIBLE);
		personalEditText = (TextView) personalCenterView.findViewById(R.id.editor_btn_text);
		personalEditText.setText(getResources().getString(R.string.set_up));
		headImage = (RoundImageView) personalCenterView.findViewById(R.id.mycenter_head_image);
		accountNumText = (TextView) personalCenterView.findViewById(R.id.mycenter_head_account_num);
		membersText = (TextView) personalCenterView.findViewById(R.id.mycenter_head_members);
		addressText = (TextView) personalCenterView.findViewById(R.id.mall_mycenter_head_address_lay);
		orderText = (TextView) personalCenterView.findViewById(R.id.my_order);
		personalCollectionText = (TextView) personalCenterView.findViewById(R.id.my_collection);
		personalMessageText = (TextView) personalCenterView.findViewById(R.id.my_message_box);
		afterServiceText = (TextView) personalCenterView.findViewById(R.id.my_after_service);
		warrantyText = (TextView) personalCenterView.findViewById(R.id.my_warranty_card);
		aboutUsText = (TextView) personalCenterView.findViewById(R.id.my_about_us);
		integralDetailsLayout = (LinearLayout) personalCenterView.findViewById(R.id.Integral_details_lay);
		integralAllText = (TextView) personalCenterView.findViewById(R.id.Integral_all);
		integralDetailsText = (TextView) personalCenterView.findViewById(R.id.Integral_details);

		PersonalClickListener personalCenterListener = new PersonalClickListener(2);
		// Cases 2 to 11 of PersonalClickListener belong to the personal centre controls.
		personalEditButton.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(3);
		addressText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(4);
		integralDetailsText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(5);
		orderText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(6);
		personalCollectionText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(7);
		personalMessageText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(8);
		afterServiceText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(9);
		warrantyText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(10);
		aboutUsText.setOnClickListener(personalCenterListener);
		personalCenterListener = new PersonalClickListener(11);
		headImage.setOnClickListener(personalCenterListener);

		// At creation the points area is only set up for a logged-in user; onStart and page 4
		// repeat this check later.
		if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
			if (isVip) {
				integralDetailsLayout.setVisibility(View.VISIBLE);
				requestIntegral();
			} else {
				integralDetailsLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends CJFD with the login token and app uid; IntegralCallback receives the task.
	 * AppState.userInfo must be non-null, and callers check the token first.
	 */
	public void requestIntegral() {
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		params.put("token", AppState.userInfo.get("token"));
		params.put("uid", AppConfig.uid);

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "CJFD");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		IntegralDetailsListTask integral_task = new IntegralDetailsListTask("", HomeActivity.this, json_string);
		integral_task.execute(new TaskCallback[] { new IntegralCallback(HomeActivity.this, integral_task) });
	}

	/*
	 * 创建适配器
	 */
	private void initPager() {
		// Wires the five page views into the pager and starts on page 0.
		mainPager = (ViewPager) findViewById(R.id.vPager);

		pageViews = new ArrayList<View>();

		// The add order fixes the page positions that TabClickListener, highlightTab and
		// setPrimaryItem use.
		pageViews.add(homePageView);
		pageViews.add(eventView);
		pageViews.add(discountView);
		pageViews.add(cartView);
		pageViews.add(personalCenterView);

		mainPager.setAdapter(new TabPagerAdapter(pageViews));
		mainPager.setCurrentItem(0);

		// Page changes update the tab highlight through onPageSelected.
		mainPager.setOnPageChangeListener(new PageChangeListener());
	}

	public void requestMessages() {
		// 请求参数列表
		Map<String, String> params = new HashMap<String, String>();

		// 请求参数
		params.put("uid", AppConfig.uid);

		// The token is added only for a logged-in user, so guests request MLIST with the uid
		// alone.
		if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
			params.put("token", AppState.userInfo.get("token"));
		}

		// 请求信息列表
		Map<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "MLIST");
		request_map.put("param", params);

		// json封装后的请求信息
		String json_string = JsonUtil.toJson(request_map);

		// No view group is given to the task; MessageBoxCallback receives the result.
		MessageListTask message_task = new MessageListTask("", HomeActivity.this, null, json_string);
		message_task.execute(new TaskCallback[] { new MessageBoxCallback(HomeActivity.this, message_task) });
	}

	/*
	 * 按返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only back-key down events are handled here, and only while exitLocked is false; other
		// keys go to the superclass.
		if (!exitLocked && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 两秒内再按一次返回键才退出
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.again_according_the_exit) + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				StatisticsManager.getInstance().onPageEnd(AppState.currentPageName, this);
				StatisticsManager.getInstance().onAppExit();
				System.exit(0);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/* 用于加载ImageView */
	void loadImage(String img_url, ImageView view, ImageView.ScaleType sc) {
		// Displays the image through MyApplication's shared loader and display options; the
		// listener receives the wanted scale type.
		MyApplication.getInstance().imageLoader.displayImage(img_url, view, MyApplication.getInstance().displayOptions, new ScaleTypeImageListener(this, sc));
	}

	/**
	 * 置顶按钮淡出动画
	 */
	final void animateAlphaOut() {
		// Fades returnToTopButton from alpha 1 to 0 over 500 ms with the nineoldandroids animator
		// set; AnimatorEndListener is registered on the set.
		com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
		animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] { com.nineoldandroids.animation.ObjectAnimator.ofFloat(returnToTopButton, "alpha", new float[] { 1.0f, 0.0f }) });
		animatorSet.setDuration(500L).start();
		animatorSet.addListener(new AnimatorEndListener(this));
	}

	/*
	 * 头部布局点击事件处理
	 */
	private class HeaderClickListener implements View.OnClickListener {

		/**
		 * The constructor always replaces this default.
		 */
		private int action = 100;

		public HeaderClickListener(int index) {
			action = index;
		}

		@Override
		public void onClick(View v) {
			// Each case first plays a scale animation on its control, then navigates or acts.
			switch (action) {
				case 0:
					ViewAnimUtil.scale(leftCategoryButton, 0.75f);
					toggle();
					break;
				case 1: {
					ViewAnimUtil.scale(rightQrcodeButton, 0.75f);
					Intent qrcodeIntent = new Intent(HomeActivity.this, BarCodeTestActivity.class);
					startActivity(qrcodeIntent);
					break;
				}
				case 2: {
					ViewAnimUtil.scale(searchEdit, 0.95f);
					Intent searchIntent = new Intent();
					searchIntent.setClass(HomeActivity.this, SearchActivity.class);
					startActivity(searchIntent);
					break;
				}
				case 3:
					ViewAnimUtil.scale(headerImage, 0.95f);
					ViewAnimUtil.scale(shopNameText, 0.9f);

					// Opens BrandActivity once store data has arrived; before that a toast is
					// shown instead.
					if (AppState.storeInfo != null && !AppState.storeInfo.equals("")) {
						Intent intent = new Intent(HomeActivity.this, BrandActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_reminder_colourful6), Toast.LENGTH_SHORT).show();
					}
					break;
				case 4: {
					ViewAnimUtil.scale(contactCustomerText, 0.85f);
					/* 拨打电话 */
					String phone = PreferenceUtil.getInstance().getPreferences().getString("phone", "");
					// Before the service answer is there (or when it failed) no address is shown.
					ViewAnimUtil.contactCustomer(HomeActivity.this, phone, AppState.storeInfo == null ? null : AppState.storeInfo.get("address"));
					break;
				}
				case 5:
					ViewAnimUtil.scale(orderTrackingText, 0.85f);
					// Guests are sent to LoginActivity with "from" set to "home"; logged-in users
					// go to their orders. Case 6 does the same for collections.
					if (AppState.userInfo == null || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").length() == 0) {
						Intent loginIntent = new Intent();
						loginIntent.putExtra("from", "home");
						loginIntent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(loginIntent);
					} else {
						Intent orderIntent = new Intent();
						orderIntent.setClass(HomeActivity.this, MyOrderActivity.class);
						startActivity(orderIntent);
					}
					break;
				case 6:
					ViewAnimUtil.scale(collectionText, 0.85f);
					if (AppState.userInfo == null || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").length() == 0) {
						Intent collectionIntent = new Intent();
						collectionIntent.putExtra("from", "home");
						collectionIntent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(collectionIntent);
					} else {
						Intent collectionIntent = new Intent();
						collectionIntent.setClass(HomeActivity.this, MyCollectionActivity.class);
						startActivity(collectionIntent);
					}
					break;
				case 7: {
					ViewAnimUtil.scale(messageBoxText, 0.85f);
					// Saves the fetched id list's toString form and its count, then resets the
					// message icon to its normal look before opening the message box.
					PreferenceUtil.getInstance().getEditor().putString("OLD_MESID", fetchedMessageIds.toString()).commit();
					PreferenceUtil.getInstance().getEditor().putString("OMESID", String.valueOf(fetchedMessageIds.size())).commit();
					applyTabStyle(messageBoxText, R.drawable.the_message_box_log, getResources().getColor(R.color.font_color));
					Intent messageBoxIntent = new Intent();
					messageBoxIntent.setClass(HomeActivity.this, MessageBoxActivity.class);
					startActivity(messageBoxIntent);
					break;
				}
				case 8: {
					ViewAnimUtil.scale(todayRecommendText, 0.9f);
					Intent recommendIntent = new Intent();
					// The three list shortcuts open CommonGoodsListActivity with "from" 2 and
					// "attr" "1", "2" or "3", together with the matching title.
					recommendIntent.putExtra("from", 2);
					recommendIntent.putExtra("name", getResources().getString(R.string.todays_recommendation));
					recommendIntent.putExtra("attr", "1");
					recommendIntent.setClass(HomeActivity.this, CommonGoodsListActivity.class);
					startActivity(recommendIntent);
					break;
				}
				case 9: {
					ViewAnimUtil.scale(hotWeekText, 0.9f);
					Intent hotWeekIntent = new Intent();
					hotWeekIntent.putExtra("from", 2);
					hotWeekIntent.putExtra("name", getResources().getString(R.string.hot_this_week));
					hotWeekIntent.putExtra("attr", "2");
					hotWeekIntent.setClass(HomeActivity.this, CommonGoodsListActivity.class);
					startActivity(hotWeekIntent);
					break;
				}
				case 10: {
					ViewAnimUtil.scale(guessLikeText, 0.9f);
					Intent guessLikeIntent = new Intent();
					guessLikeIntent.putExtra("from", 2);
					guessLikeIntent.putExtra("attr", "3");
					guessLikeIntent.putExtra("name", getResources().getString(R.string.guess_you_like));
					guessLikeIntent.setClass(HomeActivity.this, CommonGoodsListActivity.class);
					startActivity(guessLikeIntent);
					break;
				}
				case 11:
					// Return to top trims AppState.goodsList in place to its first 10 items.
					// For example, 35 items become 10, and 7 stay 7. The list must already be
					// loaded.
					keptGoods.removeAll(keptGoods);

					// The button fades out while the list is trimmed and scrolled back to the top.
					animateAlphaOut();

					// 回到顶部时只保留前10条商品
					for (int i = 0; i < 10 && i < AppState.goodsList.size(); i++) {
						// The bound i < 10 caps the copy and i < size stops early for short lists:
						// 35 goods copy indexes 0 to 9, and 7 goods copy all 7.
						keptGoods.add(AppState.goodsList.get(i));
					}

					// The kept items were copied into keptGoods first, so clearing the shared list
					// here does not lose them.
					AppState.goodsList.removeAll(AppState.goodsList);
					// The trimmed items go back into the same list object, so any adapter holding
					// that list sees the change on notifyDataSetChanged.
					AppState.goodsList.addAll(keptGoods);

					// hasMoreGoods goes back to true after the trim.
					hasMoreGoods = true;

					// The "no more goods" text is hidden again because more goods can now be
					// loaded.
					homeEmptyText.setVisibility(View.GONE);
					goodsAdapter.notifyDataSetChanged();
					goodsListView.setSelection(0);
					break;
				case 12:
					ViewAnimUtil.scale(eventPicTitleLayout, 0.95f);

					// Opens the event only when shopInfo holds a non-empty "aid"; otherwise the
					// click does nothing.
					if (shopInfo != null && shopInfo.size() != 0 && !shopInfo.equals("")
							&& shopInfo.get("aid") != null && shopInfo.get("aid").length() != 0 && !shopInfo.get("aid").equals("")) {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, EventActivity.class);
						intent.putExtra("id", shopInfo.get("aid").toString());
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 底部标签点击事件处理类
	 */
	private class TabClickListener implements View.OnClickListener {

		/**
		 * Page position that this tab opens, from 0 to 4.
		 */
		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			// The direct highlightTab call also covers a tap on the page already shown, where the
			// pager reports no page change.
			mainPager.setCurrentItem(tabIndex);
			highlightTab(tabIndex);
		}
	}

	/*
	 * 注册Page滑动监听器
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Every page sets touch mode TOUCHMODE_NONE on the sliding menu. Page 0 also sets mode LEFT.
			switch (position) {
				case 0:
					// 设置侧边栏的触发范围
					slidingMenu.setMode(SlidingMenu.LEFT);
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;
				case 1:
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;
				case 2:
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;
				case 3:
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;
				case 4:
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the bottom tabs in step with swipes.
			highlightTab(position);
		}
	}

	public class TabPagerAdapter extends android.support.v4.view.PagerAdapter {

		/**
		 * 100 matches no page, so the first setPrimaryItem call always counts as a page change.
		 */
		private int currentPosition = 100;

		private List<View> pages;

		/** Read by the pull-to-refresh listeners built with this adapter. */
		final HomeActivity activity = HomeActivity.this;

		public TabPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		public int getCurrentPosition() {
			return currentPosition;
		}

		/**
		 * Maps positions 0 to 4 to the statistics page names; any other value changes only the
		 * stored position.
		 */
		public void setCurrentPosition(int currentPosition) {
			switch (currentPosition) {
				case 0:
					AppState.currentPageName = "Goods";
					break;
				case 1:
					AppState.currentPageName = "Event";
					break;
				case 2:
					AppState.currentPageName = "VIP";
					break;
				case 3:
					AppState.currentPageName = "ShoppingCart";
					break;
				case 4:
					AppState.currentPageName = "PersonalCenter";
					break;
				default:
					break;
			}
			this.currentPosition = currentPosition;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are removed from the container by position; the page views themselves are kept
			// in the list for reuse.
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			// The pager calls this often for the same page, so the body below only acts when the
			// position changes.
			super.setPrimaryItem(container, position, object);

			Log.i("setPrimaryItem", "position==" + position);
			if (getCurrentPosition() != position) {
				// 记录离开的页面
				switch (currentPosition) {
					// Records the page being left, by name, before the new position is stored.
					case 0:
						AppState.previousPageName = "Goods";
						break;
					case 1:
						AppState.previousPageName = "Event";
						break;
					case 2:
						AppState.previousPageName = "VIP";
						break;
					case 3:
						AppState.previousPageName = "ShoppingCart";
						break;
					case 4:
						AppState.previousPageName = "PersonalCenter";
						break;
					default:
						break;
				}

				// currentPageName is now the new page; onPageStart at the end reports it.
				setCurrentPosition(position);

				switch (position) {
					case 0:
						// On the first show previousPageName is still empty, so no page end is
						// reported for page 0.
						if (!AppState.previousPageName.equals("")) {
							StatisticsManager.getInstance().onPageEnd(AppState.previousPageName, HomeActivity.this);
						}
						// Picture attributes, the goods list and shop data are each requested at
						// most once here. The goods list is also skipped when AppState.goodsList
						// is already filled.
						if (!attrRequested) {
							attrRequested = true;
							requestAttr(AppConfig.uid, null, false);
						}
						if (AppState.goodsList == null && !listRequested) {
							listRequested = true;
							requestIndex("", AppConfig.uid, "", getResources().getString(R.string.please_later), (ViewGroup) homePageView, false);
							Log.i("setPrimaryItem", "list==");
						}
						if (!shopRequested) {
							shopRequested = true;
							requestShop(AppConfig.uid, null, false);
						}

						// A new pull-to-refresh listener is attached each time page 0 becomes
						// primary.
						mainRefreshView.setOnHeaderRefreshListener(new TopRefreshListener(this));
						break;
					case 1:
						// Events load once, when the shared list is still null and no request was
						// sent yet.
						StatisticsManager.getInstance().onPageEnd(AppState.previousPageName, HomeActivity.this);
						if (AppState.eventList == null && !eventRequested) {
							eventRequested = true;
							requestActivity("", AppConfig.uid, getResources().getString(R.string.please_later), "", (ViewGroup) eventView, false);
						}
						break;
					case 2:
						StatisticsManager.getInstance().onPageEnd(AppState.previousPageName, HomeActivity.this);
						if (AppState.discountGoodsList == null && !discountRequested) {
							discountRequested = true;
							requestDgList("", AppConfig.uid, "", getResources().getString(R.string.please_later), (ViewGroup) discountContentView, false);
							Log.i("setPrimaryItem", "list==");
						}
						// The discount refresh listener is attached on each visit; the points list
						// and its listener exist only for VIP users.
						discountRefreshView.setOnHeaderRefreshListener(new BottomRefreshListener(this));

						if (isVip) {
							if (AppState.integralGoodsList == null && !integralRequested) {
								integralRequested = true;
								requestJList("", AppConfig.uid, "", getResources().getString(R.string.please_later), (ViewGroup) integralContentView, false);
								Log.i("setPrimaryItem", "list==");
							}
							// 设置下拉刷新监听器
							integralRefreshView.setOnHeaderRefreshListener(new ThirdRefreshListener(this));
						}
						break;
					case 3:
						StatisticsManager.getInstance().onPageEnd(AppState.previousPageName, HomeActivity.this);
						// The cart is refetched on every visit when the user is logged in, after
						// clearing the shared selection state, as in onStart.
						if (AppState.userInfo == null || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").length() == 0) {
							cartEditButton.setVisibility(View.GONE);
							cartBottomLayout.setVisibility(View.GONE);
							cartListView.setVisibility(View.GONE);
							cartEmptyLayout.setVisibility(View.VISIBLE);
						} else {
							// 请求购物车数据
							AppState.cartGoodsList = null;
							AppState.cartChecked = null;
							AppState.selectedCartItems = null;
							AppState.cartChecked = new HashMap<>();
							AppState.selectedCartItems = new HashMap<>();
							requestCart("", (ViewGroup) cartView, false);
						}
						break;
					case 4:
						StatisticsManager.getInstance().onPageEnd(AppState.previousPageName, HomeActivity.this);
						// The points balance is refetched on every visit for logged-in VIP users.
						if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
							if (isVip) {
								integralDetailsLayout.setVisibility(View.VISIBLE);
								requestIntegral();
							} else {
								integralDetailsLayout.setVisibility(View.GONE);
							}
						}
						break;
					default:
						break;
				}
				// Reports the start of the new page after the previous one was ended above.
				StatisticsManager.getInstance().onPageStart(AppState.currentPageName, HomeActivity.this);
			}
		}
	}

	/*
	 * 购物车与个人中心点击事件处理
	 */
	class PersonalClickListener implements View.OnClickListener {

		/**
		 * The constructor always replaces this default.
		 */
		private int action = 100;

		/** Read by the head picture dialog's listeners. */
		final HomeActivity activity = HomeActivity.this;

		public PersonalClickListener(int index) {
			action = index;
		}

		@Override
		public void onClick(View v) {
			switch (action) {
				case 0:
					ViewAnimUtil.scale(goShoppingText, 0.9f);
					mainPager.setCurrentItem(0);
					highlightTab(0);
					break;
				case 1:
					ViewAnimUtil.scale(cartBuyButton, 0.9f);
					// Checkout needs at least one selected cart item; it passes the current price,
					// balance and points totals with "from" set to "2".
					if (AppState.selectedCartItems != null && AppState.selectedCartItems.size() != 0) {
						Intent intent = new Intent(HomeActivity.this, MyCheckOrderActivity.class);
						intent.putExtra("from", "2");
						intent.putExtra("sum", cartSumPrice);
						intent.putExtra("sum_balance", cartSumBalance);
						intent.putExtra("sum_integral", cartSumIntegral);
						startActivity(intent);
					} else {
						Toast.makeText(HomeActivity.this, getResources().getString(R.string.hasnot_been), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					ViewAnimUtil.scale(personalEditButton, 0.8f);
					if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
						// Logged-in users get the edit popup below the button, shifted 100 px
						// right; guests go to LoginActivity.
						editPopup.showAsDropDown(personalEditButton, 100, 0);
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case 3:
					ViewAnimUtil.scale(addressText, 0.95f);
					if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
						Intent intent = new Intent(HomeActivity.this, AddressActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case 4:
					ViewAnimUtil.scale(integralDetailsText, 0.95f);
					// Guests get nothing here, because the points area is hidden for them.
					if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
						Intent intent = new Intent(HomeActivity.this, IntegralDetailsActivity.class);
						startActivity(intent);
					}
					break;
				case 5:
					ViewAnimUtil.scale(orderText, 0.95f);
					if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
						Intent intent = new Intent(HomeActivity.this, MyOrderActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case 6:
					ViewAnimUtil.scale(personalCollectionText, 0.95f);
					if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
						Intent intent = new Intent(HomeActivity.this, MyCollectionActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case 7: {
					ViewAnimUtil.scale(personalMessageText, 0.95f);
					Intent intent = new Intent(HomeActivity.this, MessageBoxActivity.class);
					startActivity(intent);
					break;
				}
				case 8: {
					ViewAnimUtil.scale(afterServiceText, 0.95f);
					Intent intent = new Intent(HomeActivity.this, AfterServiceActivity.class);
					startActivity(intent);
					break;
				}
				case 9:
					ViewAnimUtil.scale(warrantyText, 0.95f);
					if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
						Intent intent = new Intent(HomeActivity.this, WarrantyCardActivity.class);
						intent.putExtra("from", "myactivity");
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case 10: {
					ViewAnimUtil.scale(aboutUsText, 0.95f);
					Intent intent = new Intent(HomeActivity.this, AboutOurActivity.class);
					startActivity(intent);
					break;
				}
				case 11:
					ViewAnimUtil.scale(headImage, 0.95f);
					// Logged-in users choose a new head picture from the camera (negative button)
					// or the album (positive button); guests go to LoginActivity with "from" set
					// to "home".
					if (AppState.userInfo != null && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
						// 修改头像：拍照或从相册选择
						new AlertDialog.Builder(HomeActivity.this)
								.setTitle(getResources().getString(R.string.modify_the_picture) + "...")
								.setNegativeButton(getResources().getString(R.string.camera_picture), new CameraClickListener(this))
								.setPositiveButton(getResources().getString(R.string.photo_picture), new PhotoClickListener(this)).show();
					} else {
						Intent intent = new Intent();
						intent.putExtra("from", "home");
						intent.setClass(HomeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	}
}
