/*
 * Shows the about-us page and starts its data request once, from onCreate. The page first inflates
 * its layout, colours the title bar with HomeActivity.titleBarColor, shows the back button and
 * title, and hides the subtitle. It then builds an "ABOUT" request from AppConfig.uid and runs it
 * through AboutRequestTask against the page's root layout. AboutOurDataCallback gets both this
 * activity and the task.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.task.AboutRequestTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;
import java.util.List;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;

    private TextView subTitle;

    private RelativeLayout backButton;

    private View topBar;

    /**
     * Package-visible, unlike the other views, so classes in this package can reach them.
     */
    TextView contentText, versionText;

    List<String> entries = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_our_layout);
        initViews();
        // The request is made in onCreate, not onStart, so returning to this page does not request
        // the data again.
        loadAboutData();
        entries = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {

        topBar = findViewById(R.id.top);
        // 标题栏背景色
        topBar.setBackgroundColor(HomeActivity.titleBarColor);

        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        backButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.the_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.about_us));

        subTitle = (TextView) findViewById(R.id.title_name);
        subTitle.setVisibility(View.GONE);

        contentText = (TextView) findViewById(R.id.about_our_content);
        versionText = (TextView) findViewById(R.id.about_our_version);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                // The press animation is started just before finish(), so the page may close while
                // it is still playing.
                ViewAnimUtil.scale(backButton, 0.75f);
                finish();
                break;
            default:
                break;
        }
    }

    /** 关于我们 **/
    public void loadAboutData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", AppConfig.uid);
        HashMap<String, Object> data = new HashMap<>();
        data.put("request", "ABOUT");
        data.put("param", param);
        // Serialized payload shape: {"request":"ABOUT","param":{"uid":AppConfig.uid}}.
        String jsonStr = JsonUtil.toJson(data);
        // The empty first argument and the root ViewGroup go to the task; the same task instance
        // is then handed to the callback.
        AboutRequestTask task = new AboutRequestTask("", this, (ViewGroup) findViewById(R.id.about_our_layout), jsonStr);
        task.execute(new AboutOurDataCallback(this, task));
    }
}
