/*
 * Signs the user in with a phone number and password. Two text watchers keep the isSubmit flag and
 * the login button's gray or active background in step with whether both fields hold text, and
 * they show or hide the clear and visibility icons. A login tap needs isSubmit and a phone number
 * that IsPhoneNumber accepts before Login posts the credentials. A successful reply stores the
 * token, user id and last session, registers a push alias built from the session, posts
 * refreshMineFragment and closes the screen.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.IsPhoneNumber;
import com.jason.nationalpurchase.utils.LoadingProgressDialog;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends AppCompatActivity {
    /**
     * Static reference set in onCreate to the most recently created instance; this class never
     * clears it.
     */
    public static LoginActivity intance;
    /**
     * 手机号
     */
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * 清空手机号按钮
     */
    @BindView(R.id.iv_delete_phone)
    ImageView ivDeletePhone;
    /**
     * 密码
     */
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * 密码可见性切换
     */
    @BindView(R.id.iv_pwd_visible)
    ImageView ivPwdVisible;
    /**
     * 清空密码按钮
     */
    @BindView(R.id.iv_delete_pwd)
    ImageView ivDeletePwd;
    /**
     * 登录按钮
     */
    @BindView(R.id.btn_login)
    Button btnLogin; //登录按钮
    @BindView(R.id.tv_register)
    TextView tvRegister;//注册

    /**
     * True while the password is shown as plain text; it starts false, which matches the masked
     * input.
     */
    boolean flag;
    /**
     * True only when both fields are non-empty, as last computed by whichever watcher fired.
     */
    boolean isSubmit;

    LoadingProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        intance = this;
        initView();
    }

    private void initView() {
        //原始形式下划线
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //手机号输入框监听文本改变
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher re-checks the other field, so typing order doesn't matter; e.g. if
                // the password is typed first, isSubmit stays false until the phone gets its first
                // character.
                if (s.length() == 0) {
                    ivDeletePhone.setVisibility(View.GONE);
                    btnLogin.setBackgroundResource(R.drawable.l_bg_login_gray);
                    isSubmit = false;
                } else {
                    ivDeletePhone.setVisibility(View.VISIBLE);
                    //手机号有输入的情况  判断输入密码长度 没有输入则灰色按钮
                    if (etPwd.getText().length()==0) {
                        btnLogin.setBackgroundResource(R.drawable.l_bg_login_gray);
                        isSubmit = false;
                    }else {
                        btnLogin.setBackgroundResource(R.drawable.l_bg_login);
                        isSubmit = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //密码(验证码)输入框监听文本改变
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing through iv_delete_pwd calls setText(""), which lands here, hides both
                // password icons and grays the button.
                if (s.length() == 0) {
                    ivPwdVisible.setVisibility(View.GONE);
                    ivDeletePwd.setVisibility(View.GONE);
                    btnLogin.setBackgroundResource(R.drawable.l_bg_login_gray);
                    isSubmit = false;
                } else {
                    ivPwdVisible.setVisibility(View.VISIBLE);
                    ivDeletePwd.setVisibility(View.VISIBLE);
                    //密码有输入的情况  判断手机号长度 没有灰色按钮
                    if (etPhone.getText().length()==0) {
                        btnLogin.setBackgroundResource(R.drawable.l_bg_login_gray);
                        isSubmit = false;
                    }else {
                        btnLogin.setBackgroundResource(R.drawable.l_bg_login);
                        isSubmit = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    /**
     * Builds a fresh loading dialog on each call and replaces any earlier one held in dialog; the
     * transparent window background leaves only the animation visible.
     */
    public void showMyDialog() {
        dialog = new LoadingProgressDialog(this, "正在加载中", R.drawable.loading_animation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    @OnClick({R.id.iv_back, R.id.iv_delete_phone, R.id.iv_pwd_visible, R.id.iv_delete_pwd, R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_phone:
                etPhone.setText("");
                break;
            case R.id.iv_pwd_visible:
                // Switches between the masked and the visible password variation and swaps the eye
                // icon to match.
                if (flag) {
                    ivPwdVisible.setImageResource(R.drawable.l_hide);
                    flag=false;
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivPwdVisible.setImageResource(R.drawable.l_show);
                    flag=true;
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // After the input type changes, the cursor goes to the end of the text so that
                // typing continues after the existing characters.
                Editable ea = etPwd.getText();
                etPwd.setSelection(ea.length());
                break;
            case R.id.iv_delete_pwd:
                etPwd.setText("");
                break;
            case R.id.btn_login:
                // A tap while isSubmit is false does nothing and shows no message.
                if (isSubmit) {
                    // The trimmed phone is validated here; the password is only required to be
                    // non-empty.
                    if (IsPhoneNumber.isPhoneNumber(etPhone.getText().toString().trim())){
                        Login();
                    }else {
                        ToastUtil.showShort(this,"请填写合法手机号");
                    }

                }

                break;
            case R.id.tv_forget_pwd:
                // 忘记密码
                startActivity(new Intent(this, ForGetPasswordActivity.class));
                break;
            case R.id.tv_register:
                //注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void Login() {
        HashMap<String,String> map=new HashMap<>();
        map.put("username", etPhone.getText().toString().trim());
        // The password is trimmed too, so any leading or trailing spaces the user typed are not
        // sent.
        map.put("password", etPwd.getText().toString().trim());

        OkGoUtils.dialogPost(this,"https://www.shop.example/Wap/Single/login",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {
                MineModel.LoginBean loginBean = new Gson().fromJson(json, MineModel.LoginBean.class);
                // All three values are saved before the alias is set, because the alias reads the
                // last session back from Storge.
                Storge.getInstanced(LoginActivity.this).saveToken(loginBean.getToken());
                Storge.getInstanced(LoginActivity.this).saveUserId(loginBean.getUid());
                Storge.getInstanced(LoginActivity.this).saveLastSession(loginBean.getLast_session());
                // The alias is "u" followed by the stored last session, e.g. "abc" gives "uabc";
                // the result code is only logged.
                JPushInterface.setAlias(LoginActivity.this, ("u" + Storge.getInstanced(LoginActivity.this).getLastSession()), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.d("TAG","set Alias result is"+i);
                    }
                });
                // The refresh event is posted before finish, while this activity is still alive.
                EventBus.getDefault().post(new MineEvent.refreshMineFragment());
                finish();
            }
        });
    }
}
