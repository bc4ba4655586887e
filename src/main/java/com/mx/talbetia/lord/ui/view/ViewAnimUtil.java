/*
 * Two static UI helpers: a short press-feedback scale animation, and a contact dialog that passes
 * a phone number to the dialer.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.mx.store6068.R;

/**
 * 点击缩放动画与联系客服
 */
public class ViewAnimUtil {

    /** 点击时缩放到 scale 再恢复 */
    public static void scale(View view, float scale) {
        // Pivots are 0.5 relative to the view itself, so the view shrinks or grows around its
        // centre.
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        // One repeat in REVERSE mode plays the scale back to 1, so the effect lasts 200 ms in
        // total and leaves the view at normal size.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /** 联系客服：显示电话和地址，确认后拨号 */
    public static void contactCustomer(final Context context, final String phone, String address) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.contact_customer)
                .setMessage(phone + "\n" + (address == null ? "" : address))
                .setPositiveButton(R.string.call_phone, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call there.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
