/*
 * Moves an amount from the invitation commission balance into the account balance. On start it
 * fetches the user record and shows its flg_invite value as the commission balance. The submit
 * button checks only that the amount field is not empty before posting it with the token. A
 * successful transfer shows a toast, posts a refreshMyCommissionActivity event and closes the
 * activity.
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

/**
 * 转入佣金余额
 */
public class InviteToMoneyActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txTotalMoney)
    TextView txTotalMoney;
    @BindView(R.id.edit_Money)
    EditText editMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_to_money);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txTitle.setText("转入余额");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getUserInfo();

    }
    private void getUserInfo() {
        HashMap<String,String> map=new HashMap<>();
        map.put("token",Storge.getInstanced(this).getToken());
        OkGoUtils.dialogPost(this,"https://www.shop.example/Wap/Single/getUser",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {
                MineModel.UserInfoBean userinfoBean = new Gson().fromJson(json, MineModel.UserInfoBean.class);
                MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                // For example, a flg_invite of "12.50" is shown as 佣金余额 12.50元.
                txTotalMoney.setText("佣金余额 "+bean.getFlg_invite()+"元");
            }
        });
    }
    private void inviteToFuyuan() {
        HashMap<String,String> map=new HashMap<>();
        map.put("token",Storge.getInstanced(this).getToken());
        // Sent as the trimmed text without numeric parsing; emptiness is the only check made
        // before this point.
        map.put("money",editMoney.getText().toString().trim());
        OkGoUtils.dialogPost(this,"https://www.shop.example/Wap/Single/inviteToFuyuan",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {
                ToastUtils.showLong("成功转入余额");
                // The event is posted before finish, so subscribers hear of the transfer while
                // this screen is still closing.
                EventBus.getDefault().post(new MineEvent.refreshMyCommissionActivity());
                finish();
            }
        });
    }
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
       // Trimming makes whitespace-only input count as empty, so it shows the toast instead of
       // sending a request.
       String money= editMoney.getText().toString().trim();
       if ("".equals(money)){
           ToastUtils.showShort("提现金额不能为空");
       }else {
           inviteToFuyuan();
       }
    }
}
