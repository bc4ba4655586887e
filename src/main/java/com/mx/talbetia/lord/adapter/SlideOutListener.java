package com.mx.talbetia.lord.adapter;

import android.view.View;

import com.b.a.d;
import com.b.a.m_2;

/**
 * Moves the last selected row's icon and content from slideDistance to its negative, 48 to -48 for
 * example, then marks this position closed.
 */
class SlideOutListener implements View.OnClickListener
{
    final CollectionAdapter adapter;
    private final  int position;

    SlideOutListener( CollectionAdapter collectionAdapter,  int position )
    {
        this.adapter = collectionAdapter;
        this.position = position;
    }

    @Override
    public void onClick( View view )
    {
    	 d animatorSet = new d();
 
		 animatorSet.a(m_2.a(adapter.deleteIcon, "translationX", adapter.slideDistance,-adapter.slideDistance),
		     m_2.a(adapter.contentArea, "translationX",adapter.slideDistance,-adapter.slideDistance));	
		 animatorSet.c(300).a();
			
        this.adapter.selectedPositions.remove( String.valueOf( this.position ) );
    }
}
