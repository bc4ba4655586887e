/*
 * A full-size door image that the user pushes upward to reveal what lies beneath. Interception
 * takes the gesture from children once the finger has moved up past the touch slop, and
 * onTouchEvent moves the whole view through translationY, never below its resting place. On
 * release the door either animates off the top and becomes GONE, or animates back to 0.
 */
package com.mx.talbetia.lord.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 广告门：盖在首页上的广告图，向上推开后露出首页。推过三分之一高度即滑走并隐藏，否则弹回。
 */
public class PullDoorView extends RelativeLayout {

    private final ImageView doorImage;
    private final int touchSlop;
    private float downY;
    /**
     * Set once an upward move beyond the slop is seen during interception; reset on every down and
     * on release.
     */
    private boolean dragging;

    public PullDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        doorImage = new ImageView(context);
        doorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 keeps the image beneath any children declared in XML.
        addView(doorImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    /** 门上的广告图 */
    public void setBgImage(Bitmap bitmap) {
        doorImage.setImageBitmap(bitmap);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY - event.getY() > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 只能向上推
                setTranslationY(Math.min(0f, getTranslationY() + event.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: a view 1200px high has a threshold of 400, so a push of 450 slides the
                // door away and a push of 300 springs it back.
                if (-getTranslationY() > getHeight() / 3f) {
                    animate().translationY(-getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Made GONE after the slide so the hidden door no longer takes touches
                            // or layout space.
                            setVisibility(GONE);
                        }
                    });
                } else {
                    // setListener(null) clears a listener left by an earlier animate() call on the
                    // same view's animator, which would otherwise hide the door after it springs
                    // back.
                    animate().translationY(0f).setDuration(200).setListener(null);
                }
                return true;
            default:
                return true;
        }
    }
}
