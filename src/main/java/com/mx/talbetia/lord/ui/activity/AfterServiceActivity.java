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
 * Shows after-sale details from AppState.saleInfo.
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

        // This page's bar has the id title, not top as on the other pages.
        topBar = findViewById(R.id.title);
        // 标题栏背景色
        topBar.setBackgroundColor(HomeActivity.magicCode);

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

        // A null or empty value leaves the text from the layout in place; the same rule applies to
        // each field below.
        if (AppState.saleInfo.get("sale_address")!=null&&!AppState.saleInfo.get("sale_address").equals("")){
            addressText.setText(AppState.saleInfo.get("sale_address"));
        }

        if (AppState.saleInfo.get("saleman")!=null&&!AppState.saleInfo.get("saleman").equals("")){
            contactText.setText(AppState.saleInfo.get("saleman"));
        }

        if (AppState.saleInfo.get("sale_phone")!=null&&!AppState.saleInfo.get("sale_phone").equals("")){
            phoneText.setText(AppState.saleInfo.get("sale_phone"));
            // Linkify runs after setText and marks web addresses, emails and phone numbers in that
            // text as links, so a number can be tapped to dial. Only the phone field gets links.
            Linkify.addLinks(phoneText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        }

        if (AppState.saleInfo.get("sale_service")!=null&&!AppState.saleInfo.get("sale_service").equals("")){
            detailText.setText(AppState.saleInfo.get("sale_service"));
        }

        if (AppState.saleInfo.get("sale_price")!=null&&!AppState.saleInfo.get("sale_price").equals("")){
            accessoriesText.setText(AppState.saleInfo.get("sale_price"));
        }
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.playClickAnimation(backButton, 0.75f);
                finish();
                break;
            default:
                break;
        }
    }
}
