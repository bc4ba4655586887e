/*
 * Handles the add-to-cart button on one favourites row. It decides from the row's "jifen" type
 * whether the item can be bought, then sends a "UCA" request built from the row's fields. It
 * records the decision in the adapter's shared canAddToCart flag, which only this click reads
 * afterwards. The request runs as an AddToCartTask whose result goes to AddToCartCallback.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.AddToCartTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

class AddToCartListener implements View.OnClickListener
{
    final CollectionAdapter adapter;
    private final  Button button;
    private final  int position;

    AddToCartListener( CollectionAdapter collectionAdapter,  Button button,  int position )
    {
        this.adapter = collectionAdapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick( View view )
    {
    	ViewAnimUtil.scale(this.button, 0.9f);
    	//判断是否能加入购物车
    	// Each tap starts from the flag's first value, so a previous item's check does not decide.
    	adapter.canAddToCart = true;
    	 // A "jifen" of 0 needs a non-zero "price". For example, a price of "0.00" parses to 0, so
    	 // the item is blocked and a toast is shown. A non-numeric value makes Float.parseFloat
    	 // throw.
    	 if( ( adapter.items.get(position).get("jifen") !=null && adapter.items.get(position).get("jifen").length() != 0 ) && (Float.parseFloat(adapter.items.get(position).get("jifen"))  == 0 ))
         {
        	 if( (adapter.items.get(position).get("price")  == null || adapter.items.get(position).get("price").length() == 0  )|| ( Float.parseFloat(adapter.items.get(position).get("price")) == 0 ))
        	 {
        		 adapter.canAddToCart = false;
        		 Toast.makeText(adapter.context,adapter.context.getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_SHORT).show();
        	 }
        	 else
        	 {
        		 adapter.canAddToCart = true;
        	 }
         }
         // A "jifen" of 1 needs a non-zero "balance" instead. Any other "jifen", or none at all,
         // skips both checks and leaves the flag true.
         if( ( adapter.items.get(position).get("jifen") != null && adapter.items.get(position).get("jifen").length() != 0 ) && ( Float.parseFloat(adapter.items.get(position).get("jifen"))  == 1 ))
         {
        	 if( ( adapter.items.get(position).get("balance") == null || adapter.items.get(position).get("balance").length() == 0 )|| ( Float.parseFloat(adapter.items.get(position).get("balance")) == 0 ))
        	 {
        		 adapter.canAddToCart = false;
        		 Toast.makeText(adapter.context,adapter.context.getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_SHORT).show();
        	 }
        	 else
        	 {
        		 adapter.canAddToCart = true;
        	 }
         }
    	
    	
    	if(adapter.canAddToCart)
    	{
    		HashMap<String, String> requestMap = new HashMap<String, String>();
	        // The user id and session token come from app-wide state, and the goods id comes from
	        // the row's "gid".
	        requestMap.put( "uid", AppConfig.uid );
	        requestMap.put( "gid", adapter.items.get(position).get("gid") );
	        //有属性
	        if((adapter.items != null && adapter.items.size() != 0  && adapter.items.get(position).get("pid") != null ) && ( !adapter.items.get(position).get("pid").equals("") && adapter.items.get(position).get("pid").length()!= 0 ))
        	{
        		requestMap.put( "pid", adapter.items.get(position).get("pid"));
        	}
        	else
        	{
        		requestMap.put( "pid", "");
        	}
	        requestMap.put( "token", AppState.userInfo.get("token") );
	        
	        
	        // The JSON sent has the shape {"request":"UCA","param":{uid,gid,pid,token}}.
	        HashMap<String, Object> requestWrapMap = new HashMap<String, Object>();
	        requestWrapMap.put( "request", "UCA" );
	        requestWrapMap.put( "param", requestMap );
	        // The task is tied to the collection screen's layout, found through
	        // AppState.collectionActivity, so that screen must still exist when the button is
	        // tapped.
	        new AddToCartTask( "", adapter.context, ( ViewGroup ) AppState.collectionActivity.findViewById( R.id.colleciton_layout ), JsonUtil.toJson(requestWrapMap) ).execute( new AddToCartCallback( this ) );
    	}
	        
    }
}
