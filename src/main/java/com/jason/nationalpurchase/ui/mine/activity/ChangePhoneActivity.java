/*
 * Final step of the phone-number change, opened after ChangePasswordActivity has checked an SMS
 * code for the current number. It sends a new code to the number typed here, and the countdown on
 * the button starts once that request succeeds. Submitting sends the token, code and new number to
 * editMobile2. On success it stores the returned token, closes this screen and the first step, and
 * posts an EventBus event so listeners can refresh the settings screen.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.IsPhoneNumber;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.TimeCount;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */
public class ChangePhoneActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getcode)
    TextView btnGetcode;
    /**
     * 60-second countdown with one-second ticks on the get-code button, started only after a
     * successful SMS request.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        txTitle.setText("修改手机号");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        time = new TimeCount(60000L, 1000L, btnGetcode, this);
    }

    private void getSmsCode(String info) {
        // As in the first step, nothing is sent unless the user is logged in.
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            // Unlike the first step, the code goes to the newly typed number, not the current one.
            map.put("mob", etMobile.getText().toString().trim());
            map.put("type", info);
            OkGoUtils.dialogPost(this, "https://www.shopapp.example/Wap/Single/sendsams", map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String s) {
                            time.start();
                        }
                    });
        }
    }

    private void editMobile2() {
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(this).getToken());
            map.put("smscode", etCode.getText().toString().trim());
            // The number sent here is read again from the field, so editing it after requesting
            // the code sends a different number from the one the code went to.
            map.put("mob", etMobile.getText().toString().trim());
            OkGoUtils.dialogPost(this, "https://www.shopapp.example/Wap/Single/editMobile2", map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            MineModel.ChangePasswordBean changePassword = gson.fromJson(s, MineModel.ChangePasswordBean.class);
                            // The response carries a replacement token, which is stored so later
                            // requests stay authorised.
                            Storge.getInstanced(ChangePhoneActivity.this).saveToken("" + changePassword.getToken());
                            ToastUtils.showShort("修改成功");
                            finish();
                            // Closes the first step through its static reference, so both screens
                            // of the flow are gone.
                            ChangePasswordActivity.intance.finish();

                            // Posted after the screens close so subscribers, such as the settings
                            // screen, can reload the changed number.
                            EventBus.getDefault().post(new MineEvent.refreshSettingActivity());
                        }
                    });
        }
    }

    @OnClick({R.id.btn_getcode, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                // Checks run in order: empty field, then IsPhoneNumber format, and only a number
                // that passes both gets a code request.
                if ("".equals(etMobile.getText().toString().trim()))
                    ToastUtil.showShort(this, "手机号不能为空");
                else if (IsPhoneNumber.isPhoneNumber(etMobile.getText().toString().trim()))
                    getSmsCode("");
                else
                    ToastUtil.showShort(this, "请输入合法手机号");
                break;
            case R.id.btn:
                // Only emptiness is checked before submitting; the code itself is verified by the
                // server.
                if ("".equals(etMobile.getText().toString().trim()) || "".equals(etCode.getText().toString().trim()))
                    ToastUtil.showShort(this, "信息不能为空");
                else
                    editMobile2();
                break;
        }
    }
}
