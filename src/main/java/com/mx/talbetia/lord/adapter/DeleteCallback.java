/*
 * Answers a favourite-deletion request. On success it removes the item from the adapter's list and
 * redraws it; on failure it shows a toast.
 */
package com.mx.talbetia.lord.adapter;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

class DeleteCallback implements TaskCallback
{
    private final  int position;

    final DeleteClickListener listener;

    DeleteCallback( DeleteClickListener deleteClickListener,  int position )
    {
        this.listener = deleteClickListener;
        this.position = position;
    }

    @Override
    public void onSuccess()
    {
        // Removes by the position captured at click time, and later items move up by one.
        this.listener.adapter.items.remove( this.position );
        this.listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure()
    {
        Toast.makeText( this.listener.adapter.context, this.listener.adapter.context.getResources().getString( R.string.delete_failed ), Toast.LENGTH_SHORT ).show();
    }
}
