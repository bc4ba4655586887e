/*
 * Implements pull-to-refresh on a vertical LinearLayout. A text header is inserted as child 0 and
 * hidden by a negative top margin equal to its height, and the second child is treated as the
 * content. Interception takes over a gesture only when the finger has moved down past the touch
 * slop, no refresh is running and the content is at its top. onTouchEvent then drives the header
 * margin with the finger, and release decides between refreshing and hiding again. While
 * refreshing every new pull is refused, so callers must call onRefreshComplete to make the view
 * usable again.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.store6068.R;

/**
 * 下拉刷新：内容（列表）在顶部时向下拉出头部，拉过头部高度后松开即刷新，
 * 刷新完成后由 onRefreshComplete 收起头部。
 */
public class NewPullToRefreshView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(NewPullToRefreshView view);
    }

    private final TextView header;
    /**
     * Header height in pixels (50dp times screen density); its negative is the hidden margin and
     * reaching margin 0 is the release threshold.
     */
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener headerRefreshListener;
    /**
     * Y of the latest ACTION_DOWN, recorded in both touch methods because either one may receive
     * the down event depending on whether a child took it.
     */
    private float downY;
    /**
     * True from a release-to-refresh until onRefreshComplete; both touch methods check it to block
     * new drags.
     */
    private boolean refreshing;

    public NewPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Minimum downward movement before a gesture counts as a pull, so taps and small jitters
        // still reach the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(R.string.pull_to_refresh);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin of the full height places the header entirely above the top edge, so
        // it starts hidden.
        params.topMargin = -headerHeight;
        // Index 0 makes the header the first child, so the content declared in XML becomes child
        // 1, which contentAtTop relies on.
        addView(header, 0, params);
    }

    public void setOnHeaderRefreshListener(OnRefreshListener listener) {
        headerRefreshListener = listener;
    }

    /** 刷新完成，收起头部 */
    public void onRefreshComplete() {
        // Clearing the flag is what lets the next pull start; the margin reset below hides the
        // header again.
        refreshing = false;
        header.setText(R.string.pull_to_refresh);
        setHeaderMargin(-headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true steals the rest of the gesture from the content; upward moves, moves
            // within the slop and moves while the list is scrolled pass through to the child.
            return !refreshing && event.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Reached when no child consumed the down; returning false while refreshing or
                // scrolled gives up the whole gesture, so no MOVE or UP follows.
                return !refreshing && contentAtTop();
            case MotionEvent.ACTION_MOVE:
                // 拉动距离减半，拉过头部高度时提示松开刷新
                int margin = (int) Math.max(-headerHeight, -headerHeight + (event.getY() - downY) / 2);
                setHeaderMargin(margin);
                header.setText(margin >= 0 ? R.string.release_to_refresh : R.string.pull_to_refresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The margin left by the last MOVE decides: 0 or more means the header was pulled
                // fully into view.
                if (((LayoutParams) header.getLayoutParams()).topMargin >= 0) {
                    refreshing = true;
                    header.setText(R.string.refreshing);
                    // Snaps to exactly 0 even if pulled further, so the header sits fully visible
                    // during the refresh.
                    setHeaderMargin(0);
                    if (headerRefreshListener != null) {
                        // Called synchronously on the UI thread; the header stays shown until
                        // onRefreshComplete is called.
                        headerRefreshListener.onRefresh(this);
                    }
                } else {
                    setHeaderMargin(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }

    private void setHeaderMargin(int margin) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = margin;
        // Setting the params again requests a new layout, which is what actually moves the header
        // and pushes the content down.
        header.setLayoutParams(params);
    }

    /** 内容是列表时，第一行完整露出才算在顶部 */
    private boolean contentAtTop() {
        // Child 1 is the content because the header sits at index 0; with no content the view
        // never counts as at top, so no pull can start.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            // For an AdapterView the first row's top must be at or below the top padding; an empty
            // list counts as at top.
            return list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Any other view counts as at top when it cannot scroll further up.
        return content != null && !content.canScrollVertically(-1);
    }
}
