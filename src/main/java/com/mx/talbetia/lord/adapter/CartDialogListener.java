/*
 * Answers the "added to cart" dialog. Confirming closes the collection screen and opens the
 * shopping cart; cancelling leaves everything as it is.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Intent;

import com.mx.talbetia.lord.callback.DialogCallback;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.activity.ShoppingCartActivity;

class CartDialogListener implements DialogCallback
{
    final AddToCartCallback parent;

    CartDialogListener( AddToCartCallback addToCartCallback )
    {
        this.parent = addToCartCallback;
    }

    @Override
    public void onConfirm()
    {
        // Finishing the collection screen first takes it off the back stack, so going back from
        // the cart skips it.
        AppState.collectionActivity.finish();
        Intent intent = new Intent( this.parent.listener.adapter.context, ShoppingCartActivity.class );
        this.parent.listener.adapter.context.startActivity(intent );
    }

    @Override
    public void onCancel()
    {
    }
}
