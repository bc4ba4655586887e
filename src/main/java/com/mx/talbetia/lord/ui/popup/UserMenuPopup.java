/*
 * Small popup menu with change-password and log-out buttons. The popup is its own click listener.
 * Log out closes the menu and asks for confirmation through DialogHelper, and on confirm
 * LogoutCallback clears the user info and signals the handler passed in here with message 0.
 */
package com.mx.talbetia.lord.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.activity.ChangePassWordActivity;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;
import com.mx.store6068.R;

@SuppressLint("ViewConstructor")
public class UserMenuPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Package-private so that LogoutCallback can send the logout signal through it.
	 */
	Handler handler;

	private Context context;
	private LayoutInflater inflater;
	private View view;
	private Button changePasswordButton;
	private Button logOutButton;

	public UserMenuPopup(Context context,Handler handler) {
		super(context);
		this.context = context;
		this.handler=handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view =inflater.inflate(R.layout.my_menu, null);
		changePasswordButton = (Button) view.findViewById(R.id.change_password);
		logOutButton = (Button) view.findViewById(R.id.log_out);
		
		
		changePasswordButton.setOnClickListener(this);
		logOutButton.setOnClickListener(this);
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimationPreview);
		// This background makes the menu's backdrop dark and translucent.
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password:
			// Started through AppState.currentActivity rather than the constructor's context.
			Intent intent=new Intent(AppState.currentActivity,ChangePassWordActivity.class);
			AppState.currentActivity.startActivity(intent) ;
			UserMenuPopup.this.dismiss();
			break;
		case R.id.log_out:
			// The menu is dismissed before the dialog opens, so it does not stay on screen behind
			// it.
			UserMenuPopup.this.dismiss();
			// The confirm dialog uses the logout text as its message and the warm prompt as its
			// title. Its buttons read determine and cancel, and only confirming triggers the
			// logout.
			DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.logout), context.getResources().getString(R.string.warm_prompt), true, context.getResources().getString(R.string.determine), context.getResources().getString(R.string.cancel), new LogoutCallback(this));
			break;
		default:
			break;
		}
		
	}

}
