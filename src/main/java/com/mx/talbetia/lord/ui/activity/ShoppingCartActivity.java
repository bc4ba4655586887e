/*
 * Shopping cart page. Each onStart either shows an empty cart for guests or sends a UCL request
 * whose CartLoadCallback fills the shared cart data. The selection maps live in AppState and are
 * replaced before each load, so every visit starts from a new selection. The listener and handler
 * classes are built with this activity and work through its package-private views and totals. The
 * buy button needs at least one selected item and passes the totals on to MyCheckOrderActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.ShoppingCarAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.CartListTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车页（从商品详情或收藏加入购物车后进入）：与首页购物车共用 ShoppingCarAdapter 和
 * AppState 中的购物车列表、勾选表。每次回到本页都重新加载（UCL），加载后全部选中。
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Edit-mode flag kept on the activity so the listener classes holding it can read and change
     * it.
     */
    boolean editing;
    View editorButton;
    View bottomBar;
    ListView cartListView;
    View emptyView;
    ShoppingCarAdapter cartAdapter;
    // "but_List" 为编辑状态（显示删除按钮），"no_but_List" 为普通状态
    ArrayList<String> buttonStates = new ArrayList<String>();
    /**
     * Built with this activity so cart changes posted from elsewhere can update this page.
     */
    Handler updateHandler = new CartUpdateHandler(this);
    CheckBox selectAllCheckBox;

    // 合计：totalPrice 金额，totalCount 件数，totalPoints 需支付的积分（积分商品），totalBalance 赠送积分
    float totalPrice;
    /**
     * These totals are only forwarded to checkout here; they are filled by the classes that handle
     * loading and selection.
     */
    int totalCount;
    int totalPoints;
    int totalBalance;

    TextView countText;
    View priceLayout;
    View pointsLayout;
    View buyButton;
    TextView totalLabel;
    TextView priceText;
    TextView pointsLabel;
    TextView pointsText;
    TextView editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_layout);

        // Back and "go shopping" do the same thing: close this page.
        findViewById(R.id.left_return_btn).setOnClickListener(this);
        findViewById(R.id.go_shopping).setOnClickListener(this);
        editorButton = findViewById(R.id.editor_btn);
        editButton = (TextView) findViewById(R.id.editor_btn_text);
        emptyView = findViewById(R.id.shopcar_noshoping);
        cartListView = (ListView) findViewById(R.id.shop_car_listview);
        bottomBar = findViewById(R.id.shopcar_bottom_lay);
        selectAllCheckBox = (CheckBox) findViewById(R.id.shopcar_select_all);
        buyButton = findViewById(R.id.shopcar_buy);
        countText = (TextView) findViewById(R.id.shopcar_buy_num);
        priceLayout = findViewById(R.id.shopcar_price_title);
        totalLabel = (TextView) findViewById(R.id.shopcar_sum_price_title);
        priceText = (TextView) findViewById(R.id.shopcar_sum_price);
        pointsLayout = findViewById(R.id.shopcar_integral_title);
        pointsLabel = (TextView) findViewById(R.id.shopcar_sum_price_title2);
        pointsText = (TextView) findViewById(R.id.shopcar_sum_integral);

        // 全选框先勾上再挂监听，初始的勾选不会触发它
        selectAllCheckBox.setChecked(true);
        // Listeners are attached only after the select-all box is checked. Otherwise the listener
        // would run during setup.
        buyButton.setOnClickListener(this);
        editorButton.setOnClickListener(new EditToggleClickListener(this));
        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
    }

    @Override
    protected void onStart() {
        // onStart runs every time the page becomes visible again, so returning from checkout or
        // another page reloads the cart.
        super.onStart();
        // 游客没有购物车，只显示空购物车
        if (AppState.userInfo != null && AppState.userInfo.get("token") != null
                && AppState.userInfo.get("token").length() != 0) {
            requestCart();
        } else {
            // Guests see only the empty-cart view; the edit button, bottom bar and list are all
            // hidden.
            editorButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            cartListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载购物车：{"request":"UCL","param":{uid, token}}，勾选表重新开始。
     */
    void requestCart() {
        // New map objects replace the shared ones before the request, so no selection from an
        // earlier load carries over.
        AppState.cartChecked = new HashMap<String, Boolean>();
        AppState.selectedCartItems = new HashMap<String, String>();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AppConfig.uid);
        // Needs a logged-in user; here it is only reached after onStart's token check.
        params.put("token", AppState.userInfo.get("token"));
        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("request", "UCL");
        requestMap.put("param", params);

        CartListTask task = new CartListTask("", this,
                (ViewGroup) findViewById(R.id.shop_car_layout), JsonUtil.toJson(requestMap));
        // The callback receives both this activity and the task it belongs to.
        task.execute(new CartLoadCallback(this, task));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
            case R.id.go_shopping:
                finish();
                break;
            case R.id.shopcar_buy:
                ViewAnimUtil.scale(buyButton, 0.9f);
                // 至少选中一件才能结算；积分的对应关系与首页购物车相同
                if (AppState.selectedCartItems != null && AppState.selectedCartItems.size() != 0) {
                    Intent intent = new Intent(this, MyCheckOrderActivity.class);
                    // "2" tells the order page that the order comes from this cart page.
                    intent.putExtra("from", "2");
                    intent.putExtra("sum", totalPrice);
                    // Keys as sent: sum_balance carries totalPoints and sum_integral carries
                    // totalBalance.
                    intent.putExtra("sum_balance", totalPoints);
                    intent.putExtra("sum_integral", totalBalance);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.hasnot_been), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
