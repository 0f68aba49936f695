/*
 * Lets the user pick a preset recharge amount from a grid or type one, choose a payment method,
 * and pay in an external browser. Preset amounts come from the server into list, each wrapped with
 * a selected flag. Tapping a preset or pressing the recharge button opens PayWaysDialog, and its
 * callback onSelected either requests a pay order or opens a payment URL directly. A created order
 * is remembered in pay_type and order_sn, and onStart checks it when the user comes back. After a
 * confirmed payment it can place the purchase the caller passed in through the "type" and "bean"
 * extras.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.App;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.PayWaysDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.event.OrderPayFinishEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.RechargeCenterAdapter;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

// 充值中心
public class RechargeCenterActivity extends AppCompatActivity implements PayWaysDialog.OnSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.txRemainBeans)
    TextView txRemainBeans;
    @BindView(R.id.tv_name)
    TextView tv_name;


    /**
     * Built once in initView over the same list object that pay_amount refills, so flag changes
     * plus notifyDataSetChanged redraw the grid.
     */
    RechargeCenterAdapter adapter;
    /**
     * Raw server items; pay_amount replaces this reference with the parsed list on each load.
     */
    List<MineModel.PayAmount.ListBean> dataList = new ArrayList<>();
    /**
     * Rows shown in the grid, each a server item plus a highlight flag; at most one flag is true
     * after a tap.
     */
    List<MineModel.PayAmountBoolean> list = new ArrayList<>();
    /**
     * Amount for the current payment, as a string. It is set by a preset tap or by the recharge
     * button, and read by getPayOrder and the AOPAY URL.
     */
    String money;
    /**
     * True when no preset is highlighted, which lets onTextChanged skip clearing and redrawing on
     * every keystroke.
     */
    private boolean isClear = true;
    /**
     * Lower bound checked in onViewClicked; parsed as a double, so "0" lets any non-negative whole
     * amount through.
     */
    private String min_pay_money = "0";
    /**
     * From the "type" extra: -1 when absent; 0 runs quickBuy and 1 runs submit once payment is
     * confirmed.
     */
    private int type = -1;
    /**
     * Set to 1 when getPayOrder succeeds, or to 2 when ALIPAY is chosen while type is -1; onStart
     * queries payment status whenever it is non-zero.
     */
    private int pay_type = 0;  //0 表示没有待查询的支付
    /**
     * Purchase items from the "bean" extra; quickBuy reads only the first, and getIds joins all
     * their goods ids.
     */
    private List<ShopCarModel.ShopCarList.ListBean> pay_list = new ArrayList<>();
    /**
     * Order number returned by getPayOrder, sent to get_order_pay to check payment.
     */
    private String order_sn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_center);
        ButterKnife.bind(this);
        // Registered before any request starts; onMessageEvent reloads the amounts on a
        // refreshPayAmount event, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();


    }

    //初始化布局
    private void initView() {
        txTitle.setText("充值中心");
        txFunc.setVisibility(View.VISIBLE);
        txFunc.setText("记录");

        type = getIntent().getIntExtra("type", -1);
        // Unchecked cast of the serializable extra; null when the caller sends no "bean".
        pay_list = (List<ShopCarModel.ShopCarList.ListBean>) getIntent().getSerializableExtra("bean");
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
        adapter = new RechargeCenterAdapter(list);
        recyclerView.setAdapter(adapter);
        // Single selection: every flag is cleared, then the tapped row is set, so exactly one row
        // is highlighted.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFlag(false);
                }
                list.get(position).setFlag(true);
                adapter.notifyDataSetChanged();
                // A preset is now highlighted, so the next typed character will clear it.
                isClear = false;
                // Turns the server amount into the string sent later, e.g. 50 becomes "50".
                money = list.get(position).getListBean().getMoney() + "";
                // Emptying the field fires onTextChanged with length 0, which leaves the new
                // highlight alone because only non-empty text clears it.
                etPrice.setText("");
                initSelectPayWaysDialog(money);

            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only when text is present and a preset is highlighted, so the flags are
                // cleared once and later keystrokes do nothing.
                if (s.length() > 0) {
                    if (!isClear) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setFlag(false);
                        }
                        isClear = true;
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The two requests run independently and update different views, so their replies may
        // arrive in either order.
        pay_amount();
        getUserInfo();

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // When logged out no request is made, and the balance and name keep their layout text.
        if (Storge.getInstanced(RechargeCenterActivity.this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(RechargeCenterActivity.this).getToken());
            OkGoUtils.post(RechargeCenterActivity.this, "https://www.mall.example/Wap/Single/getUser", map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String s) {
                            MineModel.UserInfoBean userinfoBean = new Gson().fromJson(s, MineModel.UserInfoBean.class);
                            MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                            txRemainBeans.setText("" + bean.getFlg_fuyuan());
                            tv_name.setText(bean.getUsername());
                        }
                    });
        }
    }

    /**
     * 选择支付方式
     */
    private void initSelectPayWaysDialog(String price) {
        // Passes this activity as the listener, so the chosen method comes back through
        // onSelected.
        PayWaysDialog.show(RechargeCenterActivity.this, this, price);
    }

    //充值金额列表
    private void pay_amount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0"); // 充值类型：0 充值中心，1 游戏豆
        OkGoUtils.dialogPost(this, "https://www.mall.example/Wap/Single/pay_amount", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        MineModel.PayAmount payAmount = new Gson().fromJson(s, MineModel.PayAmount.class);
                        // The highlight list is rebuilt with every flag false, so a reload drops
                        // any earlier preset selection.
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

    @OnClick({R.id.txFunc, R.id.btnRecharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txFunc:
                startActivity(new Intent(this, BalanceRecordActivity.class));
                break;
            case R.id.btnRecharge:   //立即充值
                // The typed text replaces any preset amount. For example, "" shows the
                // empty-amount toast, and "30" against min_pay_money "0" gives 30 < 0.0, false, so
                // the dialog opens.
                money = etPrice.getText().toString().trim();
                if (money.length() == 0) {
                    ToastUtils.showShort("充值金额不能为空");
                } else if (Integer.parseInt(money) < Double.parseDouble(min_pay_money)) {
                    ToastUtils.showShort("充值金额要大于" + min_pay_money + "，请重新输入");
                } else {  //选择支付方式
                    initSelectPayWaysDialog(money);
                }
                break;
        }
    }


    // 跳转到浏览器支付
    private void jumpToWebPay(int type) {
        // The parameter type hides the field of the same name, so the URL carries the argument,
        // not the intent value.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://www.mall.example/Wap/Tobits/mapay?token=" + Storge.getInstanced(RechargeCenterActivity.this).getToken() + "&money=" + money + "&type=" + type);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 重新获取userInfo
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from the browser, so the shown balance reflects any
        // payment made there.
        getUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the screen; on the first start pay_type is 0, so nothing is
        // queried.
        if (pay_type != 0) {
            getPayType();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询是否支付
     */
    private void getPayType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(RechargeCenterActivity.this).getToken());
        map.put("order_sn", order_sn);
        OkGoUtils.dialogPost(this, "https://www.mall.example/Wap/Tobits/get_order_pay", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // "y" means the order is paid. Only pay_type 1 with type 0 or 1 places a
                    // follow-up purchase; other cases only show success.
                    if (json.getString("status").equals("y")) {
                        switch (pay_type) {
                            case 1:
                                switch (type) {
                                    case 0:
                                        quickBuy();
                                        break;
                                    case 1:
                                        submit();
                                        break;
                                }
                        }
                        // Reset so later returns to the screen do not query the same order again.
                        pay_type = 0;
                        ToastUtil.showShort(RechargeCenterActivity.this, "充值成功");
                        EventBus.getDefault().post(new MineEvent.refreshMineFragment());
                    } else {
                        // Not paid: pay_type keeps its value, so the next onStart checks the order
                        // again.
                        ToastUtil.showShort(RechargeCenterActivity.this, json.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; pay_type is unchanged, so the check
                    // repeats on the next onStart.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付方式选择回调
     */
    @Override
    public void onSelected(int payWay) {
        switch (payWay) {
            case PayWaysDialog.ALIPAY:
                // Marks a plain recharge as pending; getPayOrder overwrites this with 1 if the
                // order is created.
                if (type == -1) {
                    pay_type = 2;
                }
                getPayOrder();
                break;
            case PayWaysDialog.AOPAY://其他方式
                Intent intent_a = new Intent();
                intent_a.setAction("android.intent.action.VIEW");
                // AOPAY leaves pay_type unchanged, so returning from this page triggers no status
                // check.
                Uri content_url_a = Uri.parse(App.rewrite("https://www.mall.example/Wap/AoPay/dopay?token=" + Storge.getInstanced(RechargeCenterActivity.this).getToken() + "&money=" + money));
                intent_a.setData(content_url_a);
                startActivity(intent_a);
                break;
        }
    }

    private void getPayOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(RechargeCenterActivity.this).getToken());
        map.put("money", money + "");
        // The type value is fixed at "1" whatever the field type holds.
        map.put("type", "1");
        OkGoUtils.dialogPost(this, "https://www.mall.example/Wap/Tobits/getPayOrder", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("status").equals("y")) {
                        // pay_type and order_sn are stored before the browser opens, so onStart
                        // can check this order when the user returns.
                        pay_type = 1;
                        order_sn = json.getJSONObject("list").getString("order_sn");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The payment page address comes from the server reply, not from a local
                        // template.
                        Uri content_url = Uri.parse(json.getJSONObject("list").getString("url"));
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(RechargeCenterActivity.this, json.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 快速下单
     */
    private void quickBuy() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(RechargeCenterActivity.this).getToken());
        // Uses only the first item and its quantity, with the "packet_id" extra as the packet.
        map.put("fid", pay_list.get(0).getGoodsid());
        map.put("number", pay_list.get(0).getNumber() + "");
        map.put("packet", getIntent().getStringExtra("packet_id"));
        OkGoUtils.dialogPost(RechargeCenterActivity.this, "https://www.mall.example/Wap/Shop/quickBuy", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.showShort(RechargeCenterActivity.this, "支付成功");
                // Tells other screens the order is paid, then closes this one.
                EventBus.getDefault().post(new OrderPayFinishEvent());
                finish();
            }
        });
    }

    /**
     * 支付购物车
     */
    private void submit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(RechargeCenterActivity.this).getToken());
        // Sends every item's goods id as one comma-separated string, with the same "packet_id"
        // extra.
        map.put("goodsids", getIds());
        map.put("packet", getIntent().getStringExtra("packet_id"));
        OkGoUtils.dialogPost(RechargeCenterActivity.this, "https://www.mall.example/Wap/Shop/accountPayment", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.showShort(RechargeCenterActivity.this, "支付成功");
                EventBus.getDefault().post(new OrderPayFinishEvent());
                finish();
            }
        });
    }

    /**
     * 获取购物车ids
     *
     * @return s
     */
    private String getIds() {
        // Joins goods ids with commas and no trailing comma, e.g. ids 12 and 15 give "12,15"; an
        // empty list gives "".
        String str = "";
        for (int i = 0; i < pay_list.size(); i++) {
            if (i == pay_list.size() - 1) {
                str += pay_list.get(i).getGoodsid();
            } else {
                str += pay_list.get(i).getGoodsid() + ",";
            }
        }
        return str;
    }

    /**
     * Delivered on the main thread, so pay_amount can touch the adapter safely from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshPayAmount refreshC) {
        pay_amount();
    }
}
