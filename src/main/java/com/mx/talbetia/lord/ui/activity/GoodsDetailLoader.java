/*
 * Fills the goods detail screen after the detail request succeeds, reading the shared
 * AppState.goodsInfo, storeInfo and pictureList, so those must be filled before onSuccess runs.
 * Prices are parsed into activity fields first, then the "jifen" flag picks cash or points pricing
 * and sets salePrice. Later checks on sale price and stock decide the sold-out look, and the
 * remaining sections fill sales, stock, address, warranty, description, attributes and the share
 * strings. On failure it hands off to LoadFailureHelper.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Paint;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.common.util.HtmlUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 商品详情的异步读取
 */
class GoodsDetailLoader implements TaskCallback {

	GoodsDetailLoader(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	final GoodsDetailActivity activity;

	@Override
	public void onSuccess() {
		// Views and indicators are prepared before the pager gets its adapter and before any field
		// below is written.
		activity.initPageViews();// 初始化页面组件
		activity.initIndicators();// 初始化图像滑动器底部的“点”导航

		activity.viewPager.setAdapter(activity.pagerAdapter);
		// The page listener is an inner class of the activity, so it is created through the
		// activity instance.
		activity.viewPager.setOnPageChangeListener(activity.new PageChangeListener());

		// 商品名称
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("name") != null
				&& !AppState.goodsInfo.get("name").equals("")) {
			activity.goodsNameView.setText(AppState.goodsInfo.get("name").toString());
		}
		// 原价
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("price") != null
				&& !AppState.goodsInfo.get("price").equals("")) {
			// Each price is parsed only when present; a missing or empty value leaves the activity
			// field at its previous value, and a non-numeric string makes parseFloat throw
			// NumberFormatException out of onSuccess.
			activity.originalPriceValue = Float.parseFloat(AppState.goodsInfo.get("price").toString());
		}
		// 销售价
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("dprice") != null
				&& !AppState.goodsInfo.get("dprice").equals("")) {
			activity.priceValue = Float.parseFloat(AppState.goodsInfo.get("dprice").toString());
		}
		// 积分价
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("balance") != null
				&& !AppState.goodsInfo.get("balance").equals("")) {
			activity.integralPriceValue = Float.parseFloat(AppState.goodsInfo.get("balance").toString());
		}
		// 0==现金，1==积分
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("jifen") != null
				&& !AppState.goodsInfo.get("jifen").equals("")
				&& AppState.goodsInfo.get("jifen").toString().length() != 0
				&& Float.parseFloat(AppState.goodsInfo.get("jifen").toString()) == 0.0F) {
			// 优先显示现金价
			if (activity.priceValue != 0 && activity.originalPriceValue != 0) {
				// Cash mode with a discount: when dprice and price are both non-zero, dprice is
				// the sale price and the original price is shown struck through, e.g. price 199
				// and dprice 99 give salePrice 99.
				activity.salePrice = activity.priceValue;
				activity.priceView.setText(activity.getResources().getString(R.string.currency_symbol)
						+ activity.priceFormat.format(activity.priceValue));
				// 显示原价
				activity.originalPriceView.setVisibility(View.VISIBLE);
				activity.originalPriceView.setText(activity.getResources().getString(R.string.the_original_price)
						+ activity.getResources().getString(R.string.currency_symbol)
						+ activity.priceFormat.format(activity.originalPriceValue));
				// Strike-through is added to the paint's existing flags.
				activity.originalPriceView.setPaintFlags(activity.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// If either price is zero, the original price becomes the sale price; with price 0
				// and dprice 99 this makes salePrice 0 and triggers the sold-out look below.
				activity.salePrice = activity.originalPriceValue;
				activity.originalPriceView.setVisibility(View.GONE);
				activity.priceView.setText(activity.getResources().getString(R.string.currency_symbol)
						+ activity.priceFormat.format(activity.originalPriceValue));
			}

			// 积分与赠送积分
			activity.integralPriceLayout.setVisibility(View.GONE);
			activity.sendIntegralLayout.setVisibility(View.GONE);
			// In cash mode a non-zero balance is shown as gift points, truncated to an int, so
			// 12.7 displays as 12.
			if (activity.integralPriceValue != 0) {
				// 显示“赠送积分”而不是“积分商品价”
				activity.sendIntegralLayout.setVisibility(View.VISIBLE);
				activity.sendIntegralView.setText((int) activity.integralPriceValue + "");
			}
		} else if (AppState.goodsInfo != null && AppState.goodsInfo.get("jifen") != null
				&& !AppState.goodsInfo.get("jifen").equals("")
				&& AppState.goodsInfo.get("jifen").toString().length() != 0
				&& Float.parseFloat(AppState.goodsInfo.get("jifen").toString()) == 1.0F) {
			// Points mode (jifen equal to 1): balance becomes the sale price, and the cash line
			// shows the original price or is hidden when it is zero. Any other jifen value, or
			// none, skips both modes and leaves salePrice at its earlier value.
			activity.salePrice = activity.integralPriceValue;
			activity.integralPriceLayout.setVisibility(View.VISIBLE);
			activity.sendIntegralLayout.setVisibility(View.GONE);
			// 积分商品价
			if (activity.integralPriceValue != 0) {
				activity.integralPriceView.setText((int) activity.integralPriceValue + "");
			} else {
				activity.integralPriceView.setText("0");
			}
			// 原现金价
			if (activity.originalPriceValue != 0) {
				activity.priceView.setText(activity.getResources().getString(R.string.currency_symbol)
						+ activity.priceFormat.format(activity.originalPriceValue));
			} else {
				activity.priceView.setVisibility(View.GONE);
			}
		}

		// “已购完”的判断
		if (activity.salePrice == 0) {
			// A zero sale price marks the item sold out with sold_labels2 and greys the buy and
			// add-to-cart areas.
			activity.soldLabelImage.setVisibility(View.VISIBLE);
			activity.soldLabelImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.sold_labels2));
			activity.buyLayout.setBackgroundColor(0xffDBDBDB);
			activity.addToCartLayout.setBackgroundColor(0x99DBDBDB);
		}

		// 销售数量
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("samount") != null
				&& !AppState.goodsInfo.get("samount").equals("")
				&& AppState.goodsInfo.get("samount").toString().length() != 0) {
			// The sales count is shown as the raw string, with "0" when it is missing or empty.
			activity.salesView.setText(AppState.goodsInfo.get("samount").toString());
		} else {
			activity.salesView.setText("0");
		}
		// 库存数量
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("amount") != null
				&& !AppState.goodsInfo.get("amount").equals("")
				&& AppState.goodsInfo.get("amount").toString().length() != 0
				&& Float.parseFloat(AppState.goodsInfo.get("amount").toString()) > 0.0F) {
			// A positive amount sets inventoryCount. Zero, negative, empty or missing resets it and shows
			// "0" and sold_labels, which replaces the sold_labels2 image set above because this
			// check runs later.
			activity.inventoryCount = Float.parseFloat(AppState.goodsInfo.get("amount").toString());
			// The amount text is shown as received, while inventoryCount holds its parsed value.
			activity.amountView.setText(AppState.goodsInfo.get("amount").toString());
		} else {
			activity.inventoryCount = 0;
			activity.amountView.setText("0");
			activity.soldLabelImage.setVisibility(View.VISIBLE);
			activity.soldLabelImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.sold_labels));
			activity.buyLayout.setBackgroundColor(0xffDBDBDB);
			activity.addToCartLayout.setBackgroundColor(0x99DBDBDB);
		}
		// 店铺地址
		if (AppState.storeInfo != null && AppState.storeInfo.size() != 0
				&& AppState.storeInfo.get("address") != null && !AppState.storeInfo.get("address").equals("")) {
			// The address row is only made visible here; with no address it keeps whatever
			// visibility it already had.
			activity.shopAddressLayout.setVisibility(View.VISIBLE);
			activity.shopAddressView.setText(AppState.storeInfo.get("address"));
		}

		// 保修期
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("warrant") != null
				&& !AppState.goodsInfo.get("warrant").equals("") && !AppState.goodsInfo.get("warrant").equals("0")) {
			// A warranty of "0" counts as none; "12" displays as 12, a tab, then the months label.
			activity.warrantyLayout.setVisibility(View.VISIBLE);
			activity.warrantyDateView.setText(AppState.goodsInfo.get("warrant").toString() + "\t"
					+ activity.getResources().getString(R.string.months));
		}

		// 商品简介
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("description") != null
				&& !AppState.goodsInfo.get("description").equals("")
				&& AppState.goodsInfo.get("description").toString().length() != 0) {
			// The description is treated as HTML and converted with HtmlUtil before display.
			activity.detailInfoView.setText(HtmlUtil.fromHtml(AppState.goodsInfo.get("description").toString()));
		}

		// 商品属性
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("pro") != null
				&& !AppState.goodsInfo.get("pro").equals("")
				&& AppState.goodsInfo.get("pro").toString().length() != 0) {
			// "pro" must be a list or the cast throws; when it is absent the layout is hidden, but
			// attributesList keeps its previous value.
			activity.attributesList = (ArrayList) AppState.goodsInfo.get("pro");
			activity.shopAttributesLayout.setVisibility(View.VISIBLE);
		} else {
			activity.shopAttributesLayout.setVisibility(View.GONE);
		}
		
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("proM") != null
				&& !AppState.goodsInfo.get("proM").equals("")){
			// proM must be a map: its value is appended to the selected-attributes label, and its
			// id, which must be a String, becomes productId.
			LinkedTreeMap proM=(LinkedTreeMap) AppState.goodsInfo.get("proM");
			if(proM.get("value")!=null&&!proM.get("value").equals(""))
			{
				activity.shopAttributesView.setText(activity.getResources()
						.getString(R.string.the_selected_attributes)+proM.get("value"));
			}
			if(proM.get("id")!=null&&!proM.get("id").equals("")) {
				activity.productId=(String) proM.get("id");
			}
		}
	

		// 分享的Title
		if (AppState.goodsInfo != null && AppState.goodsInfo.get("name") != null
				&& AppState.goodsInfo.get("price") != null && AppState.goodsInfo.get("description") != null) {
			String description;
			if (!AppState.goodsInfo.get("description").equals("")
					&& AppState.goodsInfo.get("description").toString().length() > 30) {
				// Descriptions over 30 characters are cut to their first 30, and "..." is appended
				// either way; the title quotes price, not dprice.
				description = AppState.goodsInfo.get("description").toString().substring(0, 30);
			} else {
				description = AppState.goodsInfo.get("description").toString();
			}
			activity.shareTitle = activity.getResources().getString(R.string.trade_name) + "："
					+ AppState.goodsInfo.get("name").toString() + "--"
					+ activity.getResources().getString(R.string.the_order_amount)
					+ AppState.goodsInfo.get("price").toString() + "--"
					+ activity.getResources().getString(R.string.commodity_description) + "：" + description + "...";
		} else {
			activity.shareTitle = "";
		}
		if (AppState.pictureList != null && AppState.pictureList.size() != 0 && AppState.pictureList.get(0) != null) {
			// The share text is the first picture when there is one; otherwise it is the same URL
			// as shareUrl, built from ServerUrls.twoCodeUrl and AppConfig.uid.
			activity.shareText = AppState.pictureList.get(0);
		} else {
			activity.shareText = ServerUrls.twoCodeUrl + AppConfig.uid;
		}
		activity.shareUrl = ServerUrls.twoCodeUrl + AppConfig.uid;

	}

	@Override
	public void onFailure() {
		// On failure no page fields are filled; LoadFailureHelper gets a null view, detail_layout and
		// whatever goodsInfo holds.
		LoadFailureHelper loadFailureHelper = new LoadFailureHelper();
		loadFailureHelper.update(null, R.id.detail_layout, AppState.goodsInfo, 1);
	}

}
