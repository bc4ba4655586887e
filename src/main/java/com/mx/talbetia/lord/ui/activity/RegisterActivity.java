/*
 * Registers a new account from an account string sent as the phone field, a password and its
 * confirmation. onClick checks them in three groups: account, then password, then confirmation.
 * Each group runs only if no earlier one failed, so at most one toast appears per tap. When every
 * check passes, the account, the encoded password and AppConfig.uid go out as a UREG request
 * through RegisterTask. RegisterCallback receives the account and the raw password.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.NetworkUtils;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.task.RegisterTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements OnClickListener {

    private View topView;

    private RelativeLayout leftReturnBtn ;

    private TextView titleView;

    private EditText accountEdit; // 账号

    private EditText passwordEdit; // 密码

    private EditText confirmPasswordEdit; // 确认密码

    private Button registerButton; // 注册按钮

    /**
     * Reset to false at the start of every register tap, so one failed attempt does not block the
     * next.
     */
    private boolean hasError; // 校验出错时为 true

    /**
     * 源数据
     */
    com.google.gson.internal.LinkedTreeMap<String, String> registerResult = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        initViews();
    }

    private void initViews() {
        hasError = false;
        topView = findViewById(R.id.top);
        topView.setBackgroundColor(HomeActivity.titleBarColor);
        leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.the_title);
        titleView.setText(getResources().getString(R.string.registered));
        accountEdit = (EditText) findViewById(R.id.account);
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmPasswordEdit = (EditText) findViewById(R.id.affirm_password);
        registerButton = (Button) findViewById(R.id.register);
        leftReturnBtn.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.scale(leftReturnBtn , 0.75f);
                finish();
                break;
            case R.id.register:
                ViewAnimUtil.scale(registerButton , 0.9f);
                hasError = false;
                // The fields are read as typed, with no trimming. Leading or trailing spaces
                // therefore count toward the length checks and the equality test.
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                // 校验
                if (account.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT).show();
                    hasError = true;
                } else if (account.length() < 11) {
                    Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
                    hasError = true;
                } else if (NetworkUtils.isInvalidInput(account)) {
                    Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT).show();
                    hasError = true;
                }
                if (!hasError) {
                    if (password.length() == 0) {
                        Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    } else if (NetworkUtils.isInvalidInput(password)) {
                        Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful16), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    } else if (password.length() < 6 || password.length() > 20) {
                        Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                }
                if (!hasError) {
                    if (confirmPassword.length() == 0) {
                        Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful17), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    } else if (!confirmPassword.equals(password)) {
                        Toast.makeText(this, getResources().getString(R.string.password_isnot_consistent), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                }
                // 提交到服务器
                if (!hasError) {
                    // The body has the form
                    // {"request":"UREG","param":{"phone":...,"pwd":...,"uid":...}}.
                    HashMap<String, Object> jsonMap = new HashMap<String, Object>(); // jsonMap
                    HashMap<String, Object> paramMap = new HashMap<String, Object>(); // paramMap

                    paramMap.put("phone", account);
                    // Only the encoded form goes into the request, while RegisterCallback below is
                    // given the raw password along with the account.
                    paramMap.put("pwd", PasswordEncoder.encode(password));
                    paramMap.put("uid", AppConfig.uid);

                    //注册请求
                    jsonMap.put("request", "UREG");
                    jsonMap.put("param", paramMap);
                    String json = JsonUtil.toJson(jsonMap);

					/* 注册请求任务 */
                    RegisterTask task = new RegisterTask(getResources().getString(R.string.in_registered),
                            RegisterActivity.this, null, json);
					/* 执行注册 */
                    task.execute(new RegisterCallback(RegisterActivity.this, task, account, password));
                }
                break;
        }
    }

}
