/*
 * Lets the user view and set an Alipay account and the real name that goes with it. On open it
 * loads the user profile with the stored token and prefills both fields when an account is already
 * saved. Submitting requires both fields to be non-blank, then posts them to the account endpoint.
 * A successful save shows a toast, posts refresh events for the settings and withdrawal screens,
 * and closes this screen.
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
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AliPayActivity extends AppCompatActivity {

    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.editTrueName)
    EditText editTrueName;
    @BindView(R.id.editAlipay)
    EditText editAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txTitle.setText("支付宝账号");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getUserInfo();
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // The response is parsed into MineModel.UserInfoBean, and its list object supplies the
        // saved account and real name.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.post2(this, "https://www.shop.example/Wap/Single/getUser", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        MineModel.UserInfoBean userinfoBean = gson.fromJson(response, MineModel.UserInfoBean.class);
                        MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                        // An empty stored account leaves both fields blank; the real name is
                        // filled in only together with a non-empty account.
                        if (!"".equals(bean.getAlipay())) {
                            editAlipay.setText(bean.getAlipay());
                            // Puts the cursor after the trimmed account text.
                            editAlipay.setSelection(editAlipay.getText().toString().trim().length());
                            editTrueName.setText(bean.getTrue_name());
                        }
                    }
                });
    }

    /**
     * 提交支付宝设置
     */
    private void setUserAlipay() {
        // When the stored session is not logged in, nothing is sent and no message is shown.
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(this).getToken());
            map.put("true_name", editTrueName.getText().toString().trim());
            map.put("alipay", editAlipay.getText().toString().trim());
            OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/setUserAlipay", map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String response) {
                            ToastUtils.showShort("设置成功");
                            // These two events tell the settings and withdrawal screens to refresh
                            // their copy of the account before this screen closes.
                            EventBus.getDefault().post(new MineEvent.refreshSettingActivity());
                            EventBus.getDefault().post(new MineEvent.refreshWithdrawMoneyActivity());
                            finish();
                        }
                    });
        }
    }

    @OnClick(R.id.button_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                String alipay = editAlipay.getText().toString().trim();
                String trueName = editTrueName.getText().toString().trim();
                // Both values are trimmed first, so input made only of whitespace counts as empty.
                if ("".equals(alipay) || "".equals(trueName)) {
                    ToastUtils.showShort("请完整信息后在提交");
                    return;
                }
                setUserAlipay();
                break;
        }
    }
}
