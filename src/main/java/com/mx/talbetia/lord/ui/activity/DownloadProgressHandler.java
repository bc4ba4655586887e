/*
 * Drives the update-download panel on WelcomeActivity from the messages it receives. Every message
 * first hides the confirm button and shows the progress layout with the bar hidden. Each code then
 * sets the status text: 0 for progress, 1 and 3 for download complete, 2 for download failed, 4
 * for installation failed. Code 3 also starts the install screen for the File carried in msg.obj,
 * using request code 2 for its result. Each of the five codes reattaches upgradeDialogView to
 * upgradeDialog.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mx.talbetia.lord.common.util.NetworkUtils;
import com.mx.store6068.R;

import java.io.File;

class DownloadProgressHandler extends Handler {
    final WelcomeActivity welcomeActivity;

    DownloadProgressHandler(WelcomeActivity activity) {
        welcomeActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        welcomeActivity.confirmButton.setVisibility(View.GONE);
        welcomeActivity.progressLayout.setVisibility(View.VISIBLE);
        // The bar starts invisible for every message and only code 0 shows it again, so the bar
        // disappears once a completion or failure code arrives.
        welcomeActivity.progressBar.setVisibility(View.INVISIBLE);
        switch (msg.what) {
            case 0:
                welcomeActivity.progressBar.setVisibility(View.VISIBLE);
                // Progress arrives as a string in msg.obj; "0" or a missing value leaves the bar
                // unchanged. A non-numeric string throws NumberFormatException.
                if(msg != null&& msg.obj != null&& msg.obj.equals("0") == false) {
                    String progress = msg.obj.toString();
                    if(progress != null && !progress.equals("")) {
                        int iprogress = Integer.valueOf(progress).intValue();
                        welcomeActivity.progressBar.setProgress(iprogress);
                        // Secondary progress is the primary plus half of it, using integer
                        // division; for example, 40 gives 60 and 45 gives 67.
                        iprogress += iprogress / 2;
                        welcomeActivity.progressBar.setSecondaryProgress(iprogress);
                        welcomeActivity.progressText.setText(String.valueOf(new StringBuilder(String.valueOf(welcomeActivity.getResources().getString(R.string.download_the_update))).append("\uff1a").append(progress).append("%")));
                    }
                }

                welcomeActivity.upgradeDialog.setView(welcomeActivity.upgradeDialogView);
                break;
            case 1:
                welcomeActivity.progressText.setText(welcomeActivity.getResources().getString(R.string.download_complete));
                welcomeActivity.upgradeDialog.setView(welcomeActivity.upgradeDialogView);
                break;
            case 2:
                welcomeActivity.progressText.setText(String.valueOf(new StringBuilder(String.valueOf(welcomeActivity.getResources().getString(R.string.download_failed))).append(" \uff01")));
                welcomeActivity.upgradeDialog.setView(welcomeActivity.upgradeDialogView);
                break;
            case 3:
                welcomeActivity.progressText.setText(welcomeActivity.getResources().getString(R.string.download_complete));
                welcomeActivity.upgradeDialog.setView(welcomeActivity.upgradeDialogView);
                Intent installIntent;
                // msg.obj must be a File here, because any other non-empty object fails the cast.
                if(msg != null&& msg.obj != null&& msg.obj.equals("") == false) {
                    installIntent = NetworkUtils.getInstallIntent((File)msg.obj);
                    welcomeActivity.startActivityForResult(installIntent, 2);
                }
                break;
            case 4:
                welcomeActivity.progressText.setText(String.valueOf(new StringBuilder(String.valueOf(welcomeActivity.getResources().getString(R.string.installation_failed))).append(" \uff01")));
                welcomeActivity.upgradeDialog.setView(welcomeActivity.upgradeDialogView);
        }
    }
}
