/*
 * A password-reset screen: the user enters a phone number, requests an SMS code, then submits that
 * code with a new password. onCreate binds the views and calls initView, which builds the
 * countdown. Both button taps go through onViewClicked, which validates the fields and then calls
 * getSmsCode or pasRetrieve. The countdown starts only after the code request succeeds, and a
 * successful reset shows a toast and closes the screen.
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
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.IsPhoneNumber;
import com.jason.nationalpurchase.utils.LoadingProgressDialog;
import com.jason.nationalpurchase.utils.TimeCount;

import java.util.HashMap;

/**
* @Description: 忘记密码界面
*/
public class ForGetPasswordActivity extends AppCompatActivity {


    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getcode)
    TextView btnGetcode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * Built in initView as 60 ticks of one second (60000 ms total, 1000 ms each) and tied to the
     * get-code button. It is started only from getSmsCode's success callback, so initView must run
     * before any click can reach that path.
     */
    TimeCount time;
    /**
     * Replaced with a new dialog each time showMyDialog runs.
     */
    LoadingProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_get_password);
        // Binding must follow setContentView so the annotated views and click handlers resolve;
        // initView uses them straight away.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The phone number is read from the field again here, not taken from the caller, so it is
     * whatever the field holds when the request is built.
     */
    private void getSmsCode(String info) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mob", etPhone.getText().toString().trim());
        map.put("type", info);
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/sendsams", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                // The countdown begins only once the request reports success, so a failed send
                // does not start it.
                time.start();
            }
        });
    }

    public void showMyDialog() {
        dialog = new LoadingProgressDialog(this, "正在加载中", R.drawable.loading_animation);
        // A transparent window background means only the dialog's own drawable content is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void initView() {
        txTitle.setText("忘记密码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        time = new TimeCount(60000L, 1000L, btnGetcode, this);

    }

    private void pasRetrieve() {
        HashMap<String, String> map = new HashMap<>();
        map.put("smsmob", etPhone.getText().toString().trim());
        map.put("smsCode", etCode.getText().toString().trim());
        map.put("password", etPwd.getText().toString().trim());
        // Both password keys are filled from the one password field, so the two values sent always
        // match.
        map.put("repassword", etPwd.getText().toString().trim());
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/pasRetrieve", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.showShort("密码重置成功");
                finish();
            }
        });
    }


    @OnClick({R.id.btn_getcode, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                String mobile = etPhone.getText().toString().trim();
                // The empty case is checked first so it gets its own message before the phone
                // format is checked.
                if ("".equals(mobile)) {
                    ToastUtils.showShort("手机号不能为空");
                } else if (IsPhoneNumber.isPhoneNumber(mobile)) {
                    getSmsCode("findpwd");
                } else {
                    ToastUtils.showShort("请输入合法手机号");
                }
                break;
            case R.id.btn:
                String code=etCode.getText().toString().trim();
                String pass1=etPwd.getText().toString().trim();
                String phone=etPhone.getText().toString().trim();
                // Submission only requires all three trimmed fields to be non-empty. The phone
                // format is checked only on the get-code path.
                if (!"".equals(code)&&!"".equals(pass1)&&!"".equals(phone)) {
                    pasRetrieve();
                }else{
                    ToastUtils.showShort("请完整信息后在提交");
                }
                break;
        }
    }
}
