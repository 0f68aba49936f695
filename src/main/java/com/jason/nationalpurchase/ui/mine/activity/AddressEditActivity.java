/*
 * A form for creating or editing one shipping address: name, mobile number, a province, city and
 * county picked from an AddressDialog, street detail, and a default flag. The "info" extra sets
 * the title and chooses the mode. When it equals "修改地址", the address named by the "id" extra is
 * fetched to prefill the form, and saving goes to the update endpoint; otherwise saving goes to
 * the insert endpoint. The three region ids live in fields, filled from the loaded address or from
 * onAddressSelected, and are sent as strings. After a successful save the screen closes and posts
 * MineEvent.refreshAddressListctivity so the address list reloads.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.AddressDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.IsPhoneNumber;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AddressEditActivity extends AppCompatActivity implements OnAddressSelectedListener {

    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.editUserName)
    EditText editUserName;
    @BindView(R.id.editMobile)
    EditText editMobile;
    @BindView(R.id.editAddress)
    TextView editAddress;
    @BindView(R.id.editAddressDetail)
    EditText editAddressDetail;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;

    /**
     * Created on the first tap of the region field and then reused for later taps.
     */
    private AddressDialog addressDialog;

    /**
     * Filled from the selector or from the loaded address. When all three are 0, no region has
     * been chosen, and the save check rejects the form.
     */
    private int province_id, city_id, area_id;
    String info, adressid;
    //是否默认收货地址
    String is_default = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        ButterKnife.bind(this);
        info = getIntent().getStringExtra("info");
        // Null in create mode; the requests then send an empty adressid.
        adressid = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        // A null info keeps the layout's own title and skips loading, so the form acts in create
        // mode.
        if (info != null) {
            txTitle.setText(info);
            if ("修改地址".equals(info)) {
                getAddressInfo();
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //地址信息获取
    private void getAddressInfo() {
        // Fetches the stored address and prefills every field. The province, city and area values
        // are parsed with Integer.parseInt, so they must be numeric strings; for example, "12"
        // becomes 12.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("adressid", adressid == null ? "" : adressid);
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/infoAddress", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        MineModel.AddressDetailsBean addressDetailsBean = gson.fromJson(response, MineModel.AddressDetailsBean.class);
                        if (addressDetailsBean != null) {
                            MineModel.AddressDetailsBean.InfoBean infoBean = addressDetailsBean.getInfo();
                            is_default = infoBean.getDefaultadress();
                            // The checkbox is checked only for exactly "1". Any other value,
                            // including null, leaves it unchecked.
                            cbDefault.setChecked("1".equals(is_default));
                            province_id = Integer.parseInt(infoBean.getProvince());
                            city_id = Integer.parseInt(infoBean.getCity());
                            area_id = Integer.parseInt(infoBean.getArea());

                            editUserName.setText(infoBean.getName());
                            // Puts the cursor after the trimmed name; for example, "Li Wei" puts
                            // it at position 6.
                            editUserName.setSelection(editUserName.getText().toString().trim().length());
                            editMobile.setText(infoBean.getMobile());
                            editAddress.setText(infoBean.getAreatext());
                            editAddressDetail.setText(infoBean.getAddress());
                        }
                    }
                });
    }

    /**
     * 添加收货地址
     */

    private void inserAddres() {
        // Sends the form to the insert endpoint. zip, alipay and true_name go out empty. The
        // default flag is "1" when checked and an empty string otherwise, whereas saveAdress sends
        // "0". Region ids are sent as decimal strings, so 0 becomes "0".
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("mobile", editMobile.getText().toString().trim());
        map.put("zip", "");
        map.put("name", editUserName.getText().toString().trim());
        map.put("address", editAddressDetail.getText().toString().trim());
        if (cbDefault.isChecked()) {
            map.put("default", "1");
        } else {
            map.put("default", "");
        }

        map.put("province", "" + province_id);
        map.put("city", "" + city_id);
        map.put("area", "" + area_id);
        map.put("alipay", "");
        map.put("true_name", "");
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/inserAddres", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        finish();
                        // The address list screen reloads its data when it receives this event.
                        EventBus.getDefault().post(new MineEvent.refreshAddressListctivity());
                    }
                });
    }

    /**
     * 修改收货地址
     */
    private void saveAdress() {
        // Sends the same form fields as inserAddres plus the adressid being edited, with the
        // default flag as "1" or "0".
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("adressid", adressid == null ? "" : adressid);
        map.put("mobile", editMobile.getText().toString().trim());
        map.put("zip", "");
        map.put("name", editUserName.getText().toString().trim());
        map.put("address", editAddressDetail.getText().toString().trim());
        map.put("default", cbDefault.isChecked() ? "1" : "0");
        map.put("province", "" + province_id);
        map.put("city", "" + city_id);
        map.put("area", "" + area_id);

        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/saveAdress", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        finish();
                        EventBus.getDefault().post(new MineEvent.refreshAddressListctivity());
                    }
                });
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Only a complete province, city and county choice is accepted, and the street is ignored.
        // A partial pick leaves the dialog open and the fields unchanged.
        if (province != null && city != null && county != null) {
            addressDialog.dismiss();
            province_id = province.id;
            city_id = city.id;
            area_id = county.id;
            // The names are joined with single spaces; for example, province A, city B and county
            // C display as "A B C".
            editAddress.setText(province.name + " " + city.name + " " + county.name);
        }
    }

    @OnClick({R.id.editAddress, R.id.btnSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editAddress:
                // The listener is attached once, to the single instance that is reused afterwards.
                if (addressDialog == null) {
                    addressDialog = new AddressDialog(this);
                    addressDialog.setOnAddressSelectedListener(this);
                    addressDialog.show();
                } else {
                    addressDialog.show();
                }
                break;
            case R.id.btnSave:
                String name = editUserName.getText().toString().trim();
                String phone = editMobile.getText().toString().trim();
                String address = editAddressDetail.getText().toString().trim();
                // A blank text field, or no region at all (all three ids 0), stops the save with a
                // toast. Both onAddressSelected and the loaded address set all three ids together.
                if ("".equals(name) || "".equals(phone) || "".equals(address) || (province_id == 0 && city_id == 0 && area_id == 0)) {
                    ToastUtils.showShort("请完善收货信息");
                    return;
                }
                // The phone number is validated only after the blank checks pass. The mode is then
                // chosen by the same "info" comparison that initView uses.
                if (IsPhoneNumber.isPhoneNumber(phone)) {
                    if ("修改地址".equals(info)) {
                        saveAdress();
                    } else {
                        inserAddres();
                    }
                } else {
                    ToastUtil.showShort(this, "请输入合法手机号");
                }

                break;
        }
    }
}
