/*
 * Checks for updates and downloads a new APK. checkVersion passes straight through to
 * ApiRequest.fetchUpdate. startUpgrade runs download on a new thread, writes update.apk into the
 * app's external files directory and reports through the handler, so all UI work happens on the
 * thread that owns that handler.
 */
package com.mx.talbetia.lord.common.update;

import android.app.Activity;
import android.os.Handler;

import com.mx.talbetia.lord.remote.api.ApiRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查与升级
 */
public class UpdateHelper {

    /** 版本检查：向服务器发 UPDATE，返回原始应答（失败时为 null） */
    public static String checkVersion() {
        return ApiRequest.fetchUpdate();
    }

    /**
     * 在后台线程下载安装包，把进度与结果发给 handler：what 0 为进度（obj 是百分数 "0".."100"），
     * 下载完成时 what 3（obj 是安装包文件，由 handler 发起安装），失败时 what 2。
     */
    public static void startUpgrade(final Activity activity, final String apkUrl, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apk = new File(activity.getExternalFilesDir(null), "update.apk");
                    download(apkUrl, apk, handler);
                    // Sent only after download returns normally, so message 3 always comes after
                    // the last progress message.
                    handler.obtainMessage(3, apk).sendToTarget();
                } catch (IOException e) {
                    // Only IOException is turned into message 2, and the partly written file is
                    // left in place.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    private static void download(String apkUrl, File apk, Handler handler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // This is -1 when the server sends no length; total > 0 then fails and no progress
        // messages are sent.
        long total = connection.getContentLength();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // 百分数变化时才发进度
                if (total > 0 && done * 100 / total != percent) {
                    // Integer percent: with a total of 200000, the first 8192-byte chunk gives
                    // 819200 / 200000 = 4, so "4" is sent, and nothing more is sent until the
                    // value reaches 5.
                    percent = (int) (done * 100 / total);
                    handler.obtainMessage(0, String.valueOf(percent)).sendToTarget();
                }
            }
        } finally {
            in.close();
            out.close();
            connection.disconnect();
        }
    }
}
