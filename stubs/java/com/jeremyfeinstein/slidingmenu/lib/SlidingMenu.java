package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry serves. The menu (behind view) lies under the content (above view); opening slides the
 * content aside, with its shadow, so that the menu shows. Only the members the app calls.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Called when the menu starts to open. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the menu has closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final View shadow;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private Drawable secondaryShadowDrawable;
    private boolean fadeEnabled;
    private float fadeDegree;
    private float behindScrollScale;
    private OnOpenListener openListener;
    private OnClosedListener closedListener;
    private boolean menuShowing;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX;
    private float downY;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadow = new View(context);
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        above = new FrameLayout(context);
        // The content hides the menu, so it gets the window's background.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        Drawable background = a.getDrawable(0);
        a.recycle();
        if (background != null) {
            above.setBackground(background);
        } else {
            above.setBackgroundColor(Color.WHITE);
        }
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The content (above view). */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu (behind view). */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutSides();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
        layoutSides();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        layoutSides();
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadowDrawable = getResources().getDrawable(resId);
        layoutSides();
    }

    /** How much of the content stays in sight while the menu is open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        layoutSides();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** 0 keeps the menu still while the content slides; 1 moves it along with the content. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.onOpen();
        }
        slideTo(1f);
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        slideTo(0f);
    }

    /** The menu sits on the mode's side, leaving behindOffset of the screen to the content. */
    private void layoutSides() {
        LayoutParams menu = (LayoutParams) behind.getLayoutParams();
        menu.leftMargin = mode == RIGHT ? behindOffset : 0;
        menu.rightMargin = mode == RIGHT ? 0 : behindOffset;
        behind.setLayoutParams(menu);
        LayoutParams side = (LayoutParams) shadow.getLayoutParams();
        side.width = shadowWidth;
        side.leftMargin = mode == RIGHT ? -shadowWidth : 0;
        shadow.setLayoutParams(side);
        // In RIGHT mode this stub draws secondaryShadowDrawable, while the library draws the
        // primary shadow there and uses the secondary one only for the right-hand side in
        // LEFT_RIGHT mode.
        shadow.setBackground(mode == RIGHT ? secondaryShadowDrawable : shadowDrawable);
        applyOffset(menuShowing ? 1f : 0f);
    }

    private float openDistance() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return (width - behindOffset) * (mode == RIGHT ? -1 : 1);
    }

    /** fraction 0 = closed, 1 = open. */
    private void applyOffset(float fraction) {
        float x = openDistance() * fraction;
        above.setTranslationX(x);
        // The shadow runs along the content's edge that faces the menu.
        shadow.setTranslationX(mode == RIGHT ? x + above.getWidth() + shadowWidth : x - shadowWidth);
        behind.setTranslationX(-openDistance() * (1f - fraction) * behindScrollScale);
        // Fading here lowers the menu's alpha: at fadeDegree 0.35 the closed menu has alpha 0.65,
        // and it reaches 1 when open. The library instead draws a black overlay on the menu whose
        // alpha is fadeDegree times the closed fraction.
        behind.setAlpha(fadeEnabled ? 1f - fadeDegree * (1f - fraction) : 1f);
    }

    private void slideTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        float start = openDistance() == 0 ? target : above.getTranslationX() / openDistance();
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled || target != 0f) {
                    return;
                }
                behind.setVisibility(GONE);
                if (closedListener != null) {
                    closedListener.onClosed();
                }
            }
        });
        animator.start();
    }

    /**
     * While the menu is open, a touch on the content closes it. While it is closed, a sideways
     * drag towards the menu opens it: from anywhere (full screen) or from the edge (margin).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return menuShowing && onContent(downX);
            case MotionEvent.ACTION_MOVE:
                if (menuShowing || touchModeAbove == TOUCHMODE_NONE) {
                    return false;
                }
                if (touchModeAbove == TOUCHMODE_MARGIN && !nearEdge(downX)) {
                    return false;
                }
                float dx = event.getX() - downX;
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                        && (mode == RIGHT ? dx < 0 : dx > 0);
            default:
                return false;
        }
    }

    /** Gets the gestures that onInterceptTouchEvent took; they end in a toggle. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !(menuShowing && onContent(event.getX()))) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The content never follows the finger here: an intercepted drag or tap only toggles
            // on release and then animates over 250 ms. The library moves the content with the
            // drag and settles to whichever side the gesture ends nearer.
            toggle();
        }
        return true;
    }

    private boolean onContent(float x) {
        float left = above.getTranslationX();
        return x >= left && x <= left + above.getWidth();
    }

    private boolean nearEdge(float x) {
        int margin = (int) (48 * getResources().getDisplayMetrics().density);
        return mode == RIGHT ? x >= getWidth() - margin : x <= margin;
    }

    /** Behind view and content fill the frame; the behind view keeps its margins. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            applyOffset(menuShowing ? 1f : 0f);
        }
    }
}
