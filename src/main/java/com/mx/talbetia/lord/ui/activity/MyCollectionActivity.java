/*
 * Shows the user's saved collection. onCreate stores this instance in AppState.collectionActivity,
 * sets up the title bar with a back button, finds the list and empty button, and then calls
 * loadCollection. That method sends a "UFL" request through AddressListTask, and
 * CollectionLoadCallback handles the reply.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.adapter.CollectionAdapter;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.task.list.AddressListTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    private View topBar;
    private RelativeLayout leftReturnBtn;
    private TextView titleText;
    private TextView titleNameText;
    ListView collectionListView;
    Button emptyButton;
    CollectionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_layout);
        // Keeps this instance in shared state so that code outside the activity can reach it.
        AppState.collectionActivity = this;
        initViews();
        loadCollection();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        topBar = findViewById(R.id.top);
        topBar.setBackgroundColor(HomeActivity.titleBarColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        leftReturnBtn.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.the_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.my_collection));
        titleNameText = (TextView) findViewById(R.id.title_name);
        // Only the_title is shown; the title_name view is hidden on this screen.
        titleNameText.setVisibility(View.GONE);
        leftReturnBtn.setOnClickListener(this);

        // The list and the empty-state button are package-visible so that code such as the load
        // callback can reach them.
        collectionListView = (ListView) findViewById(R.id.colleciton_listview);
        emptyButton = (Button) findViewById(R.id.no_book_goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.scale(leftReturnBtn, 0.75f);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds {"request":"UFL","param":{uid, token}} as JSON and runs it through AddressListTask
     * while colleciton_layout shows the loading state; the callback receives the task itself.
     */
    public void loadCollection() {
        HashMap<String, Object> checkMap = new HashMap<String, Object>();
        checkMap.put("uid", AppConfig.uid);
        checkMap.put("token", AppState.userInfo.get("token"));

        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("request", "UFL");
        dataMap.put("param", checkMap);

        String json = JsonUtil.toJson(dataMap);
        AddressListTask task = new AddressListTask("", this, (ViewGroup) findViewById(R.id.colleciton_layout), json);
        task.execute(new CollectionLoadCallback(this, task));
    }
}
