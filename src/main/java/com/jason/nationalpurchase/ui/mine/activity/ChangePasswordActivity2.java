/*
 * Second step of the login-password change. It takes the SMS code passed in the "code" extra,
 * reads the new password twice and posts both with the stored token. On success it saves the token
 * returned by the server. It then closes itself and the first step reached through
 * ChangePasswordActivity.intance.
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
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.HashMap;

/**
 * 登录密码
 */
public class ChangePasswordActivity2 extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_repwd)
    EditText etRepwd;
    @BindView(R.id.txTitle)
    TextView txTitle;

    /**
     * Verification code from ChangePasswordActivity; sent as an empty string when the extra is
     * missing.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password2);
        ButterKnife.bind(this);
        code = getIntent().getStringExtra("code");
        initView();

    }


    private void setPaswrd() {
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(this).getToken());
            map.put("smsCode", code==null?"":code);
            map.put("password", etPwd.getText().toString().trim());
            // Both entries are sent as typed; checking that they match is left to the server.
            map.put("repassword", etRepwd.getText().toString().trim());
            OkGoUtils.dialogPost(this, "https://www.shopapp.example/Wap/Single/setPaswrd", map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            MineModel.ChangePasswordBean changePassword = gson.fromJson(s, MineModel.ChangePasswordBean.class);
                            // The server returns a new token with the change, and it replaces the
                            // stored one so later requests use it.
                            Storge.getInstanced(ChangePasswordActivity2.this).saveToken("" + changePassword.getToken());
                            ToastUtils.showShort("修改成功");
                            finish();
                            // Also closes the first step so the user returns to the screen that
                            // opened the flow.
                            ChangePasswordActivity.intance.finish();
                        }
                    });
        }
    }

    public void initView() {
        txTitle.setText("登录密码");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {

        // Only emptiness is checked locally, after trimming; a blank or space-only field stops the
        // request with a toast.
        if ("".equals(etPwd.getText().toString().trim()) || "".equals(etRepwd.getText().toString().trim()))
            ToastUtil.showShort(this, "密码不能为空");
        else
            setPaswrd();
    }
}
