/*
 * Fills the integral details screen once an IntegralDetailsListTask finishes. On success it hides
 * the empty-state layout, puts the task's items on the activity and shows the title row and list
 * container. It then appends one inflated row per record. On failure it shows the empty-state
 * layout instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.IntegralDetailsListTask;
import com.mx.store6068.R;

class IntegralDetailsRenderer implements TaskCallback{
	final IntegralDetailsActivity activity;
	private final IntegralDetailsListTask integralDetails;
	IntegralDetailsRenderer(IntegralDetailsActivity activity, IntegralDetailsListTask integralDetails){
		this.activity = activity;
		this.integralDetails = integralDetails;
	}
	@Override
	public void onSuccess() {
		activity.noIntegralLayout.setVisibility(View.GONE);
		
		activity.integralList = integralDetails.items;
		
		LayoutInflater inflater = activity.getLayoutInflater();
		
		LinearLayout integralTitle = (LinearLayout)activity.findViewById(R.id.integral_details_title);
		integralTitle.setVisibility(View.VISIBLE);
		
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.have_integral_details);
		layout.setVisibility(View.VISIBLE);

		// Rows are only added, never removed, so each successful call appends to whatever the
		// container already holds.
		for(int i = 0;i < activity.integralList.size(); i++){
			View v = inflater.inflate(R.layout.integral_details_item, null);
			TextView  tradingTime = (TextView) v.findViewById(R.id.trading_time);
			TextView  income = (TextView) v.findViewById(R.id.income);
			TextView  spending = (TextView)v.findViewById(R.id.spending);
			TextView  totalBalance = (TextView)v.findViewById(R.id.total_balance);
			tradingTime.setText(activity.integralList.get(i).get("addtime"));
			
			// Type 1 puts num in the income column with a dash under spending, and type 2 does the
			// reverse. Any other type leaves both columns as the layout set them. Integer.valueOf
			// throws if type is missing or not numeric.
			if(Integer.valueOf(activity.integralList.get(i).get("type")) == 1){
				spending.setText("—");
				income.setText(activity.integralList.get(i).get("num"));
			}
			if(Integer.valueOf(activity.integralList.get(i).get("type")) == 2){
				income.setText("—");
				spending.setText(activity.integralList.get(i).get("num"));
			}
			totalBalance.setText(activity.integralList.get(i).get("balance"));
			// The first row's balance is set to 16 sp bold, setting it apart from the rows below.
			if(i == 0){
				totalBalance.setTextSize(16.0f);
				Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
				totalBalance.setTypeface(typeFace);  
			}
			layout.addView(v);
		}
	}
	@Override
	public void onFailure() {
		activity.noIntegralLayout.setVisibility(View.VISIBLE);
	}
}
