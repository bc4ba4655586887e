/*
 * Opens the goods detail screen for the tapped row. It passes the item's goods id and its "pid" as
 * extras, after a short shrink animation on the row.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class ItemClickListener implements View.OnClickListener
{
    final CollectionAdapter adapter;
    private final  RelativeLayout layout;
    private final int position;

    ItemClickListener( CollectionAdapter collectionAdapter,  RelativeLayout relativeLayout,  int position )
    {
        this.adapter = collectionAdapter;
        this.layout = relativeLayout;
        this.position = position;
    }

    @Override
    public void onClick( View view )
    {
    	ViewAnimUtil.scale(this.layout, 0.98f);
        Intent intent = new Intent( this.adapter.context, GoodsDetailActivity.class );
        // The detail screen gets the item's "gid" under the key "id".
        intent.putExtra( "id", this.adapter.items.get( this.position ).get( "gid" ) );
        // Without a usable "pid", an empty string is passed, so the extra always exists.
        if((this.adapter.items != null && this.adapter.items.size() != 0  && this.adapter.items.get( this.position).get("pid") != null ) && ( !this.adapter.items.get( this.position).get("pid").equals("") && this.adapter.items.get( this.position).get("pid").length()!= 0 ))
    	{
    		intent.putExtra("pid",this.adapter.items.get( this.position).get("pid"));
    	}
    	else
    	{
    		intent.putExtra("pid","");
    	}
        this.adapter.context.startActivity(intent );
    }
}
