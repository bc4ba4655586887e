/*
 * Builds the hint as a TextView tagged HINT_TAG and adds it to the container. Its removal is
 * posted to the container's message queue to run 3000 ms later.
 */
package com.mx.talbetia.lord.common.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

/**
 * 列表容错：请求结束后调用。数据为 null（请求失败）时，在容器里显示“请求失败”的提示，3 秒后自动去掉；空列表不提示。
 * 容器在 parent 里找，parent 为 null 时在 AppState.currentActivity 里找；找不到容器就什么也不做。
 */
public class LoadFailureHelper {

    /**
     * The tag lets update find a hint that is already shown, so it never adds a second one.
     */
    static final String HINT_TAG = "load_failure_hint";

    /**
     * @param mode 调用处都传 1，未区分
     */
    public void update(View parent, int containerId, Object data, int mode) {
        View found = parent != null ? parent.findViewById(containerId)
                : AppState.currentActivity != null ? AppState.currentActivity.findViewById(containerId) : null;
        // Returns early when data is non-null (an empty list included), when no ViewGroup was
        // found (a null result included), or when a hint already sits in that container's subtree.
        if (data != null || !(found instanceof ViewGroup) || found.findViewWithTag(HINT_TAG) != null) {
            return;
        }
        final ViewGroup container = (ViewGroup) found;
        final TextView hint = new TextView(container.getContext());
        hint.setTag(HINT_TAG);
        hint.setText(R.string.failure);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(20, 20, 20, 20);
        hint.setBackgroundColor(0xcc333333);
        hint.setTextColor(0xffffffff);
        // Only a RelativeLayout gets the centring rule; any other container receives the hint with
        // its default layout params.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(hint, params);
        } else {
            container.addView(hint);
        }
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(hint);
            }
        }, 3000);
    }
}
