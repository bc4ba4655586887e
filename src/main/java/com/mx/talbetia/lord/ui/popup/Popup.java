/*
 * Spec-selection popup. It shows one checkbox per item in a FlowLayout and the image, price,
 * inventory and value of the chosen item. The item whose id equals gid starts checked. Each new
 * selection sends that item's id as "gid" in a what = 1 message to the handler.
 * ConfirmClickListener reads selectedIndex and items to send the final choice, and
 * CancelClickListener only dismisses.
 */
package com.mx.talbetia.lord.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.view.FlowLayout;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class Popup extends PopupWindow {

	/**
	 * Starts at 0 and changes only when a checkbox is clicked; pre-checking by gid in fillItems
	 * does not move it.
	 */
	int selectedIndex = 0;
	View view;
	Button confirmButton;
	Button cancelButton;
	private ImageView image;
	private TextView priceText;
	private TextView inventoryText;
	private TextView styleText;
	private FlowLayout flowLayout;
	private List<View> views = new ArrayList<View>();
	private Context context;
	private Handler handler;
	private ArrayList<LinkedTreeMap<String, String>> items;

	public Popup(Activity context, Handler handler, ArrayList<LinkedTreeMap<String, String>> items, String gid) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.items = items;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.alert_dialog, null);
		confirmButton = (Button) view.findViewById(R.id.btn_determine);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		image = (ImageView) view.findViewById(R.id.commodity_images);
		priceText = (TextView) view.findViewById(R.id.price);
		inventoryText = (TextView) view.findViewById(R.id.detail_amount);
		styleText = (TextView) view.findViewById(R.id.stye_describe);
		flowLayout = ((FlowLayout) view.findViewById(R.id.id_flowlayout));
		fillItems(items, gid);
		
		cancelButton.setOnClickListener(new CancelClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this,items,handler));
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.SpecPopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0x30000000));
		view.setOnTouchListener(new PopupTouchListener(this));
		
		}
	/**
	 * Appends one checkbox row per entry without clearing earlier rows, and tags each box with its
	 * list index. colorList must be non-null, because size() is called before any null check.
	 */
	public void fillItems(ArrayList<LinkedTreeMap<String, String>> colorList, String gid)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		for (int i = 0; i < colorList.size(); i++) {
			View view = layoutInflater.inflate(R.layout.item_single_select,flowLayout, false);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.single_select_chk);
			checkBox.setOnClickListener(new ItemClickListener());
			if(colorList!=null && !(colorList.get(i)==null) && colorList.get(i).get("value")!=null && !colorList.get(i).get("value").equals(""))
			{
				checkBox.setText(colorList.get(i).get("value"));
			}
			else
			{
				checkBox.setText("");
			}
			
			// The tag is the row's index into items, which ItemClickListener and uncheckOthers
			// read back.
			checkBox.setTag(i);
			
			// This only matches when gid is non-blank and equals the item's "id", and it fills the
			// detail views for that item. With no match, every box starts unchecked.
			if(colorList!=null && !(colorList.get(i)==null) && gid!=null && !gid.equals("") && colorList.get(i).get("id")!=null && colorList.get(i).get("id").equals(gid))
			{
				checkBox.setChecked(true);
				if(colorList.get(i).get("img")!=null && !colorList.get(i).get("img").equals(""))
				{
					loadImage(colorList.get(i).get("img"),image,ImageView.ScaleType.FIT_CENTER);
					
				}
				if(colorList.get(i).get("price")!=null && !colorList.get(i).get("price").equals(""))
				{
					// The price is prefixed with the currency symbol resource; "12.50" becomes
					// that symbol followed by 12.50.
					priceText.setText(context.getResources().getString(R.string.currency_symbol) + colorList.get(i).get("price"));
				}
				if(colorList.get(i).get("inventory")!=null && !colorList.get(i).get("inventory").equals(""))
				{
					inventoryText.setText(colorList.get(i).get("inventory"));
				}
				if(colorList.get(i).get("value")!=null && !colorList.get(i).get("value").equals(""))
				{
					styleText.setText(context.getResources().getString(R.string.the_selected_attributes) + colorList.get(i).get("value"));
				}
				else
				{
					styleText.setText(context.getResources().getString(R.string.the_selected_attributes));
				}
			}
			
			views.add(view);
			flowLayout.addView(view);

		}
	}
	/**
	 * A CheckBox has already toggled when onClick runs, so isChecked() reports the new state. For
	 * example, tapping row 2 while row 0 is checked sets selectedIndex to 2, unchecks row 0,
	 * refreshes the details and sends row 2's id.
	 */
	private class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox cBox = (CheckBox) v;
			if (cBox.isChecked()) {
				selectedIndex = (Integer) cBox.getTag();
				uncheckOthers(selectedIndex);
				if(items!=null && items.get(selectedIndex)!=null)
				{
					if(items.get(selectedIndex).get("img")!=null && !items.get(selectedIndex).get("img").equals(""))
					{
						loadImage(items.get(selectedIndex).get("img"),image,ImageView.ScaleType.FIT_CENTER);
						
					}
					if(items.get(selectedIndex).get("price")!=null && !items.get(selectedIndex).get("price").equals(""))
					{
						priceText.setText(context.getResources().getString(R.string.currency_symbol)+items.get(selectedIndex).get("price"));
					}
					if(items.get(selectedIndex).get("inventory")!=null && !items.get(selectedIndex).get("inventory").equals(""))
					{
						inventoryText.setText(items.get(selectedIndex).get("inventory"));
					}
					if(items.get(selectedIndex).get("value")!=null && !items.get(selectedIndex).get("value").equals(""))
					{
						styleText.setText(context.getResources().getString(R.string.the_selected_attributes)+items.get(selectedIndex).get("value"));
					}
					else
					{
						styleText.setText(context.getResources().getString(R.string.the_selected_attributes));
					}
				}
				Message message = new Message();
				Bundle data = new Bundle();
				if(items!=null && items.get(selectedIndex)!=null && items.get(selectedIndex).get("id")!=null && !items.get(selectedIndex).get("id").equals(""))
				{
					data.putString("gid", items.get(selectedIndex).get("id"));
				}
				else
				{
					data.putString("gid", "");
				}
				message.setData(data);
				message.what = 1;
				
				handler.sendMessage(message);
				

			} else {
				// Tapping the box that is already checked toggles it off, so it is re-checked
				// here. One box stays selected, and no message is sent.
				selectedIndex = (Integer) cBox.getTag();
				cBox.setChecked(true);
			}

		} 
	}
	/*
	 * 取消其他CheckBox的选择
	 */
	private void uncheckOthers(int newIndex) {
		// This compares against the selectedIndex field, so that field must be set before the
		// call, as ItemClickListener does.
		for (View view : views) {
			CheckBox cBox = (CheckBox) view.findViewById(R.id.single_select_chk);
			if ((Integer) (cBox.getTag()) != selectedIndex) {
				cBox.setChecked(false);
			}
		}
	}
	
	/**
	 * Loads through the application-wide image loader with its shared display options, passing the
	 * scale type to an ImageScaleTypeListener.
	 */
	private void loadImage(String url,ImageView imageView,ImageView.ScaleType scaleType)
	{
			MyApplication.getInstance().imageLoader.displayImage(url,imageView,MyApplication.getInstance().displayOptions,new ImageScaleTypeListener(this,scaleType));
	}
	
	

}
