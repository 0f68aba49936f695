/*
 * First step of two flows that both need an SMS code, chosen by the "info" extra. With "登录密码", the
 * get-code button requests a "resetpwd" code. Submitting then forwards the typed code to
 * ChangePasswordActivity2. With "修改手机号", the code request uses an empty type, and submitting
 * checks the code through editMobile1 before opening ChangePhoneActivity. Both flows send the code
 * to the number passed in the "mobile" extra. The static intance field lets those later screens
 * close this one when they finish.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.TimeCount;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.HashMap;

/**
 * 登录密码
 */
public class ChangePasswordActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getcode)
    TextView btnGetcode;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.txTitle)
    TextView txTitle;
    private String mobile;
    TimeCount time;
    String info;

    /**
     * Set in onCreate; ChangePasswordActivity2 and ChangePhoneActivity call finish on it after a
     * successful change, so this screen must have been created first.
     */
    public static ChangePasswordActivity intance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        intance = this;
        // Mode string that also becomes the title. Only "登录密码" and "修改手机号" trigger any request,
        // and null makes the submit button do nothing.
        info = getIntent().getStringExtra("info");
        initView();
    }

    public void initView() {
        if (info != null)
            txTitle.setText(info);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(mobile == null ? "" : mobile);
        // 60-second countdown with one-second ticks, bound to the get-code button; it starts only
        // when the SMS request succeeds.
        time = new TimeCount(60000L, 1000L, btnGetcode, this);
    }

    private void getSmsCode(String info) {
        // No request is sent when the user is not logged in.
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            // Sends the code to the number shown on screen, which came from the "mobile" extra and
            // is empty when that extra is missing.
            map.put("mob", tvMobile.getText().toString().trim());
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

    private void editMobile1() {
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(this).getToken());
            map.put("smscode", etCode.getText().toString().trim());
            // The server checks the code against the logged-in token; ChangePhoneActivity opens
            // only when the callback reports success.
            OkGoUtils.dialogPost(this, "https://www.shopapp.example/Wap/Single/editMobile1", map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String s) {
                            startActivity(new Intent(ChangePasswordActivity.this, ChangePhoneActivity.class));
                        }
                    });
        }
    }

    @OnClick({R.id.btn_getcode, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                if ("登录密码".equals(info))
                    getSmsCode("resetpwd");
                else if ("修改手机号".equals(info))
                    getSmsCode("");
                break;
            case R.id.btn:
                // A missing mode exits before the code is checked, so the empty-code toast never
                // appears in that case.
                if (info == null) {
                    return;
                } else if ("".equals(etCode.getText().toString().trim())) {
                    ToastUtil.showShort(this, "验证码不能为空");
                    return;
                }
                // In the password flow the code is not checked here; it travels to the next screen
                // as the "code" extra and is sent together with the new password.
                if ("登录密码".equals(info))
                    startActivity(new Intent(this, ChangePasswordActivity2.class)
                            .putExtra("code", etCode.getText().toString().trim()));
                else if ("修改手机号".equals(info))
                    editMobile1();
                break;
        }
    }
}
