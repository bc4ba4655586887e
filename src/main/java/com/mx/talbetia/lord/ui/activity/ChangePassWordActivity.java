/*
 * Lets the user change the password. Three fields are checked in order (old, new, confirmation),
 * and once all pass, both passwords are encoded and sent as a "UPU" request. onClick holds the
 * whole flow, and a hasError flag gates each later check so only the first failing rule shows a
 * toast. The request runs in a PasswordChangeTask, and a PasswordChangeCallback built from this
 * activity handles its result.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.net.task.PasswordChangeTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener	{
	
	private View topLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleText;
	private TextView titleName;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText affirmNewPassword;
	private Button sureButton;
	
	/**
	 * Reset to false on every confirm press. Once any check sets it, no later check runs and no
	 * request is sent.
	 */
	private boolean hasError;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initViews();
	}
	
	private void initViews() {
		topLayout = findViewById(R.id.top);
		topLayout.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.change_password));
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setVisibility(View.GONE);
		oldPassword = (EditText)findViewById(R.id.old_password);
		newPassword = (EditText)findViewById(R.id.new_password);
		affirmNewPassword = (EditText)findViewById(R.id.affirm_new_password);
		sureButton = (Button)findViewById(R.id.sure);
		
		leftReturnBtn.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
	
	public void onClick(View v) {
        // These locals start empty and are filled only on the confirm branch; the back branch
        // never reads them.
        String oldPwd = "";
        String newPwd = "";
        String confirmPwd = "";
		switch (v.getId()) {
		case R.id.left_return_btn:
        	ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			finish();
			break;
		case R.id.sure:
        	ViewAnimUtil.scale(sureButton, 0.9f);
        	hasError = false;
        	oldPwd = oldPassword.getText().toString();
        	newPwd = newPassword.getText().toString();
        	confirmPwd = affirmNewPassword.getText().toString();
        	if(hasError == false){
            	// Old password: empty gives old_password_empty. Otherwise its length must lie in
            	// 6..20 inclusive, so "abc12" (5 chars) or a 21-char string shows
            	// toast_reminder_colourful15 and stops the checks.
            	if(oldPwd.length() == 0){
            		Toast.makeText(this, getResources().getString(R.string.old_password_empty), Toast.LENGTH_SHORT).show();
            		hasError = true;
            	}else{
            		if((oldPwd.length() < 6) || (oldPwd.length() > 20)){
            			Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15), Toast.LENGTH_SHORT).show();
            			hasError = true;
            		}
            	}
        	}
        	
        	if(hasError == false){
        		// The new password follows the same rule. Empty gives its own message, and any
        		// length outside 6 to 20 gives the shared length toast.
        		if(newPwd.length() == 0){
                	Toast.makeText(this, getResources().getString(R.string.new_password_empty), Toast.LENGTH_SHORT).show();
                	hasError = true;
        		}else{
                	if((newPwd.length() < 6) || (newPwd.length() > 20)){
    	            	Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15), Toast.LENGTH_SHORT).show();
    	            	hasError = true;
                	}
        		}
        	}
        	
        	if(hasError == false){
        		// The confirmation is checked last, only for emptiness and exact equality with the
        		// new password. Since the new password already passed its length check, a match is
        		// also 6 to 20 characters long.
        		if(confirmPwd.length() == 0){
                	Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful17), Toast.LENGTH_SHORT).show();
                	hasError = true;
        		}else{
        			if(!confirmPwd.equals(newPwd)){
                    	Toast.makeText(this, getResources().getString(R.string.password_isnot_consistent), Toast.LENGTH_SHORT).show();
                    	hasError = true;
        			}
        		}
        	}
        	
        	if(hasError == false){
        		// Builds {"request":"UPU","param":{uid, opwd, npwd, token}}, with both passwords
        		// passed through PasswordEncoder.encode rather than sent as typed. The token is
        		// read from AppState.userInfo with no null check, so userInfo must be set before
        		// confirm is pressed.
        		HashMap<String, String> parMap = new HashMap<String, String>();
                parMap.put("uid", AppConfig.uid);
                parMap.put("opwd", PasswordEncoder.encode(oldPwd));
                parMap.put("npwd", PasswordEncoder.encode(newPwd));
                parMap.put("token", (String)AppState.userInfo.get("token"));
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("request", "UPU");
                map.put("param", parMap);
                String json = JsonUtil.toJson(map);
                // The task gets an empty first argument and the change_pass_word view group as its
                // parent layout. The callback receives this activity.
                PasswordChangeTask pct = new PasswordChangeTask("", this, (ViewGroup)findViewById(R.id.change_pass_word), json);
                pct.execute(new PasswordChangeCallback(this));
        	}
        	
			break;
		default:
			break;
		}
	}
}
