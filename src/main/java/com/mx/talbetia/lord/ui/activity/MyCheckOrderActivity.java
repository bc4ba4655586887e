/*
 * Builds the order-confirmation screen and sends the order to the server. onCreate uses the "from"
 * extra to choose the source of the order: a single item ("1" or "exchange", read from
 * AppState.goodsInfo) or the selected cart rows ("2"). From that source it fills two parallel
 * lists, display rows for CheckoutGoodsAdapter and {gid, count, pid} entries for requests, and
 * sets the price, balance and integral totals. The check request then goes out as "UOC". The
 * delivery address arrives through AppState.selectedAddress in onStart, and a submit needs that
 * address plus a confirmation before submitOrder sends "UOA". startAlipay reads the orderTask that
 * submitOrder creates, so it can only follow a submit.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.CheckoutGoodsAdapter;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.task.detail.AddressMessageTask;
import com.mx.talbetia.lord.task.detail.ResultCheckTask;
import com.mx.talbetia.lord.task.detail.OrderSubmitTask;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCheckOrderActivity extends BaseActivity implements View.OnClickListener {

    private View topBar;
    private RelativeLayout leftReturnBtn;
    private TextView titleText;
    TextView nameText;
    TextView phoneText;
    TextView addressText;
    private RelativeLayout editBtn;
    private ListView orderListView;
    TextView orderPriceText;
    TextView freightText;
    TextView costIntegralText;
    TextView totalIntegralText;
    TextView totalSumText;
    private EditText remarkEdit;
    private Button submitButton;

    /**
     * Display rows handed to the adapter, one map per item, with keys such as name, price, dprice,
     * picture, jifen, balance, gid, pid, value and count.
     */
    ArrayList<com.google.gson.internal.LinkedTreeMap<String, Object>> cartList = null;
    /**
     * Money total for the order: the single item's dprice or price, or the "sum" extra for cart
     * orders.
     */
    float sum = 0;
    float freight = 0;
    /**
     * Integral total, taken from the single item's balance field when from is "1", or from the
     * "sum_integral" extra for cart orders.
     */
    int integralSum = 0;
    /**
     * Balance total, taken from the exchange item's balance field, or from the "sum_balance" extra
     * for cart orders.
     */
    int balanceSum = 0;
    private CheckoutGoodsAdapter adapter;
    com.google.gson.internal.LinkedTreeMap<String, String> addressInfo;
    /**
     * Request entries sent as "goods" in both the UOC and UOA requests, one {gid, count, pid} map
     * per row of cartList.
     */
    List<HashMap<String, String>> goodsList;

    private RadioGroup payTypeGroup;
    RadioButton payOptionOne;
    RadioButton payOptionTwo;
    /**
     * Formats with two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Pay types allowed by the preference "paytype", such as "1", "2", "1,2" or "1,3"; initViews
     * reads it to choose the radio buttons.
     */
    private String savedPayType = "";
    /**
     * Set in onStart from the chosen address; a submit is refused while it is null or empty.
     */
    String addressId;
    String description;
    String pendingValue;
    String pendingType;
    String pendingId;
    /**
     * Label text of the checked pay radio button; submitOrder and startAlipay compare it with
     * string resources to pick the paytype code.
     */
    String payType;
    String payData;
    /**
     * Order id sent as "oid" by startAlipay; it is "0" until something assigns it.
     */
    String orderId = "0";
    String remark;
    String source;
    private String goodsId;
    /**
     * Kept after submitOrder so that startAlipay can read its orderCode.
     */
    OrderSubmitTask orderTask;
    /**
     * Passed to each CheckoutGoodsAdapter, so it must exist before either branch below builds its
     * adapter.
     */
    private Handler handler;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any earlier choice, so onStart shows an address only after one has been set again
        // while this screen is open.
        AppState.selectedAddress = null;
        setContentView(R.layout.my_order_check);
        // Must run before initViews, which reads savedPayType to decide which pay options to show.
        savedPayType = PreferenceUtil.getInstance().getPreferences().getString("paytype", "");
        // getExtras() has to be non-null here; when "from" is absent or empty, source keeps its
        // earlier value.
        if (getIntent().getExtras().get("from") != null && !getIntent().getExtras().get("from").equals("")) {
            source = getIntent().getExtras().get("from").toString();
        }
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            goodsId = getIntent().getStringExtra("id");
        }
        initViews();
        // Created before the adapters that receive it.
        handler = new OrderPriceHandler(this);
        cartList = new ArrayList<com.google.gson.internal.LinkedTreeMap<String, Object>>();
        // "1" and "exchange" each build a one-item order. "2" takes the checked rows of the cart.
        if (source.equals("1") || source.equals("exchange")) {
            com.google.gson.internal.LinkedTreeMap<String, Object> cartItem = new com.google.gson.internal.LinkedTreeMap<String, Object>();
            if (source.equals("exchange")) {
                // The "position" extra is a string index into AppState.exchangeGoodsList; a value
                // that is not numeric makes Integer.valueOf throw.
                int position = Integer.valueOf(getIntent().getStringExtra("position"));
                if (AppState.exchangeGoodsList != null && AppState.exchangeGoodsList.get(position) != null) {
                    AppState.goodsInfo.remove(AppState.goodsInfo);
                    // From here AppState.goodsInfo is the chosen exchange entry, so every field
                    // read below comes from it.
                    AppState.goodsInfo = AppState.exchangeGoodsList.get(position);
                    if (AppState.exchangeGoodsList.get(position).get("picture") == null || AppState.exchangeGoodsList.get(position).get("picture").equals("")) {
                        cartItem.put("picture", "");
                    } else {
                        cartItem.put("picture", AppState.exchangeGoodsList.get(position).get("picture"));
                    }
                }
            } else {
                // For a "1" order the picture is the first entry of AppState.pictureList, or ""
                // when that list is null, empty or starts with an empty entry.
                if (AppState.pictureList != null && AppState.pictureList.size() != 0 && AppState.pictureList.get(0) != null && !AppState.pictureList.get(0).equals("")) {
                    cartItem.put("picture", AppState.pictureList.get(0));
                } else {
                    cartItem.put("picture", "");
                }
            }
            // Each field is copied with "" as the fallback when goodsInfo or the value is missing
            // or empty, so the adapter always finds every key.
            if (AppState.goodsInfo == null || AppState.goodsInfo.get("name") == null || AppState.goodsInfo.get("name").equals("")) {
                cartItem.put("name", "");
            } else {
                cartItem.put("name", AppState.goodsInfo.get("name"));
            }
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("price") != null && !AppState.goodsInfo.get("price").equals("")) {
                cartItem.put("price", AppState.goodsInfo.get("price"));
            } else {
                cartItem.put("price", "");
            }
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("dprice") != null && !AppState.goodsInfo.get("dprice").equals("")) {
                cartItem.put("dprice", AppState.goodsInfo.get("dprice"));
            } else {
                cartItem.put("dprice", "");
            }
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("jifen") != null && !AppState.goodsInfo.get("jifen").equals("")) {
                cartItem.put("jifen", AppState.goodsInfo.get("jifen"));
            } else {
                cartItem.put("jifen", "");
            }
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("balance") != null && !AppState.goodsInfo.get("balance").equals("")) {
                cartItem.put("balance", AppState.goodsInfo.get("balance"));
            } else {
                cartItem.put("balance", "");
            }
            // The nested "proM" map supplies the option's "value" text and its "id", which is
            // stored as "pid".
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("proM") != null && !AppState.goodsInfo.get("proM").equals("")) {
                com.google.gson.internal.LinkedTreeMap<String, String> proMap = (com.google.gson.internal.LinkedTreeMap<String, String>) AppState.goodsInfo.get("proM");
                if (proMap.get("value") != null && !proMap.get("value").equals("")) {
                    cartItem.put("value", proMap.get("value"));
                } else {
                    cartItem.put("value", "");
                }
                if (proMap.get("id") != null && !proMap.get("id").equals("")) {
                    cartItem.put("pid", proMap.get("id"));
                } else {
                    cartItem.put("pid", "");
                }
            } else {
                cartItem.put("value", "");
                cartItem.put("pid", "");
            }
            // A single-item order always has count 1, and the request entry below uses the same
            // count.
            cartItem.put("count", "1");
            cartItem.put("gid", goodsId);
            cartList.add(cartItem);

            adapter = new CheckoutGoodsAdapter(this, cartList, handler);
            orderListView.setAdapter(adapter);
            // The request entry holds only gid, count and pid, mirroring the display row built
            // above.
            goodsList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> goods = new HashMap<String, String>();
            goods.put("gid", goodsId);
            goods.put("count", "1");
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("proM") != null && !AppState.goodsInfo.get("proM").equals("")) {
                com.google.gson.internal.LinkedTreeMap<String, String> proMap = (com.google.gson.internal.LinkedTreeMap<String, String>) AppState.goodsInfo.get("proM");
                if (proMap.get("id") != null && !proMap.get("id").equals("")) {
                    goods.put("pid", proMap.get("id"));
                } else {
                    goods.put("pid", "");
                }
            } else {
                goods.put("pid", "");
            }
            goodsList.add(goods);

            // The discounted price wins when it parses to a nonzero number, then the normal price,
            // then 0; for example dprice "0" with price "25.5" gives sum 25.5.
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("dprice") != null && !AppState.goodsInfo.get("dprice").toString().equals("") && Float.parseFloat(AppState.goodsInfo.get("dprice").toString()) != 0) {
                sum = Float.parseFloat(AppState.goodsInfo.get("dprice").toString());
            } else if (AppState.goodsInfo != null && AppState.goodsInfo.get("price") != null && !AppState.goodsInfo.get("price").toString().equals("") && Float.parseFloat(AppState.goodsInfo.get("price").toString()) != 0) {
                sum = Float.parseFloat(AppState.goodsInfo.get("price")
                        .toString());
            } else {
                sum = 0;
            }
            // Only "1" or "exchange" reaches this branch, so the source "3" test never matches
            // here. An exchange item counts its balance as balanceSum, and a "1" item counts it as
            // integralSum. The cast drops the fraction, so "12.9" becomes 12.
            if (AppState.goodsInfo != null && AppState.goodsInfo.get("balance") != null && !AppState.goodsInfo.get("balance").toString().equals("") && Float.parseFloat(AppState.goodsInfo.get("balance").toString()) != 0) {
                if (source.equals("3") || source.equals("exchange")) {
                    balanceSum = (int) Float.parseFloat(AppState.goodsInfo.get("balance").toString());
                    integralSum = 0;
                } else {
                    integralSum = (int) Float.parseFloat(AppState.goodsInfo.get("balance").toString());
                    balanceSum = 0;
                }
            } else {
                integralSum = 0;
                balanceSum = 0;
            }
        } else if (source.equals("2")) {
            // Cart checkout: every index whose string form is among the values of
            // AppState.selectedCartItems becomes a row. For example, values {"0","2"} take cart
            // rows 0 and 2, in cart order.
            goodsList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < AppState.cartGoodsList.size(); i++) {
                if (AppState.selectedCartItems.containsValue(String.valueOf(i))) {
                    com.google.gson.internal.LinkedTreeMap<String, Object> item = new com.google.gson.internal.LinkedTreeMap<String, Object>();
                    // Each key of the cart row is copied into the display row, with "" used when
                    // the source value is empty.
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("count").equals("")) {
                        item.put("count", "");
                    } else {
                        item.put("count", AppState.cartGoodsList.get(i).get("count"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("name").equals("")) {
                        item.put("name", "");
                    } else {
                        item.put("name", (String) AppState.cartGoodsList.get(i).get("name"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("price").equals("")) {
                        item.put("price", "");
                    } else {
                        item.put("price", (String) AppState.cartGoodsList.get(i).get("price"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("dprice").equals("")) {
                        item.put("dprice", "");
                    } else {
                        item.put("dprice", (String) AppState.cartGoodsList.get(i).get("dprice"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.size() == 0 || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("picture") == null || AppState.cartGoodsList.get(i).get("picture").equals("")) {
                        item.put("picture", "");
                    } else {
                        item.put("picture", (String) AppState.cartGoodsList.get(i).get("picture"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("jifen").equals("")) {
                        item.put("jifen", "");
                    } else {
                        item.put("jifen", (String) AppState.cartGoodsList.get(i).get("jifen"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("balance").equals("")) {
                        item.put("balance", "");
                    } else {
                        item.put("balance", (String) AppState.cartGoodsList.get(i).get("balance"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("gid").equals("")) {
                        item.put("gid", "");
                    } else {
                        item.put("gid", (String) AppState.cartGoodsList.get(i).get("gid"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("pid") == null || AppState.cartGoodsList.get(i).get("pid").equals("")) {
                        item.put("pid", "");
                    } else {
                        item.put("pid", (String) AppState.cartGoodsList.get(i).get("pid"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("value") == null || AppState.cartGoodsList.get(i).get("value").equals("")) {
                        item.put("value", "");
                    } else {
                        item.put("value", (String) AppState.cartGoodsList.get(i).get("value"));
                    }
                    cartList.add(item);
                    // Built in step with the display row above, so cartList and goodsList keep the
                    // same order and length.
                    HashMap<String, String> goods = new HashMap<String, String>();

                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("gid").equals("")) {
                        goods.put("gid", "");
                    } else {
                        goods.put("gid", (String) AppState.cartGoodsList.get(i).get("gid"));
                    }

                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("count").equals("")) {
                        goods.put("count", "");
                    } else {
                        goods.put("count", (String) AppState.cartGoodsList.get(i).get("count"));
                    }
                    if (AppState.cartGoodsList == null || AppState.cartGoodsList.get(i) == null || AppState.cartGoodsList.get(i).get("pid") == null || AppState.cartGoodsList.get(i).get("pid").equals("")) {
                        goods.put("pid", "");
                    } else {
                        goods.put("pid", (String) AppState.cartGoodsList.get(i).get("pid"));
                    }
                    goodsList.add(goods);
                }
            }

            // Cart totals are not computed again here; they come from extras that must hold a
            // Float and two Integers, or these casts throw.
            sum = (Float) getIntent().getExtras().get("sum");
            balanceSum = (Integer) getIntent().getExtras().get("sum_balance");
            integralSum = (Integer) getIntent().getExtras().get("sum_integral");

            adapter = new CheckoutGoodsAdapter(this, cartList, handler);
            orderListView.setAdapter(adapter);
            // Size the list to the full height of its rows so it does not scroll on its own
            int totalHeight = 0;
            // Each row is inflated through getView and measured with no size limits, and the
            // heights are added up; three rows of 120 px give a list 360 px tall.
            for (int i = 0; i < adapter.getCount(); i++) {
                View listViewItem = adapter.getView(i, null, orderListView);
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, totalHeight);

            // The new LayoutParams replace the ones from the layout file, so the rule that keeps
            // the list below content_lay has to be added again.
            param.addRule(RelativeLayout.BELOW, R.id.content_lay);
            orderListView.setLayoutParams(param);
        }
        // Runs for every source and sends whatever goodsList was built above.
        requestOrderCheck(goodsList);
    }

    @Override
    protected void onStart() {
        // onStart also runs when the user comes back from AddressActivity, so an address chosen
        // there is shown and its aid becomes addressId.
        if (AppState.selectedAddress != null && !AppState.selectedAddress.equals("")) {
            addressInfo = AppState.selectedAddress;
            nameText.setText("\t" + addressInfo.get("receiver"));
            phoneText.setText("\t" + addressInfo.get("phone"));
            addressText.setText(addressInfo.get("address"));
            addressId = addressInfo.get("aid");
        }
        super.onStart();
    }

    private void initViews() {
        topBar = findViewById(R.id.check_order_top);
        topBar.setBackgroundColor(HomeActivity.titleBarColor);
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleText = (TextView) findViewById(R.id.the_title);
        titleText.setText(getResources().getString(R.string.check_the_order));
        nameText = (TextView) findViewById(R.id.name);
        phoneText = (TextView) findViewById(R.id.phone);
        addressText = (TextView) findViewById(R.id.address);
        editBtn = (RelativeLayout) findViewById(R.id.edit_btn);
        orderListView = (ListView) findViewById(R.id.order_ceck_listview);
        orderPriceText = (TextView) findViewById(R.id.order_price_check);
        freightText = (TextView) findViewById(R.id.freight_check);
        costIntegralText = (TextView) findViewById(R.id.cost_total_integral);
        totalIntegralText = (TextView) findViewById(R.id.total_integral);
        remarkEdit = (EditText) findViewById(R.id.editText);
        totalSumText = (TextView) findViewById(R.id.total_sum_check);
        submitButton = (Button) findViewById(R.id.submit_order);
        payTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        payOptionOne = (RadioButton) findViewById(R.id.radioGroupButton0);
        payOptionTwo = (RadioButton) findViewById(R.id.radioGroupButton1);

        // No saved preference checks option one. "1" shows only option two. "2" or "3" shows only
        // option one. "1,2" or "1,3" shows both, with option one checked. payType always ends up
        // as the checked button's label.
        if (savedPayType == null || savedPayType.equals("") || savedPayType.length() == 0) {
            payOptionOne.setChecked(true);
            payType = payOptionOne.getText().toString();
        } else {
            if (savedPayType.equals("1")) {
                payOptionOne.setVisibility(View.GONE);
                payOptionTwo.setVisibility(View.VISIBLE);
                payOptionTwo.setChecked(true);
                payType = payOptionTwo.getText().toString();
            } else {
                payOptionOne.setVisibility(View.VISIBLE);
                payOptionOne.setChecked(true);
                payType = payOptionOne.getText().toString();
                if (savedPayType.equals("2") || savedPayType.equals("3")) {
                    payOptionTwo.setVisibility(View.GONE);
                } else if (savedPayType.equals("1,2") || savedPayType.equals("1,3")) {
                    payOptionTwo.setVisibility(View.VISIBLE);
                }
            }
        }
        payTypeGroup.setOnCheckedChangeListener(new PaymentMethodChangeListener(this));
        editBtn.setOnClickListener(this);
        leftReturnBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.scale(leftReturnBtn, 0.75f);
                finish();
                break;
            // Opens the address picker with from "0", passing the current aid, or "hascheckbox"
            // when no address has been chosen yet.
            case R.id.edit_btn:
                ViewAnimUtil.scale(editBtn, 0.75f);
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("from", "0");
                if (addressInfo != null) {
                    intent.putExtra("id", addressInfo.get("aid"));
                } else {
                    intent.putExtra("id", "hascheckbox");
                }
                startActivity(intent);
                break;
            case R.id.submit_order:
                ViewAnimUtil.scale(submitButton, 0.95f);
                // The remark is read at tap time, before the address check, so it holds the text
                // as it was when submit was pressed.
                remark = remarkEdit.getText().toString();
                if (addressId == null || addressId.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // Submitting goes on only through OrderSubmitCallback once the user confirms
                    // the dialog.
                    DialogHelper.showConfirmDialog(this, getResources().getString(R.string.sure_to_submit),
                            getResources().getString(R.string.warm_prompt), true, getResources().getString(R.string.determine),
                            getResources().getString(R.string.cancel), new OrderSubmitCallback(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the envelope {"request":"UOC","param":{uid, token, goods}} as JSON.
     * AddressMessageTask sends it while check_order_lay shows the loading state, and
     * CheckOrderLoadCallback, which receives the task, handles the reply.
     */
    public void requestOrderCheck(List<HashMap<String, String>> goods) {

        HashMap<String, Object> checkMap = new HashMap<String, Object>();
        checkMap.put("uid", AppConfig.uid);
        // AppState.userInfo must already hold the logged-in user's token.
        checkMap.put("token", AppState.userInfo.get("token"));
        checkMap.put("goods", goods);

        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("request", "UOC");
        dataMap.put("param", checkMap);

        String url = JsonUtil.toJson(dataMap);

        AddressMessageTask task = new AddressMessageTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), url);
        task.execute(new CheckOrderLoadCallback(this, task));
    }

    /**
     * Same envelope as the check request, with request "UOA" and the remark and address id added;
     * description is the remark, aid the chosen address.
     */
    public void submitOrder(String description, List<HashMap<String, String>> goods, String aid, String paytype) {

        HashMap<String, Object> checkMap = new HashMap<String, Object>();
        checkMap.put("uid", AppConfig.uid);
        checkMap.put("token", AppState.userInfo.get("token"));
        checkMap.put("goods", goods);
        checkMap.put("description", description);
        checkMap.put("aid", aid);

        // The label is mapped to a code: online payment becomes "2" and cash on delivery becomes
        // "1"; any other label leaves paytype out of the request.
        if (paytype.equals(getResources().getString(R.string.online_payment))) {
            checkMap.put("paytype", "2");
        } else if (paytype.equals(getResources().getString(R.string.cash_on_delivery))) {
            checkMap.put("paytype", "1");
        }

        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("request", "UOA");
        dataMap.put("param", checkMap);

        String url = JsonUtil.toJson(dataMap);

        // Stored in a field so that startAlipay can later read this task's orderCode.
        orderTask = new OrderSubmitTask(getResources().getString(R.string.in_order_to_submit), this, null, url);
        // The callback gets the label-form paytype, not the numeric code.
        orderTask.execute(new CheckOrderSubmitCallback(this, paytype));
    }

    /**
     * Sends an "ALIPAY" request holding the order id, the order code from the last submit, payData
     * and the paytype code mapped as in submitOrder. ResultCheckTask runs it with an
     * EmptyCheckOrderCallback.
     */
    public void startAlipay() {
        HashMap<String, Object> checkMap = new HashMap<String, Object>();
        checkMap.put("uid", AppConfig.uid);
        checkMap.put("token", AppState.userInfo.get("token"));
        checkMap.put("oid", orderId);
        // orderTask is only assigned in submitOrder, so this call needs a submit to have run
        // first.
        checkMap.put("ordercode", orderTask.orderCode);
        checkMap.put("data", payData);

        if (payType.equals(getResources().getString(R.string.online_payment))) {
            checkMap.put("paytype", "2");
        } else if (payType.equals(getResources().getString(R.string.cash_on_delivery))) {
            checkMap.put("paytype", "1");
        }

        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("request", "ALIPAY");
        dataMap.put("param", checkMap);

        String url = JsonUtil.toJson(dataMap);

        ResultCheckTask task = new ResultCheckTask("", this, null, url);
        task.execute(new EmptyCheckOrderCallback(this));
    }

    // Returns the text after leftTag, up to rightTag if given; the input unchanged if that fails
    final String extractBetween(String s, String leftTag, String rightTag) {
        int index = s.indexOf(leftTag);
        int length = leftTag.length();
        // When leftTag is missing, s comes back as it is, so "x=1" searched for "a=" returns
        // "x=1".
        if (index < 0) {
            return s;
        }
        // When rightTag is not found after leftTag, indexOf returns -1 and substring throws. The
        // catch then returns s, so "a=1" with "a=" and "}" also gives "a=1".
        try {
            if (rightTag != null) {
                // rightTag is searched after leftTag, so s "a={1};b={2}" with leftTag "b={" and
                // rightTag "}" gives "2".
                return s.substring(index + length, s.indexOf(rightTag, index + length));
            } else {
                return s.substring(index + length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Created with the activity instance while the field is initialised, so it exists before
     * onCreate runs.
     */
    @SuppressLint("HandlerLeak")
    Handler dataHandler = new PayResultHandler(this);
}
