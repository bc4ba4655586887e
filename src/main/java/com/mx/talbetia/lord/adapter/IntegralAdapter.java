/*
 * Reuses GoodsAdapter's rows and snapshot handling unchanged; the constructor passes only the
 * context and list to the superclass.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * 积分商品列表适配器：行与商品列表相同，价格一栏为所需积分（jifen 为 "1"）。
 * 第三个参数是调用处给的类别（首页积分页传 "5"），行的显示不随它变化。
 */
public class IntegralAdapter extends GoodsAdapter {

	public IntegralAdapter(Context context, ArrayList<LinkedTreeMap<String, String>> items, String kind) {
		super(context, items);
	}
}
