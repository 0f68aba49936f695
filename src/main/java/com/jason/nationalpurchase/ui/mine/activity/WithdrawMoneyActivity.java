/*
 * Withdraws invite commission to the user's Alipay account. When the screen opens, and whenever a
 * refreshWithdrawMoneyActivity event arrives, it loads the user record and shows the account and
 * commission balance. The confirm button sends the entered amount with the token. It then posts a
 * refresh event for the commission screen and closes.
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

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawMoneyActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txAlipayName)
    TextView txAlipayName;
    @BindView(R.id.txTotalMoney)
    TextView txTotalMoney;
    @BindView(R.id.edit_Money)
    EditText editMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onMessageEvent can reload the data
        // only while this screen exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        txTitle.setText("提现");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getUserInfo();
    }

    private void getUserInfo() {
        HashMap<String, String> map=new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());

        // dialogPost sends the token; the reply's list holds alipay, shown as the account, and
        // flg_invite, shown as the commission balance in yuan.
        OkGoUtils.dialogPost(this,"https://www.shop.example/Wap/Single/getUser",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson=new Gson();
                MineModel.UserInfoBean userinfoBean=gson.fromJson(s,MineModel.UserInfoBean.class);
                MineModel.UserInfoBean.ListBean listBean=userinfoBean.getList();
                txAlipayName.setText("您的账号为："+listBean.getAlipay());
                txTotalMoney.setText("佣金余额 "+listBean.getFlg_invite()+"元");
            }
        });
    }

    private void dowithdraw_invite() {
        HashMap<String, String> map=new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        // The amount is sent as trimmed text, exactly as typed.
        map.put("money",editMoney.getText().toString().trim());
        OkGoUtils.dialogPost(this,"https://www.shop.example/Wap/Single/dowithdraw_invite",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.showLong("提现操作成功");
                // Tells the commission screen to reload its balance before this one closes.
                EventBus.getDefault().post(new MineEvent.refreshMyCommissionActivity());
                finish();
            }
        });
    }
    @OnClick({R.id.btn_OK, R.id.layAlipayInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_OK:
                String money=editMoney.getText().toString().trim();
                // Only an empty amount is blocked before the request.
                if ("".equals(money)){
                    ToastUtils.showShort("提现金额不能为空");
                }
                else{
                    dowithdraw_invite();
                }
                break;
            case R.id.layAlipayInfo:
                // The account row opens the Alipay account screen.
                startActivity(new Intent(this,AliPayActivity.class));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Whenever this event is posted, the account and balance are fetched again, on the main thread
     * so the views can be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshWithdrawMoneyActivity refreshWithdrawMoneyActivity) {
        getUserInfo();
    }
}
