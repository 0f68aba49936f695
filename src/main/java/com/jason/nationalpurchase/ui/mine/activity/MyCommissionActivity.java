/*
 * Shows the signed-in user's commission figures and links to related screens. On creation it
 * registers with the default EventBus, binds views, sets the title and back navigation, then posts
 * the stored token to the user endpoint. The success callback parses the reply with Gson and fills
 * in the amount, invite count and total. A refreshMyCommissionActivity event posted elsewhere
 * repeats the same request, so the figures update while the screen stays open. Registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class MyCommissionActivity extends AppCompatActivity {


    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.text_people)
    TextView textPeople;
    @BindView(R.id.text_all_money)
    TextView textAllMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        // EventBus needs at least one @Subscribe method on a registered class, and onMessageEvent
        // fills that role. Registering this early means refresh events posted while the screen
        // exists are delivered.
        EventBus.getDefault().register(this);
        // Binding has to follow setContentView, because ButterKnife looks up the annotated ids in
        // the inflated layout. initView then relies on these fields being set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the default bus from keeping a reference to a
        // finished activity and delivering refreshes to its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {

        txTitle.setText("我的佣金");


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load of the figures happens here, after the views are bound, since the
        // callback writes straight into tvMoney, textPeople and textAllMoney.
        getUserInfo();


    }

    private void setMoney(String money) {

        tvMoney.setText(money);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The token is read from the shared Storge instance without a login check, so whatever
        // token is stored gets sent.
        params.put("token", Storge.getInstanced(this).getToken());
        String url = "https://www.mall.example/Wap/Single/getUser";
        // This listener overrides only onSuccess, so nothing here touches the views when the
        // request does not succeed.
        OkGoUtils.dialogPost(this, url, params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {
                MineModel.UserInfoBean userinfoBean = new Gson().fromJson(json, MineModel.UserInfoBean.class);

                MineModel.UserInfoBean.ListBean listBean = userinfoBean.getList();
                // flg_invite is shown as the main amount. The other two values are joined with an
                // empty string to get their text form, so a count of 3 becomes "3" and a null
                // value would show as "null".
                setMoney(listBean.getFlg_invite());

                textPeople.setText(listBean.getInvite_num() + "");
                textAllMoney.setText(listBean.getAll_invite_money() + "");


            }
        });
    }


    /**
     * One handler serves all five clickable views and dispatches on the view id. Four of them open
     * fixed screens, and the rule entry opens a web page.
     */
    @OnClick({R.id.layout_commission_record, R.id.button_withdrawals, R.id.iv_add, R.id.layout_return_rule, R.id.button_into})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_add:
                //邀请好友
                startActivity(new Intent(this, InvitationActivity.class));
                break;

            case R.id.button_withdrawals:

                startActivity(new Intent(this, WithdrawMoneyActivity.class));
                break;

            case R.id.button_into:
                //转入余额
                startActivity(new Intent(this, InviteToMoneyActivity.class));
                break;
            case R.id.layout_commission_record:

                startActivity(new Intent(this, CommissionRecordActivity.class));


                break;
            case R.id.layout_return_rule:
                // The title and link extras carry the heading and the rules article address to
                // WebActivity.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "返佣规则");
                intent.putExtra("link", "https://www.mall.example/Wap/Single/article/id/749");
                startActivity(intent);
                break;
        }
    }

    /**
     * Delivery happens on the main thread, so getUserInfo can show its dialog and later write to
     * the views. Each posted event triggers one more request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshMyCommissionActivity event) {
        getUserInfo();

    }
}
