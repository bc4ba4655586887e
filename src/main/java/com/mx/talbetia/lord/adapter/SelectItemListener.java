/*
 * Toggles a row between selected and unselected for deletion. Selecting slides its delete icon and
 * content right by slideDistance, and unselecting slides them back. The toggle also stores that
 * row's views on the adapter for SlideOutListener.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

class SelectItemListener implements View.OnClickListener
{
    final CollectionAdapter adapter;
    private final  Button button;
    private final  View itemView;
    private final int position;

    SelectItemListener( CollectionAdapter collectionAdapter,  Button button,  View view,  int position )
    {
        this.adapter = collectionAdapter;
        this.button = button;
        this.itemView = view;
        this.position = position;
    }

    @Override
    public void onClick( View view )
    {
    	ViewAnimUtil.scale(this.button, 0.9f);
        // Each tap replaces the adapter's shared view references with this row's views.
        adapter.deleteIcon = (ImageView) this.itemView.findViewById( R.id.delete_pic );
        adapter.contentArea = (RelativeLayout) this.itemView.findViewById( R.id.content_area );
        // The position string marks the state. Absent means unselected, so the tap selects the
        // row; present means the tap unselects it.
        if ( !this.adapter.selectedPositions.contains( String.valueOf( this.position ) ) )
        {
            this.adapter.selectedPositions.add( String.valueOf( this.position ) );
            AnimatorSet animatorSet = new AnimatorSet();
			// Both views move together over 300 ms from 0 to slideDistance, so they stay lined up.
			animatorSet.playTogether(ObjectAnimator.ofFloat(this.adapter.deleteIcon, "translationX", 0, this.adapter.slideDistance),
			     ObjectAnimator.ofFloat(this.adapter.contentArea, "translationX", 0,this.adapter.slideDistance));	
			animatorSet.setDuration(300).start();
        }
        else
        {
            this.adapter.selectedPositions.remove( String.valueOf( this.position ) );
            AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(ObjectAnimator.ofFloat(this.adapter.deleteIcon, "translationX", this.adapter.slideDistance,0),
				     ObjectAnimator.ofFloat(this.adapter.contentArea, "translationX",this.adapter.slideDistance,0));	
			animatorSet.setDuration(300).start();
        }
    }
}
