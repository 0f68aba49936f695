/*
 * Shows the user's game-bean balance and lets them either exchange it or withdraw it to an account
 * typed into a form. A radio group switches one action button between the two modes and shows the
 * account field only for withdrawal. Both actions send the current balance held in price, taken
 * from the latest getUser reply. On success a dialog appears, and its confirm button broadcasts
 * refresh events and closes the screen. The amount grid loaded by pay_amount with type 1 has no
 * item click listener here.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.SimpleAlertDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.RechargeGameAdapter;
import com.jason.nationalpurchase.utils.Storge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 游戏币兑换
public class RechargeGameActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    RechargeGameAdapter adapter;

    @BindView(R.id.txGameBean)
    TextView txGameBean;

    @BindView(R.id.rb_change1)
    RadioButton rbChange1;
    @BindView(R.id.rb_change2)
    RadioButton rbChange2;
    @BindView(R.id.rg_change)
    RadioGroup rgChange;
    @BindView(R.id.layout_exchange)
    FrameLayout layout_exchange;
    @BindView(R.id.editAccount)
    EditText editAccount;
    @BindView(R.id.button_logout)
    Button button_logout;

    /**
     * Raw server items; pay_amount replaces this reference with the parsed list.
     */
    List<MineModel.PayAmount.ListBean> dataList = new ArrayList<>();
    /**
     * Grid rows, each built with its flag false; the adapter holds this same list.
     */
    List<MineModel.PayAmountBoolean> list = new ArrayList<>();

    /**
     * Created the first time either action succeeds, then reused for later success messages.
     */
    private SimpleAlertDialog simpleAlertDialog;
    /**
     * Balance from the last getUser reply, as a string; null until that reply arrives, in which
     * case the actions send "".
     */
    String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_game);
        ButterKnife.bind(this);

        initView();
    }

    //初始化布局
    private void initView() {
        txTitle.setText("游戏豆兑换");

        SpannableString styledText = new SpannableString(rbChange1.getText().toString());
        // Styles the first five characters of the first radio label, so that label must be at
        // least five characters long or setSpan throws.
        styledText.setSpan(new TextAppearanceSpan(this, R.style.rechargeRb), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rbChange1.setText(styledText, TextView.BufferType.SPANNABLE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });
        //推荐充值列表
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        adapter = new RechargeGameAdapter(list);
        recyclerView.setAdapter(adapter);

        // Fires only when the checked button changes, so the starting button text and field
        // visibility come from the layout.
        rgChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_change1:
                        button_logout.setText("确认兑换");
                        layout_exchange.setVisibility(View.GONE);
                        break;
                    case R.id.rb_change2:
                        button_logout.setText("确认提现");
                        layout_exchange.setVisibility(View.VISIBLE);
                        break;

                }

            }
        });

        pay_amount();
        getUserInfo();

    }

    //提现
    private void game_with() {
        // Logged out: nothing is sent and the button does nothing.
        if (Storge.getInstanced(RechargeGameActivity.this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(RechargeGameActivity.this).getToken());
            // Withdraws the whole shown balance; there is no field for a partial amount.
            map.put("money", price == null ? "" : price);
            map.put("account", editAccount.getText().toString().trim());
            OkGoUtils.dialogPost(RechargeGameActivity.this, "https://www.mall.example/Wap/Single/game_with", map).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    if (simpleAlertDialog == null) {
                        simpleAlertDialog = new SimpleAlertDialog(RechargeGameActivity.this);
                    }
                    simpleAlertDialog.showSimpleTipsDialog("恭喜你，充值成功！", "知道了");
                    // Refreshes the balance behind the dialog so it shows the new value before the
                    // user closes it.
                    getUserInfo();
                    // Confirming posts refresh events for the mine screen and the game gift
                    // screen, then closes; the negative choice does nothing.
                    simpleAlertDialog.setOnSelectOKListener(new SimpleAlertDialog.OnSelectOKListener() {
                        @Override
                        public void onSelectPositive() {
                            EventBus.getDefault().post(new MineEvent.refreshMineFragment());
                            EventBus.getDefault().post(new MineEvent.refreshGameGiftActivity());
                            finish();
                        }

                        @Override
                        public void onSelectNegative() {

                        }
                    });
                }
            });
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        if (Storge.getInstanced(RechargeGameActivity.this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(RechargeGameActivity.this).getToken());
            OkGoUtils.post(RechargeGameActivity.this, "https://www.mall.example/Wap/Single/getUser", map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String s) {
                            MineModel.UserInfoBean userinfoBean = new Gson().fromJson(s, MineModel.UserInfoBean.class);
                            MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                            // Stored as the amount that both exchange and withdrawal will send.
                            price = bean.getFlg_play() + "";
                            txGameBean.setText(bean.getFlg_play() + "");
                        }
                    });
        }
    }

    //充值金额列表
    private void pay_amount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1"); // 充值类型：0 充值中心，1 游戏豆
        OkGoUtils.dialogPost(this, "https://www.mall.example/Wap/Single/pay_amount", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        MineModel.PayAmount payAmount = new Gson().fromJson(s, MineModel.PayAmount.class);
                        // The highlight list is rebuilt with every flag false each time the
                        // amounts load.
                        dataList.clear();
                        dataList = payAmount.getList();
                        list.clear();
                        for (int i = 0; i < dataList.size(); i++) {
                            list.add(new MineModel.PayAmountBoolean(false, dataList.get(i)));
                        }
                        adapter.setNewData(list);
                    }
                });
    }

    @OnClick(R.id.button_logout)
    public void onViewClicked() {
        String account = editAccount.getText().toString().trim();
        // Exchange needs no account. Withdrawal requires a non-empty account, and if neither
        // button is checked the click does nothing.
        if (rbChange1.isChecked()) {
            //兑换
            game_exchange();
        } else if (rbChange2.isChecked()) {
            //提现
            if ("".equals(account)) {
                ToastUtils.showShort("请输入要充值的账号");
            } else {
                game_with();
            }
        }
    }

    /**
     * 兑换游戏币
     */
    private void game_exchange() {
        // Same flow as game_with, without the account, against the exchange endpoint.
        if (Storge.getInstanced(RechargeGameActivity.this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(RechargeGameActivity.this).getToken());
            // Sends the whole current balance; "" if getUser has not answered yet.
            map.put("money", price == null ? "" : price);
            OkGoUtils.dialogPost(RechargeGameActivity.this, "https://www.mall.example/Wap/Single/game_exchange", map).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    if (simpleAlertDialog == null) {
                        simpleAlertDialog = new SimpleAlertDialog(RechargeGameActivity.this);
                    }
                    simpleAlertDialog.showSimpleTipsDialog("恭喜你，兑换成功！", "知道了");
                    // Reloads the balance so price and the label match the server after the
                    // exchange.
                    getUserInfo();
                    simpleAlertDialog.setOnSelectOKListener(new SimpleAlertDialog.OnSelectOKListener() {
                        @Override
                        public void onSelectPositive() {
                            // Both refresh events go out only when the user confirms the dialog,
                            // just before the screen closes.
                            EventBus.getDefault().post(new MineEvent.refreshMineFragment());
                            EventBus.getDefault().post(new MineEvent.refreshGameGiftActivity());
                            finish();
                        }

                        @Override
                        public void onSelectNegative() {

                        }
                    });
                }
            });
        }
    }
}
