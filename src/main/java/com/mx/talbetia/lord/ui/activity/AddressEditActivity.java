/*
 * Adds or edits one shipping address, depending on the int extra "from". In mode 0 the page shows
 * the add title, hides delete and saves with request "UAA". In mode 1 it edits the address whose
 * string id came in extra "id": delete is shown, details are fetched with "UAI" on each onStart,
 * and saving uses "UAU". A save press checks receiver, phone and address in that order and shows a
 * Toast only for the first failure. It then sends the form through ResultCheckTask to
 * AddressSaveCallback. Delete needs confirmation first.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.detail.AddressMessageTask;
import com.mx.talbetia.lord.task.detail.ResultCheckTask;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible, so classes in this package can read or fill the inputs.
     */
    EditText nameInput, phoneInput, addressInput;
    private EditText chooseAddressInput;
    CheckBox defaultCheckBox;
    private Button saveButton;
    private TextView titleText;
    private RelativeLayout backButton, deleteButton;
    private RelativeLayout chooseAddressButton;
    private View topBar;
    /**
     * Reset at the start of every save press and set by the first failed check; later checks then
     * skip, so a press shows at most one Toast.
     */
    private boolean hasError;
    /**
     * Starts false in onCreate and changes only through the checkbox listener.
     */
    boolean isDefault; //是否是默认地址
    String id;//收货地址id
    /**
     * Values other than 0 and 1 match no branch here, in initViews or in the save handler.
     */
    private int mode; //0、未保存状态，1、已保存状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adress_edit_layout);
        // A missing extra gives 0, so the page opens in add mode.
        mode = getIntent().getIntExtra("from", 0);
        id = getIntent().getStringExtra("id");
        isDefault = false;
        hasError = false;
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the details are fetched again whenever the page becomes
        // visible; add mode loads nothing.
        if (mode == 1) {
//根据地址id获取地址信息
            HashMap<String, Object> param = new HashMap<>();
            param.put("id", id);
            param.put("token",  (String) AppState.userInfo.get("token"));
            param.put("uid", AppConfig.uid);
            HashMap<String, Object> data = new HashMap<>();
            data.put("request", "UAI");
            data.put("param", param);
            String jsonStr = JsonUtil.toJson(data);
            AddressMessageTask task = new AddressMessageTask("",
                    this, (ViewGroup) findViewById(R.id.address_detail_layout),
                    jsonStr);
            // AddressDetailCallback receives this activity and the task.
            task.execute(new AddressDetailCallback(this, task));
        }
    }

    private void initViews() {

        topBar = findViewById(R.id.top);
        // 标题栏背景色
        topBar.setBackgroundColor(HomeActivity.titleBarColor);

        titleText = (TextView) findViewById(R.id.the_title);

        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);

        deleteButton = (RelativeLayout) findViewById(R.id.right_delete_btn);
        chooseAddressButton = (RelativeLayout) findViewById(R.id.choose_address_btn);
        defaultCheckBox = (CheckBox) findViewById(R.id.default_address);
        saveButton = (Button) findViewById(R.id.save);

        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.mobile_phone);
        chooseAddressInput = (EditText) findViewById(R.id.choose_address);
        addressInput = (EditText) findViewById(R.id.address);

        // Title and save-button text are set only in these two branches; any other mode keeps the
        // layout's defaults.
        if (mode == 0) {
            titleText.setText(getResources().getString(R.string.add_anew_address));
            saveButton.setText(getResources().getString(R.string.submit_goods_information));
            deleteButton.setVisibility(View.GONE);
        } else if (mode == 1) {
            titleText.setText(getResources().getString(R.string.modify_the_address));
            saveButton.setText(getResources().getString(R.string.save));
            deleteButton.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        chooseAddressButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The listener also fires when the box is checked from code, so setting the checkbox keeps
        // isDefault in step.
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewAnimUtil.scale(backButton, 0.75f);
                finish();
                break;
            case R.id.choose_address_btn:
                ViewAnimUtil.scale(chooseAddressButton, 0.75f);
                break;
            case R.id.save: {
                ViewAnimUtil.scale(saveButton, 0.9f);

                hasError = false;
                String name = nameInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String address = addressInput.getText().toString();

                if (!hasError) {
                    // Only an empty name fails; a name of just spaces passes.
                    if (name.length() == 0) {
                        Toast.makeText(this, getResources().getString(R.string.contact_canot_empty), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                }

                if (!hasError) {
                    if (phone.length() == 0) {
                        Toast.makeText(this, getResources().getString(R.string.phone_number_canot_empty), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    } else if (phone.length() < 11) {
                        Toast.makeText(this,
                                getResources().getString(R.string.toast_reminder_colourful12),
                                Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                }

                if (!hasError) {
                    if (address.length() == 0) {
                        Toast.makeText(this, getResources().getString(R.string.address_cannot_empty), Toast.LENGTH_SHORT).show();
                        hasError = true;
                    }
                }

                if (!hasError) {
                    /** 新增、编辑收货地址 **/
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("uid", AppConfig.uid);
                    param.put("token", (String) AppState.userInfo.get("token"));
                    param.put("phone", phone);
                    param.put("address", address);
                    param.put("receiver", name);

                    // The id is sent only when editing; in add mode the server gets no id.
                    if (mode == 1) {
                        param.put("id", id);
                    }
                    // Sent as the string "1" or "0", not as a boolean.
                    if (isDefault) {
                        param.put("isdefault", "1");
                    } else {
                        param.put("isdefault", "0");
                    }

                    HashMap<String, Object> data = new HashMap<String, Object>();
                    // Mode picks the request code: 0 sends "UAA" (add), 1 sends "UAU" (update).
                    if (mode == 0) {
                        data.put("request", "UAA");
                    } else if (mode == 1) {
                        data.put("request", "UAU");
                    }
                    data.put("param", param);

                    String jsonStr = JsonUtil.toJson(data);

                    // Unlike the load request, AddressSaveCallback receives only this activity and
                    // not the task.
                    ResultCheckTask task = new ResultCheckTask("",
                            this, (ViewGroup) findViewById(R.id.address_detail_layout),
                            jsonStr);
                    task.execute(new AddressSaveCallback(this));

                }
            }
            break;
            case R.id.right_delete_btn: {
                ViewAnimUtil.scale(deleteButton, 0.75f);
                // Deletion waits for confirmation; AddressDeleteAction gets the confirm or
                // cancel choice. The dialog is cancelable, and a back press or outside tap calls
                // neither.
                DialogHelper.showConfirmDialog(this, getResources().getString(R.string.sure_delete_address),
                        getResources().getString(R.string.warm_prompt), true,
                        getResources().getString(R.string.determine), getResources().getString(R.string.cancel),
                        new AddressDeleteAction(this));

            }
            break;

            default:
                break;
        }

    }

}
