/*
 * Runnable that GoodsMoreListTask posts to the UI thread to show a short toast with the
 * nomore_data text, using that task's context.
 */
package com.mx.talbetia.lord.task;

import android.widget.Toast;

import com.mx.store6068.R;

/**
 * 【功能名称】没有更多数据的提示<br/>
 */
class NoMoreDataToast implements Runnable {
    final GoodsMoreListTask task;

    NoMoreDataToast(GoodsMoreListTask theTask) {
        this.task = theTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.context, this.task.context.getResources().getString(R.string.nomore_data), Toast.LENGTH_SHORT).show();
    }
}
