/*
 * Every method defaults to a no-op, so callers override only the events they need; onSuccess
 * forwards to onComplete.
 */
package com.mx.talbetia.lord.callback;

/**
 * 任务回调：任务结束后在 UI 线程回调。只实现 onComplete 的回调由默认的 onSuccess 调用。
 */
public interface TaskCallback {

    default void onSuccess() {
        onComplete();
    }

    default void onFailure() {
    }

    default void onComplete() {
    }

    default void onStart() {
    }

    default void onEnd() {
    }

    default void onFinish() {
    }

    default void onTaskStart() {
    }

    default void onTaskFinish() {
    }
}
