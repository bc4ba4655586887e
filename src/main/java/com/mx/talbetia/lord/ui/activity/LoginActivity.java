/*
 * Login screen that fills the account, password and "remember" box from saved preferences, and
 * takes a captcha image and token from CaptchaManager. A login tap checks the input in a fixed
 * order and stops at the first failure. If every check passes, it builds a
 * {"request":"ULOGIN","param":{phone, pwd, uid, phoneInfo}} JSON string and runs LoginTask with a
 * LoginResultCallback. The password field, captcha fields and rememberAccount are package-private
 * so the listener classes built with this activity can reach them. A finished registration closes
 * this page once AppState.userInfo holds a non-empty token.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.base.CaptchaManager;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.NetworkUtils;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.config.DeviceInfo;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

/**
 * 登录页面：由首页（from=home）和商品详情（from=goodsDetail）打开，登录成功后关闭，回到打开它的页面
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

    /**
     * Request code for the register page; onActivityResult only reacts to results carrying this
     * code.
     */
    private static final int REQUEST_REGISTER = 1;

    private View topView;

    private RelativeLayout leftReturnBtn;

    private TextView titleView;

    private EditText accountEdit; // 账号

    EditText passwordEdit; // 密码

    private CheckBox showPasswordBox; // 显示密码

    private CheckBox rememberBox; // 记住密码（下次启动自动登录）

    ImageView captchaImage; // 验证码图片，点击换一张

    String captchaToken; // 当前验证码

    private Button loginButton; // 登录按钮

    private TextView registerText; // 注册

    /**
     * Starts from the saved "check_box_login" flag and is refreshed from the box on every login
     * attempt that passes validation.
     */
    boolean rememberAccount;

    /**
     * Reset at the start of each login tap; any failed check sets it, and then no request is sent.
     */
    private boolean hasError; // 校验出错时为 true

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
    }

    private void initViews() {
        topView = findViewById(R.id.top);
        topView.setBackgroundColor(HomeActivity.titleBarColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.the_title);
        titleView.setText(getResources().getString(R.string.login));
        accountEdit = (EditText) findViewById(R.id.account);
        passwordEdit = (EditText) findViewById(R.id.password);
        showPasswordBox = (CheckBox) findViewById(R.id.show_password);
        rememberBox = (CheckBox) findViewById(R.id.remember_account);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        loginButton = (Button) findViewById(R.id.login);
        registerText = (TextView) findViewById(R.id.register);

        // 上次保存的账号和密码
        accountEdit.setText(PreferenceUtil.getInstance().getPreferences().getString("phone_account", ""));
        // The saved password goes into the field exactly as stored, which is what lets the login
        // step recognise an untouched field by comparing it with the stored value again.
        passwordEdit.setText(PreferenceUtil.getInstance().getPreferences().getString("pwd_account", ""));
        rememberAccount = PreferenceUtil.getInstance().getPreferences().getBoolean("check_box_login", false);
        rememberBox.setChecked(rememberAccount);

        // Image and token are read from the same shared manager one after the other, so the page
        // shows the captcha that matches captchaToken.
        captchaImage.setImageBitmap(CaptchaManager.getInstance().getCaptchaImage());
        captchaToken = CaptchaManager.getInstance().getCaptchaToken();

        // Each listener is given this activity so it can act on its fields, e.g. the captcha
        // listener on captchaImage and captchaToken.
        showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        rememberBox.setOnCheckedChangeListener(new RememberAccountListener(this));
        captchaImage.setOnClickListener(new CaptchaRefreshListener(this));
        leftReturnBtn.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                // The button shrinks to 0.75 scale as feedback, and then the page closes.
                ViewAnimUtil.scale(leftReturnBtn, 0.75f);
                finish();
                break;
            case R.id.register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.login:
                ViewAnimUtil.scale(loginButton, 0.9f);
                // Cleared here so a failure from an earlier tap cannot block this attempt.
                hasError = false;
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // 校验，与注册页相同，每次只提示第一条
                if (account.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT).show();
                    hasError = true;
                } else if (account.length() < 11) {
                    Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
                    hasError = true;
                } else if (NetworkUtils.isInvalidInput(account)) {
                    Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT).show();
                    hasError = true;
                } else if (password.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14), Toast.LENGTH_SHORT).show();
                    hasError = true;
                }
                if (!hasError) {
                    // The checkbox is read only when the request is actually sent, so toggling it
                    // before a failed attempt has no effect until a later valid one.
                    rememberAccount = rememberBox.isChecked();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("phone", account);
                    // 记住的密码已是编码后的值，原样发送；输入的密码先编码
                    String pwd = password.equals(PreferenceUtil.getInstance().getPreferences().getString("pwd_account", ""))
                            ? password : PasswordEncoder.encode(password);
                    // If the user leaves the pre-filled saved password untouched, the stored value
                    // is sent as is. Any other text is sent through PasswordEncoder.encode.
                    paramMap.put("pwd", pwd);
                    paramMap.put("uid", AppConfig.uid);
                    // The device description object is sent as its string form.
                    paramMap.put("phoneInfo", DeviceInfo.getInfo(this).toString());
                    HashMap<String, Object> jsonMap = new HashMap<String, Object>();
                    // Envelope shape shared with the other requests: a request name plus a flat
                    // string map of parameters.
                    jsonMap.put("request", "ULOGIN");
                    jsonMap.put("param", paramMap);
                    String json = JsonUtil.toJson(jsonMap);
                    // The task shows the in_login text over login_layout while it runs.
                    LoginTask task = new LoginTask(getResources().getString(R.string.in_login), this,
                            (ViewGroup) findViewById(R.id.login_layout), json);
                    // The callback receives the task, the account and the exact pwd value that was
                    // sent, whether stored or newly encoded.
                    task.execute(new LoginResultCallback(this, task, account, pwd));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; only the global token decides, so a registration that logs
        // the user in closes this page even if the register screen set no result.
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后已自动登录，登录页随之关闭
        if (requestCode == REQUEST_REGISTER && AppState.userInfo != null
                && AppState.userInfo.get("token") != null && AppState.userInfo.get("token").length() != 0) {
            finish();
        }
    }
}
