/*
 * Runs the phone-number sign-up screen and chains three POST requests. The code button checks the
 * number, then requests an SMS code and starts a countdown on success. The submit button first
 * checks the agreement toggle, then that all three fields are filled, then sends the registration.
 * A successful registration triggers a login with the same phone and password. That login saves
 * the returned token, posts a refresh event, and finishes both the activity held in
 * LoginActivity.intance and this one. initView must build the countdown before any code request,
 * because getSmsCode starts it.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jason.nationalpurchase.utils.LoadingProgressDialog;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.TimeCount;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * Built in initView as a 60000 ms countdown ticking every 1000 ms (60 ticks) on btnGetcode,
     * and started only from getSmsCode's success callback.
     */
    TimeCount time;
    @BindView(R.id.btn_getcode)
    TextView btnGetcode;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.txTitle)
    TextView txTitle;
    /**
     * Agreement state, starting true so the terms count as accepted. Each iv_agree tap flips it,
     * and registration only proceeds while it is true.
     */
    boolean flag = true;
    LoadingProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * 请求验证码
     */
    private void getSmsCode(String info) {
        // The trimmed phone goes under "mob" and the caller's type under "type". The click handler
        // always passes "reg" here.
        HashMap<String, String> map = new HashMap<>();
        map.put("mob", etPhone.getText().toString().trim());
        map.put("type", info);

        String url = "https://www.shop.example/Wap/Single/sendsams";
        OkGoUtils.dialogPost(this, url, map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button free to retry at once.
                        time.start();
                    }
                });
    }

    /**
     * 注册
     */
    private void register() {

        // Trimmed phone, code and password go under "mobi", "mobi_code" and "password". The click
        // handler has already rejected any blank value before calling this.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobi", etPhone.getText().toString().trim());
        map.put("mobi_code", etCode.getText().toString().trim());
        map.put("password", etPwd.getText().toString().trim());

        String url = "https://www.shop.example/Wap/Single/register";
        OkGoUtils.dialogPost(this, url, map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        // A successful registration logs in right away with the same fields, so
                        // the user never has to type the credentials on the login screen.
                        Login();
                    }
                });

    }

    public void showMyDialog() {
        // Builds a loading dialog whose window background is made transparent, so only the message
        // and the loading animation show.
        dialog = new LoadingProgressDialog(this, "正在加载中", R.drawable.loading_animation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 登录
     */
    private void Login() {
        HashMap<String, String> map = new HashMap<>();
        // The phone number doubles as the login username, and both values are trimmed the same way
        // as in register so the two requests send matching credentials.
        map.put("username", etPhone.getText().toString().trim());
        map.put("password", etPwd.getText().toString().trim());

        String url = "https://www.shop.example/Wap/Single/login";
        OkGoUtils.dialogPost(this, url, map)
                .setCallBack(new OkGoUtils.CallbackListener() {

                    @Override
                    public void onSuccess(String s) {
                        // Parses the response into LoginBean and stores its token, which other
                        // screens read through Storge to tell whether a user is logged in.
                        MineModel.LoginBean loginBean = new Gson().fromJson(s, MineModel.LoginBean.class);
                        Storge.getInstanced(RegisterActivity.this).saveToken(loginBean.getToken());
                        // Subscribers refresh the mine screen with the new login state. Both the
                        // login screen and this one then close, returning the user past both.
                        EventBus.getDefault().post(new MineEvent.refreshMineFragment());
                        LoginActivity.intance.finish();
                        RegisterActivity.this.finish();
                    }
                });

    }

    private void initView() {
        txTitle.setText("注册");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created here rather than in a field initializer because it needs the bound btnGetcode
        // view, so it must follow ButterKnife.bind.
        time = new TimeCount(60000L, 1000L, btnGetcode, this);
    }

    @OnClick({R.id.btn_getcode, R.id.btn, R.id.iv_agree, R.id.tv_xieyi})
    public void onViewClicked(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.btn_getcode:
                // Blank input and bad format get separate messages. For example, "" shows the
                // empty-number toast, while "123" fails isPhoneNumber and shows the invalid-number
                // toast.
                String mobile = etPhone.getText().toString().trim();
                if ("".equals(mobile)) {
                    ToastUtils.showShort("手机号不能为空");
                    break;
                }
                if (IsPhoneNumber.isPhoneNumber(mobile)) {
                    getSmsCode("reg");
                    break;
                } else {
                    ToastUtils.showShort("请输入合法手机号");
                    break;
                }
            case R.id.btn:
                // The agreement is checked before the fields, so with the toggle off the agreement
                // toast appears even when every field is blank.
                if (flag) {
                    // Trimmed values are compared, so a field holding only spaces counts as empty.
                    if ("".equals(etPhone.getText().toString().trim()) || "".equals(etCode.getText().toString().trim()) || "".equals(etPwd.getText().toString().trim())) {
                        ToastUtils.showShort("请完善信息");
                        break;
                    }
                    register();
                    break;
                } else {
                    ToastUtil.showShort(RegisterActivity.this, "请勾选同意《拼拼联盟用户协议》");
                    break;
                }
            case R.id.iv_agree:
                // Each tap flips flag and swaps the icon to match, keeping what the user sees in
                // step with what register checks.
                if (flag) {
                    flag = false;
                    ivAgree.setImageResource(R.drawable.l_unagree);

                } else {
                    flag = true;
                    ivAgree.setImageResource(R.drawable.l_agree);
                }
                break;
            case R.id.tv_xieyi:
                // Opens WebActivity with "title" and "link" extras to show the agreement page. As
                // the last case, it needs no break.
                i = new Intent(RegisterActivity.this, WebActivity.class);
                i.putExtra("title", "注册协议");
                i.putExtra("link", "https://www.shop.example/Wap/Single/article/id/750");
                startActivity(i);
        }
    }
}
