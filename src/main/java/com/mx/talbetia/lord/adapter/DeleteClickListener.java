/*
 * Deletes one saved item when its delete picture is tapped. It sends a "UFD" request with the user
 * id, the token and the item's "id". DeleteCallback applies the result to the adapter.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.list.CollectionDeleteTask;
import com.mx.store6068.R;

import java.util.HashMap;

class DeleteClickListener implements View.OnClickListener
{
    private final  int position;
	final CollectionAdapter adapter;
	
    DeleteClickListener( CollectionAdapter collectionAdapter,  int position )
    {
    	this.adapter = collectionAdapter;
        this.position = position;
    }

    @Override
    public void onClick( View view )
    {

        // The row is dropped from the selection before the request, whatever the outcome.
        adapter.selectedPositions.remove( String.valueOf( this.position ) );
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put( "uid", AppConfig.uid );
        requestMap.put( "token", AppState.userInfo.get("token") );
        // The server id comes from the item's "id" field, not its position.
        requestMap.put( "id", adapter.items.get( position ).get( "id" ) );

        HashMap<String, Object> requestWrapMap = new HashMap<String, Object>();
        requestWrapMap.put( "request", "UFD" );
        requestWrapMap.put( "param", requestMap );
        // The task runs against the collection screen's layout, and the callback receives the same
        // position so it can remove that entry.
        new CollectionDeleteTask( "", adapter.context, ( ViewGroup ) AppState.collectionActivity.findViewById( R.id.colleciton_layout ), JsonUtil.toJson(requestWrapMap) ).execute( new DeleteCallback( this,
                this.position ) );
    }
}
