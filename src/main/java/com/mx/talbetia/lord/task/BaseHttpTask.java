/*
 * Hands request work to a new thread and reports back on the main looper. execute(callbacks) fires
 * the start hooks on the caller's thread, then runs execute() and runTask() on the new thread.
 * Afterwards it posts the finish and result hooks to the main looper. Subclasses override the
 * empty hooks; nothing is shared between task instances.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.mx.talbetia.lord.callback.TaskCallback;

/**
 * 网络任务基类：execute()/runTask() 在后台线程执行，结束后在 UI 线程回调 onSuccess 或 onFailure。
 */
public abstract class BaseHttpTask {

    public String title;
    public Context context;
    public ViewGroup container;

    public BaseHttpTask(String title, Context context) {
        this(title, context, null);
    }

    public BaseHttpTask(String title, Context context, ViewGroup container) {
        this.title = title;
        this.context = context;
        this.container = container;
    }

    /**
     * Calling execute() with no arguments picks the no-argument overload instead, which runs the
     * work on the calling thread with no hooks.
     */
    public void execute(final TaskCallback... callbacks) {
        final Handler handler = new Handler(Looper.getMainLooper());
        for (TaskCallback cb : callbacks) {
            notifyStart(cb);
            onStart(cb);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    // If execute() throws, runTask() is skipped.
                    execute();
                    runTask();
                } catch (Exception e) {
                    error = e;
                }
                // Only whether something was thrown is kept; the exception itself is dropped, so
                // callbacks learn nothing about the cause.
                final boolean ok = error == null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback-free onFinish() runs once before any callback, letting a
                        // subclass publish results on the UI thread first.
                        onFinish();
                        for (TaskCallback cb : callbacks) {
                            notifyEnd(cb);
                            onFinish(cb);
                            if (ok) {
                                onSuccess(cb);
                            } else {
                                onFailure(cb);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void execute() throws Exception {
    }

    public void runTask() throws Exception {
    }

    public void onStart(TaskCallback callback) {
    }

    public void onFinish() {
    }

    public void onFinish(TaskCallback callback) {
    }

    public void notifyStart(TaskCallback callback) {
    }

    public void notifyEnd(TaskCallback callback) {
    }

    public void onSuccess(TaskCallback callback) {
        callback.onSuccess();
    }

    public void onFailure(TaskCallback callback) {
        callback.onFailure();
    }

    public void cancel() {
    }

    public void onCancel() {
    }
}
