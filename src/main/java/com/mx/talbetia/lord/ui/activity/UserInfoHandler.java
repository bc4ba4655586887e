/*
 * Updates the personal panel of HomeActivity when a message with what 0 arrives; other codes do
 * nothing. A user counts as logged in when AppState.userInfo has a non-empty token. In that case
 * the panel shows the set-up text, the member label, the saved account number and the saved head
 * image, and for VIP users it shows the integral row and requests the integral. Otherwise the
 * panel falls back to the default head, the login text and the tourist label.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.store6068.R;

final class UserInfoHandler extends android.os.Handler {
	
	final HomeActivity activity;

	   UserInfoHandler(HomeActivity activity) {
		   
		      this.activity = activity;
		   
		   }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			if (AppState.userInfo != null && 
					AppState.userInfo.get("token") != null &&
					AppState.userInfo.get("token").length() != 0) {
				activity.personalEditText.setText(activity.getResources().getString(R.string.set_up));
				activity.membersText.setVisibility(View.VISIBLE);
				String accountNumber = PreferenceUtil.getInstance().getPreferences().getString("phone_account", "");
				activity.accountNumText.setText(accountNumber);
				// The head image is stored in preferences as a Base64 string and is decoded only
				// when that string is non-empty.
				String headPortrait = PreferenceUtil.getInstance().getPreferences().getString("HeadPortrait", "");
				if (headPortrait != null && !headPortrait.equals("") && headPortrait.length() != 0) {
					byte[] head = Base64.decode(headPortrait, Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray
							(head, 0, head.length);
					// decodeByteArray returns null for bytes that are not an image, and then the
					// current head image stays.
					if (bitmap != null) {
						activity.headImage.setImageBitmap(bitmap);
					}
				}
				if (activity.isVip) {
					activity.integralDetailsLayout.setVisibility(View.VISIBLE);
					// Integral is fetched only for VIP users; for others the row is hidden and
					// nothing is requested.
					activity.requestIntegral();
				} else {
					activity.integralDetailsLayout.setVisibility(View.GONE);
				}
			} else {
				activity.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.head));
				activity.personalEditText.setText(activity.getResources().getString(R.string.login));
				activity.membersText.setVisibility(View.GONE);
				activity.integralDetailsLayout.setVisibility(View.GONE);
				activity.accountNumText.setText(activity.getResources().getString(R.string.tourists));
			}
			break;
		}
		
		
	}

   }
