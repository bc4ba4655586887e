/*
 * Counts successful add-to-cart requests per signed-in account and then offers to go to the cart.
 * AddToCartTask calls it once the request made by AddToCartListener finishes. On success it raises
 * a counter in shared preferences and shows a confirm dialog whose answer goes to
 * CartDialogListener. On failure it shows a short toast.
 */
package com.mx.talbetia.lord.adapter;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;
import com.mx.store6068.R;

class AddToCartCallback implements TaskCallback
{

    final AddToCartListener listener;

    AddToCartCallback( AddToCartListener addToCartListener )
    {
        this.listener = addToCartListener;
    }

    @Override
    public void onSuccess()
    {
        // The counter is keyed by the stored "phone_account" value, so each account keeps its own
        // count.
        String account = PreferenceUtil.getInstance().getPreferences().getString( "phone_account", "" );
        int count = PreferenceUtil.getInstance().getPreferences().getInt( account, 0 );
        // Both branches raise the count by one. A stored 3 becomes 4, and a missing key reads as
        // the default 0 and becomes 1.
        if ( count != 0 )
        {
            SharedPreferences.Editor editor = PreferenceUtil.getInstance().getEditor();
            editor.putInt( account, count + 1 ).commit();
        }
        else
        {
            SharedPreferences.Editor editor = PreferenceUtil.getInstance().getEditor();
            editor.putInt( account, 1 ).commit();
        }
        // Confirming the dialog goes to the cart through CartDialogListener; cancelling does
        // nothing.
        DialogHelper.showConfirmDialog( this.listener.adapter.context, this.listener.adapter.context.getResources().getString( R.string.hasbeen_add_cart ), this.listener.adapter.context.getResources().getString( R.string.warm_prompt ), false, this.listener.adapter.context.getResources().getString( R.string.goto_shopping_settlement ), this.listener.adapter.context.getResources().getString( R.string.stay_in_this ), new CartDialogListener( this ) );
    }

    @Override
    public void onFailure()
    {
        Toast.makeText( this.listener.adapter.context, this.listener.adapter.context.getResources().getString( R.string.failed_addto_cart ), Toast.LENGTH_SHORT ).show();
    }
}
