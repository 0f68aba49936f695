/*
 * Shows the user's game bean balance, read from the flg_play field of the getUser response, and
 * links to the recharge and record screens. The activity subscribes to the event bus while it
 * exists, and a refreshGameGiftActivity event fetches the balance again. When the user is not
 * logged in, no request is sent.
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

/**
 * 游戏礼包
 */

public class GameGiftActivity extends AppCompatActivity {
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_balance)
    TextView textBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_gift);
        ButterKnife.bind(this);
        // Registration is paired with the unregister call in onDestroy, so refresh events are
        // received for the whole life of the activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, or holding on to, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        txTitle.setText("游戏礼包");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getUserInfo();

    }

    private void getUserInfo() {
        // When the user is not logged in, the balance text keeps whatever the layout set.
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(this).getToken());
            OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/getUser", map).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    // The whole response is parsed as UserInfoBean; the user's fields sit under
                    // its list member.
                    MineModel.UserInfoBean userinfoBean = new Gson().fromJson(s, MineModel.UserInfoBean.class);
                    final MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                    // Concatenating with "" turns the returned value into text, whatever its type.
                    textBalance.setText("" + bean.getFlg_play());

                }
            });
        }
    }


    @OnClick({R.id.layout_recharge, R.id.layout_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_recharge:
                startActivity(new Intent(this,RechargeGameActivity.class));
                break;
            case R.id.layout_record:
                startActivity(new Intent(this,GameRecordActivity.class));
                break;
        }
    }
    /**
     * MAIN delivery runs the handler on the UI thread, so getUserInfo can touch views and show its
     * dialog even when the event was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshGameGiftActivity event){
        getUserInfo();
    }
}
