/*
 * Lists the user's shipping addresses and re-requests them every time the page starts. The request
 * is sent from onStart, not onCreate, so coming back from AddressEditActivity after adding or
 * changing an address loads the list again. The payload carries request code "UAL", the token from
 * AppState.userInfo and AppConfig.uid. AddressListTask runs it against the page's root layout, and
 * AddressLoadCallback receives this activity and the task. Both the top-bar add button and the
 * in-page add button open AddressEditActivity in add mode. The launch extras "from" and "id" are
 * kept as strings in package-visible fields.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.adapter.AddressAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.list.AddressListTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

/** 收货地址 **/
public class AddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private RelativeLayout backButton, addButton;
    private Button addAddressButton;
    private View topBar;

    /**
     * These fields are package-visible, so other classes in this package can reach them.
     */
    LinearLayout emptyLayout;
    ListView addressList;
    AddressAdapter adapter;
    String from;
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adress_layout);
        initViews();
        // Both extras are read after initViews and as strings; when the launching Intent lacks
        // them they stay null.
        from = getIntent().getStringExtra("from");
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every onStart, each return to the page sends a new "UAL" request.
        loadAddresses();
    }

    private void initViews() {

        topBar = findViewById(R.id.top);
        // 标题栏背景色
        topBar.setBackgroundColor(HomeActivity.titleBarColor);

        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);

        addButton = (RelativeLayout) findViewById(R.id.right_add_btn);
        addButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.the_title);
        titleText.setText(getResources().getString(R.string.address));

        addAddressButton = (Button) findViewById(R.id.add_address);

        addressList = (ListView) findViewById(R.id.adress_listview);
        addressList.setVisibility(View.VISIBLE);

        emptyLayout = (LinearLayout) findViewById(R.id.noaddress_lay);

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.scale(backButton, 0.75f);
                finish();
                break;
            case R.id.right_add_btn: {
                ViewAnimUtil.scale(addButton, 0.75f);
                Intent addAddress = new Intent(this, AddressEditActivity.class);
                // "from" is put as the int 0, which AddressEditActivity reads with getIntExtra and
                // treats as add mode.
                addAddress.putExtra("from", 0);
                startActivity(addAddress);
            }
            break;
            case R.id.add_address: {
                ViewAnimUtil.scale(addAddressButton, 0.9f);
                // Same effect as the top-bar add button; only the press scale differs (0.9 instead
                // of 0.75).
                Intent addAddress = new Intent(this, AddressEditActivity.class);
                addAddress.putExtra("from", 0);
                startActivity(addAddress);
            }
            break;

            default:
                break;
        }
    }

    /** 收货地址信息请求 **/
    public void loadAddresses() {
        HashMap<String, Object> param = new HashMap<>();
        // Map.get returns Object, hence the cast; the token and uid together identify the user to
        // the server.
        param.put("token",  (String) AppState.userInfo.get("token"));
        param.put("uid", AppConfig.uid);
        HashMap<String, Object> data = new HashMap<>();
        data.put("request", "UAL");
        data.put("param", param);
        String jsonStr = JsonUtil.toJson(data);
        // The page's root layout and the JSON string go to the task, and the callback receives
        // both this activity and the task.
        AddressListTask task = new AddressListTask("", this,
                (ViewGroup) findViewById(R.id.address_layout),
                jsonStr);
        task.execute(new AddressLoadCallback(this, task));
    }
}
