/*
 * Binds the user's saved items to list rows and lets several rows be marked for deletion. Each
 * item is a string map from parsed JSON. Its "jifen" value picks the price layout: 0 shows money
 * prices and points earned, and 1 shows the points cost. Every bind creates fresh click listeners
 * that capture the row position. The adapter shares package fields with those listeners: the
 * selected positions, the slide distance measured by MeasureWidthListener, and the views of the
 * row last toggled by SelectItemListener.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.HtmlUtil;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * Description:  收藏列表适配器 ,支持多选编辑
 */
public class CollectionAdapter extends BaseAdapter
{
	/**
	 * The adapter holds this list itself, and DeleteCallback removes entries from it directly.
	 */
	Context context;
	ArrayList<LinkedTreeMap<String, String>> items;
	private LayoutInflater inflater = null;
	/**
	 * Points to the delete icon of the row bound most recently. MeasureWidthListener reads its
	 * width.
	 */
	ImageView deleteIconView;
	/**
	 * Set from the measured icon width; SelectItemListener and SlideOutListener slide rows by this
	 * many pixels.
	 */
	int slideDistance;
	int measuredWidth;
	/**
	 * Positions are stored as decimal strings, so every add, remove and contains check must use
	 * String.valueOf(position).
	 */
	ArrayList<String> selectedPositions = new ArrayList<String>();
	/**
	 * AddToCartListener sets this to true on each click, then to the check's outcome for "jifen" 0
	 * or 1. Any other value leaves it true.
	 */
	boolean canAddToCart = true;
	/**
	 * The content area and delete icon of the row last tapped through SelectItemListener.
	 * SlideOutListener animates these views, not the views of its own row.
	 */
	RelativeLayout contentArea;
	ImageView deleteIcon;
	
	public CollectionAdapter(Context context,ArrayList<LinkedTreeMap<String, String>> collections )
	{
		this.context = context;
		  this.items = collections;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows.
		if(items !=null)
		return items.size();
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position is used as the id, so ids move when an item is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		// Views are inflated and looked up only once per row view; recycled rows get their
		// ViewHolder back from the tag.
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.my_collection_listview_item, null);
		 
			holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.click_lay);
			holder.contentArea = (RelativeLayout) convertView.findViewById(R.id.content_area);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.attribute = (TextView)convertView.findViewById(R.id.attribute);
			holder.price = (TextView)convertView.findViewById(R.id.price);
			holder.originalPrice = (TextView)convertView.findViewById(R.id.price2);
			holder.costIntegral = (TextView)convertView.findViewById(R.id.cost_integral);
			holder.costIntegralUnit = (TextView)convertView.findViewById(R.id.cost_integral_unit);
			holder.sendIntegralUnit = (TextView)convertView.findViewById(R.id.send_integral_unit);
			holder.sendIntegral = (TextView)convertView.findViewById(R.id.send_integral);
			holder.addButton = (Button)convertView.findViewById(R.id.add_btn);
			holder.deleteButton = (Button)convertView.findViewById(R.id.delete_btn);
			holder.deleteIconView = (ImageView)convertView.findViewById(R.id.delete_pic);
			holder.picDelete = (ImageView)convertView.findViewById(R.id.pic_delete);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(HtmlUtil.toDisplayText(items.get(position).get("name")));
		// Every optional field is hidden first, because a recycled row may still show values from
		// an item bound earlier.
		holder.attribute.setVisibility(View.INVISIBLE);
		holder.price.setVisibility(View.GONE);
		holder.originalPrice.setVisibility(View.GONE);
		holder.costIntegral.setVisibility(View.GONE);
		holder.costIntegralUnit.setVisibility(View.GONE);
		holder.sendIntegralUnit.setVisibility(View.GONE);
		holder.sendIntegral.setVisibility(View.GONE);
		
		if((items != null && items.size() != 0  && items.get(position).get("value") != null ) && 
				( !items.get(position).get("value").equals("") && items.get(position).get("value").length()!= 0 ))
		{
			holder.attribute.setVisibility(View.VISIBLE);
			holder.attribute.setText(items.get(position).get("value")); 
		}
		// A one-shot pre-draw listener is added on each bind so the slide distance is measured
		// after layout.
		deleteIconView = (ImageView)convertView.findViewById(R.id.delete_pic);
		deleteIconView.getViewTreeObserver().addOnPreDrawListener(new MeasureWidthListener(this));
		// Rebinding a position clears its selection, and the 0-to-0 animation moves the icon and
		// content back into place.
		selectedPositions.remove(String.valueOf(position)); 
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(holder.deleteIconView, "translationX",0,0),
		     ObjectAnimator.ofFloat(holder.contentArea, "translationX",0,0));	
		animatorSet.setDuration(300).start();
		//判断商品类型
		if((items.get(position).get("jifen") != null && items.get(position).get("jifen").length()!= 0 && (Float.parseFloat(items.get(position).get("jifen")) == 0f))) //普通商品
		{
			if( (items.get(position).get("dprice") == null || items.get(position).get("dprice").length() == 0 )|| ( Float.parseFloat(items.get(position).get("dprice")) == 0 ))
			{
				
				
				holder.originalPrice.setVisibility(View.GONE);
				//原价显示不出来  现价显示现价 
				if( (items.get(position).get("price") == null || items.get(position).get("price").length() == 0 )|| ( Float.parseFloat(items.get(position).get("price")) == 0 ))
				{
					holder.price.setText("");
					holder.price.setVisibility(View.GONE);
				}
				else
				{
					holder.price.setText(context.getResources().getString(R.string.currency_symbol) + items.get(position).get("price"));
					holder.price.setVisibility(View.VISIBLE);
				}
			}
			else//原价 现价和删除线
			{
				holder.price.setText(context.getResources().getString(R.string.currency_symbol) + items.get(position).get("dprice"));
				holder.originalPrice.setText(context.getResources().getString(R.string.currency_symbol) + items.get(position).get("price"));
				// Strike-through is added to the paint's existing flags.
				holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.price.setVisibility(View.VISIBLE);
				holder.originalPrice.setVisibility(View.VISIBLE);
			}
			// A non-zero "balance" on a money item is shown as the points earned.
			if(( items.get(position).get("balance") == null || items.get(position).get("balance").length() == 0 )|| ( Float.parseFloat( items.get(position).get("balance")) == 0 ))
			{
				holder.sendIntegralUnit.setVisibility(View.GONE);
				holder.sendIntegral.setVisibility(View.GONE);
				
			}
			else
			{
				holder.sendIntegral.setText( items.get(position).get("balance"));
				holder.sendIntegralUnit.setVisibility(View.VISIBLE);
				holder.sendIntegral.setVisibility(View.VISIBLE);
			}
		}
		// A points item, with "jifen" 1. Its "balance" is shown as the points cost, plus any
		// non-zero price. With any other "jifen", only the name, the attribute and the image are
		// filled.
		if( (items.get(position).get("jifen") != null && items.get(position).get("jifen").length()!= 0 ) && (Float.parseFloat(items.get(position).get("jifen"))  == 1f) )//积分商品
		{
			if(( items.get(position).get("balance") == null || items.get(position).get("balance").length() == 0 )|| ( Float.parseFloat( items.get(position).get("balance")) == 0 ))
			{
				holder.costIntegral.setText("");
				holder.costIntegral.setVisibility(View.GONE);
				holder.costIntegralUnit.setVisibility(View.GONE);
			}
			else
			{
				holder.costIntegral.setText(""+ items.get(position).get("balance") );
				holder.costIntegral.setVisibility(View.VISIBLE);
				holder.costIntegralUnit.setVisibility(View.VISIBLE);
			}
			if((( items.get(position).get("price") == null || items.get(position).get("price").length() == 0 )|| ( Float.parseFloat( items.get(position).get("price")) == 0 ))
					)
			{
				holder.price.setText("");
				holder.price.setVisibility(View.GONE);
			}
			else
			{
				holder.price.setText(context.getResources().getString(R.string.currency_symbol) +items.get(position).get("price"));
				holder.price.setVisibility(View.VISIBLE);
			}
		}
		
		// Each listener captures this bind's position, so taps act on the item shown in the row
		// right now.
		holder.deleteButton.setOnClickListener(new SelectItemListener(this, holder.deleteButton, convertView, position));
		holder.deleteIconView.setOnClickListener(new SlideOutListener(this, position));
		holder.picDelete.setOnClickListener(new DeleteClickListener(this, position));
		holder.addButton.setOnClickListener(new AddToCartListener(this, holder.addButton, position));
		holder.clickLayout.setOnClickListener(new ItemClickListener(this, holder.clickLayout, position));
		// The picture URL comes from the item's "picture" field and is loaded through the app-wide
		// image loader and display options.
		MyApplication.getInstance().imageLoader.displayImage(items.get(position).get("picture"), holder.goodsImage, MyApplication.getInstance().displayOptions, new ImageLoadListener(this));
		
		 
		return convertView;
	} 
	/**
	 * Keeps the looked-up views of one row view so rebinding does not repeat findViewById.
	 */
	public static class ViewHolder
	{  
		//普通商品价格
		public TextView price;
		public TextView originalPrice;//原价
		//积分商品
		public TextView costIntegral;//消耗积分
		public TextView costIntegralUnit;//消耗积分单位
		public TextView sendIntegralUnit;//赠送积分单位
		public TextView sendIntegral;//赠送积分
		
		//商品基本信息
		public RelativeLayout clickLayout;
		public TextView name;
		public TextView attribute;
		public ImageView goodsImage;
		public Button addButton;
		public Button deleteButton;
		public ImageView deleteIconView;
		public RelativeLayout contentArea;
		public ImageView picDelete;
		
		 
		
	}
}
