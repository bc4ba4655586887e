/*
 * Animates the last toggled row's views out when a delete icon is tapped, and clears this row's
 * selection.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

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
    	 AnimatorSet animatorSet = new AnimatorSet();
 
		 // Slides from +slideDistance to −slideDistance, so it assumes the views start in the
		 // selected position.
		 animatorSet.playTogether(ObjectAnimator.ofFloat(adapter.deleteIcon, "translationX", adapter.slideDistance,-adapter.slideDistance),
		     ObjectAnimator.ofFloat(adapter.contentArea, "translationX",adapter.slideDistance,-adapter.slideDistance));	
		 animatorSet.setDuration(300).start();
			
        this.adapter.selectedPositions.remove( String.valueOf( this.position ) );
    }
}
