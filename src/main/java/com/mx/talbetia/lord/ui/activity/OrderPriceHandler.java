/*
 * Recomputes checkout totals when a quantity changes; message 1 carries gid, count and, for cart
 * orders, position. For source 1 or exchange, goodsList becomes one item, and the totals are the
 * unit sum, integral and balance times the count. For source 2, the new count is written into the
 * cart row, and goodsList and all totals are rebuilt from every row. Both paths add freight to the
 * goods price. Any exception is printed and ends the update.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

class OrderPriceHandler extends Handler{
	final MyCheckOrderActivity activity;
	OrderPriceHandler(MyCheckOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch( msg.what )
			{
				case 1:
					Bundle data = msg.getData();
					String gid = data.getString("gid");
					String count = data.getString("count");
					int num = 0;
					// A missing, empty or non-positive count leaves num at 0, which zeroes the
					// totals; a non-numeric count throws and is caught below.
					if(count != null && !count.equals("") && Integer.valueOf(count) > 0){
						num = Integer.valueOf(count);
					}
					if(activity.source.equals("1") || activity.source.equals("exchange")){
						activity.goodsList = new ArrayList<HashMap<String,String>>();
						HashMap<String,String> item = new HashMap<String,String>();
						item.put("gid", gid);
						item.put("count", count);
						// The pid comes from the first cart row when it has one; otherwise an
						// empty pid is sent.
						if(activity.cartList != null && activity.cartList.get(0) != null && activity.cartList.get(0).get("pid") != null && !activity.cartList.get(0).get("pid").equals("")){
							item.put("pid",String.valueOf(activity.cartList.get(0).get("pid")));
						}else{
							item.put("pid","");
						}
						activity.goodsList.add(item);

						//商品总价格
						float orderPrice = activity.sum*num;
						// Example: sum 12.5 and num 3 show 37.5 through priceFormat; with freight
						// 10 the total line below shows 47.5.
						activity.orderPriceText.setText(activity.getResources().getString(R.string.currency_symbol)+activity.priceFormat.format(orderPrice));
						// Integral and balance totals are the unit values times num, shown as
						// plain numbers.
						activity.totalIntegralText.setText((activity.integralSum*num)+"");
						activity.costIntegralText.setText((activity.balanceSum*num)+"");
						//商品总价格+运费
						float totalOrderPrice = activity.sum*num+activity.freight;
						activity.totalSumText.setText(activity.getResources().getString(R.string.currency_symbol)+activity.priceFormat.format(totalOrderPrice));
					}
					if(activity.source.equals("2")){
						Integer position = Integer.valueOf(data.getString("position"));
						// position indexes cartList; the new count is stored as an Integer, which
						// String.valueOf and Float.parseFloat below accept.
						activity.cartList.get(position).put("count", num);
						activity.goodsList = new ArrayList<HashMap<String,String>>();
						float price = 0;
						float itemPrice = 0;
						int integralTotal = 0;
						int balanceTotal = 0;
						for(int i = 0;i < activity.cartList.size(); i++){
							HashMap<String,String> item = new HashMap<String,String>();
							if(activity.cartList != null && activity.cartList.get(i) != null && !activity.cartList.get(i).get("gid").equals("")){
								item.put("gid", String.valueOf(activity.cartList.get(i).get("gid")));
							}else{
								item.put("gid", "");
							}
							if(activity.cartList != null && activity.cartList.get(i) != null && !activity.cartList.get(i).get("count").equals("")){
								item.put("count", String.valueOf(activity.cartList.get(i).get("count")));
							}else{
								item.put("count", "");
							}
							if(activity.cartList != null && activity.cartList.get(i) != null && activity.cartList.get(i).get("pid") != null && !activity.cartList.get(i).get("pid").equals("")){
								item.put("pid", String.valueOf(activity.cartList.get(i).get("pid")));
							}else{
								item.put("pid", "");
							}
							activity.goodsList.add(item);

							// Counts are parsed as floats and truncated, so a stored 2.0 becomes
							// 2.
							int itemCount = (int)Float.parseFloat(String.valueOf(activity.cartList.get(i).get("count")));
							// A non-zero dprice wins; otherwise a non-zero price is used;
							// otherwise the row adds nothing. For example, dprice 8, price 10 and
							// count 2 give 16.
							if(activity.cartList != null && activity.cartList.get(i) != null && activity.cartList.get(i).get("dprice") != null
									&& !activity.cartList.get(i).get("dprice").toString().equals("") && Float.valueOf(activity.cartList.get(i).get("dprice").toString()) != 0.0f){
								itemPrice = Float.valueOf(activity.cartList.get(i).get("dprice").toString())*itemCount;
							}else{
								if(activity.cartList != null && activity.cartList.get(i) != null && activity.cartList.get(i).get("price") != null
										&& !activity.cartList.get(i).get("price").toString().equals("") && Float.valueOf(activity.cartList.get(i).get("price").toString()) != 0.0f){
									itemPrice = Float.valueOf(activity.cartList.get(i).get("price").toString())*itemCount;
								}else{
									itemPrice = 0;
								}
							}

							int itemIntegral = 0;
							int itemBalance = 0;
							// A non-zero balance counts toward the integral total when jifen is 0
							// and toward the balance total when jifen is 1; other jifen values add
							// to neither. Example: balance 50, count 2 and jifen 0 add 100 to
							// integralTotal.
							if(activity.cartList != null && activity.cartList.get(i) != null && activity.cartList.get(i).get("balance") != null
									&& !activity.cartList.get(i).get("balance").toString().equals("") && Float.valueOf(activity.cartList.get(i).get("balance").toString()) != 0.0f){
								if(activity.cartList.get(i).get("jifen") != null && activity.cartList.get(i).get("jifen").toString().length()!=0
										&& Float.parseFloat(activity.cartList.get(i).get("jifen").toString())==0.0){
									itemIntegral = (int)(Float.parseFloat(activity.cartList.get(i).get("balance").toString())*itemCount);
									itemBalance = 0;
								}else if(activity.cartList.get(i).get("jifen") != null && activity.cartList.get(i).get("jifen").toString().length()!=0
										&& Float.parseFloat(activity.cartList.get(i).get("jifen").toString())==1.0){
									itemBalance = (int)(Float.valueOf(activity.cartList.get(i).get("balance").toString())*itemCount);
									itemIntegral = 0;
								}
							}

							price +=itemPrice;
							//预估总积分
							integralTotal += itemIntegral;
							//预估总余额
							balanceTotal += itemBalance;
						}
						// The labels are set only after the loop finishes, so a row that throws
						// leaves them showing the previous totals.
						activity.orderPriceText.setText(activity.getResources().getString(R.string.currency_symbol)+activity.priceFormat.format(price));
						//商品总价格+运费
						float totalOrderPrice = price+activity.freight;
						activity.totalSumText.setText(activity.getResources().getString(R.string.currency_symbol)+activity.priceFormat.format(totalOrderPrice));
						// costIntegralText shows the balance total and totalIntegralText the
						// integral total, matching the single-product branch.
						activity.costIntegralText.setText(balanceTotal +"");
						activity.totalIntegralText.setText(integralTotal+"");
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
