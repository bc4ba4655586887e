/*
 * Fills the after-sales page from AppState.storeInfo. That map must already hold data when the
 * page opens, because nothing here requests it. The five keys "sale_address", "saleman",
 * "sale_phone", "sale_service" and "sale_price" are each copied into their own TextView. A key is
 * copied only when its value is present and non-empty; otherwise the layout's own text stays. The
 * phone field is also linkified, and the back button is the only click handler.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

/**
 * Shows after-sale details from AppState.storeInfo.
 */
public class AfterServiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;

    private TextView subTitle;

    private RelativeLayout backButton;

    private View topBar;

    private TextView addressText, contactText, phoneText, detailText, accessoriesText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_service_layout);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {

        // This page finds its bar by R.id.title, not R.id.top, so its layout must use that id.
        topBar = findViewById(R.id.title);
        // 标题栏背景色
        topBar.setBackgroundColor(HomeActivity.titleBarColor);

        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        backButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.the_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.after_sales_service));

        subTitle = (TextView) findViewById(R.id.title_name);
        subTitle.setVisibility(View.GONE);

        addressText = (TextView) findViewById(R.id.after_the_address);
        contactText = (TextView) findViewById(R.id.after_the_contact);
        phoneText = (TextView) findViewById(R.id.after_the_phone);
        detailText = (TextView) findViewById(R.id.after_the_detailed);
        accessoriesText = (TextView) findViewById(R.id.after_the_accessories);

        // equals("") makes an empty value count as missing; for example sale_address = "" keeps
        // the default text.
        if (AppState.storeInfo.get("sale_address")!=null&&!AppState.storeInfo.get("sale_address").equals("")){
            addressText.setText(AppState.storeInfo.get("sale_address"));
        }

        if (AppState.storeInfo.get("saleman")!=null&&!AppState.storeInfo.get("saleman").equals("")){
            contactText.setText(AppState.storeInfo.get("saleman"));
        }

        if (AppState.storeInfo.get("sale_phone")!=null&&!AppState.storeInfo.get("sale_phone").equals("")){
            phoneText.setText(AppState.storeInfo.get("sale_phone"));
            // Linkify runs after setText because it scans the text already in the view; numbers,
            // web addresses and emails in it become tappable.
            Linkify.addLinks(phoneText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        }

        // sale_service fills the detail text.
        if (AppState.storeInfo.get("sale_service")!=null&&!AppState.storeInfo.get("sale_service").equals("")){
            detailText.setText(AppState.storeInfo.get("sale_service"));
        }

        // sale_price fills the accessories text.
        if (AppState.storeInfo.get("sale_price")!=null&&!AppState.storeInfo.get("sale_price").equals("")){
            accessoriesText.setText(AppState.storeInfo.get("sale_price"));
        }
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.scale(backButton, 0.75f);
                finish();
                break;
            default:
                break;
        }
    }
}
