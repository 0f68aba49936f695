/*
 * Confirms an order and pays for it from the account balance. The caller passes the items as the
 * serializable "bean" list, the total cost as "num" and the payment flow as "type". Type 0 posts a
 * quick buy of the first item, and type 1 pays for every listed item by their comma-joined ids. On
 * start the screen fetches the user's balance and shows a recharge link when the cost exceeds it.
 * An optional red packet chosen in SubmitOrderPacketActivity lowers the shown total, and its id is
 * sent with either payment. A successful payment posts OrderPayEvent and closes the screen; an
 * OrderPayFinishEvent posted elsewhere closes it as well.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.callback.dialogCallback;
import com.jason.nationalpurchase.event.OrderPayEvent;
import com.jason.nationalpurchase.event.OrderPayFinishEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.activity.LoginActivity;
import com.jason.nationalpurchase.ui.mine.activity.RechargeCenterActivity;
import com.jason.nationalpurchase.ui.shopcar.adapter.OrderSubmitAdapter;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description: 确认下单界面
 */
public class OrderSubmitActivity extends AppCompatActivity {

    @BindView(R.id.tv_have)
    TextView tvHave;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_not_enough)
    TextView tvNotEnough;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_red_packet)
    LinearLayout layout_red_packet;
    @BindView(R.id.tv_sub_money)
    TextView tv_sub_money;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;


    private OrderSubmitAdapter adapter;
    /**
     * Items to pay for, replaced in initView by the "bean" extra. quickBuy reads only the first
     * element, while getIds joins them all.
     */
    private List<ShopCarModel.ShopCarList.ListBean> list = new ArrayList<>();
    /**
     * Id of the chosen red packet, set by onActivityResult and sent as the "packet" parameter. It
     * stays empty until a packet is chosen.
     */
    private String packet_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        // Registered here and unregistered in onDestroy, so the bus does not keep this subscriber
        // after the screen is gone.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPayFinishEvent event) {
        finish();
    }


    private void initView() {
        list = (List<ShopCarModel.ShopCarList.ListBean>) getIntent().getSerializableExtra("bean");
        tvTotal.setText(getIntent().getIntExtra("num", 0) + "余额豆");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new OrderSubmitAdapter(list));


        getUserInfo();


    }


    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.post(OrderSubmitActivity.this, "https://www.mall.example/Wap/Single/getUser", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                MineModel.UserInfo bean = new Gson().fromJson(s, MineModel.UserInfo.class);
                // The balance is shown from the fetched user info.
                tvHave.setText(bean.getList().getFlg_fuyuan() + "个");

                // The shortfall link appears when the order's num exceeds the balance, for example
                // num 30 against a balance of 20. Nothing in this method hides it again.
                if (getIntent().getIntExtra("num", 0) > bean.getList().getFlg_fuyuan()) {
                    tvNotEnough.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_not_enough, R.id.btn_pay, R.id.layout_red_packet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_red_packet:
                Intent intent_red = new Intent(this, SubmitOrderPacketActivity.class);
                intent_red.putExtra("money", "" + getIntent().getIntExtra("num", 0));
                // Request code 1 is the one onActivityResult checks before accepting the packet
                // choice. The order total is passed as a string.
                startActivityForResult(intent_red, 1);
                break;
            case R.id.tv_not_enough:
                startActivity(new Intent(this, RechargeCenterActivity.class));
                break;
            case R.id.btn_pay:
                // Any type other than 0 or 1, including the -1 default when the extra is missing,
                // makes the pay button do nothing.
                switch (getIntent().getIntExtra("type", -1)) {
                    case 0:
                        quickBuy();
                        break;
                    case 1:
                        submit();
                        break;
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 that carries data updates the packet. A cancelled choice
        // keeps any earlier one.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                packet_id = data.getStringExtra("id");
                tv_sub_money.setText("满" + data.getStringExtra("full") + "元减" + data.getStringExtra("sub") + "元");
                // The shown total is num minus the packet's "sub" amount, so num 50 with sub 5
                // shows "45个余额豆". num itself never changes, so a later choice subtracts from the
                // original total.
                tvTotal.setText(getIntent().getIntExtra("num", 0) - (Integer.parseInt(data.getStringExtra("sub"))) + "个余额豆");
            }
        }
    }


    private void quickBuy() {


        // Quick buy sends only the first item's goods id and quantity, together with the user's
        // token and the packet id.
        OkGo.post("https://www.mall.example/Wap/Order/quickBuy")
                .params("token", Storge.getInstanced(this).getToken())
                .params("fid", list.get(0).getGoodsid())
                .params("number", list.get(0).getNumber() + "")
                .params("packet", packet_id).execute(new dialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // Status "y" means paid: listeners are told through OrderPayEvent and the
                    // screen closes. "denglu" opens login, and any other status shows the server's
                    // msg.
                    if (jsonObject.getString("status").equals("y")) {
                        ToastUtil.showShort(OrderSubmitActivity.this, "支付成功");
                        EventBus.getDefault().post(new OrderPayEvent());
                        finish();
                    } else if (jsonObject.getString("status").equals("denglu")) {
                        startActivity(new Intent(OrderSubmitActivity.this, LoginActivity.class));
                    } else {
                        // Only when msg is exactly the insufficient-balance text does the recharge
                        // screen open, receiving the items, packet id and type so the order is
                        // carried along.
                        if (jsonObject.getString("msg").equals("当前账户不足以完成支付")) {
                            startActivity(new Intent(OrderSubmitActivity.this, RechargeCenterActivity.class)
                                    .putExtra("bean", getIntent().getSerializableExtra("bean"))
                                    .putExtra("packet_id", packet_id)
                                    .putExtra("type", getIntent().getIntExtra("type", -1))
                            );
                        }
                        ToastUtil.showShort(OrderSubmitActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks status or msg, ends up here: the
                    // trace is printed and no message is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    private void submit() {
        // Account payment sends every item's goods id as joined by getIds, with the same token and
        // packet id as quick buy.
        OkGo.post("https://www.mall.example/Wap/Order/accountPayment")
                .params("token", Storge.getInstanced(this).getToken())
                .params("goodsids", getIds())
                .params("packet", packet_id)
                .execute(new dialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            //返回状态，y-成功，denglu-需要登录，其它-失败
                            if (jsonObject.getString("status").equals("y")) {
                                ToastUtil.showShort(OrderSubmitActivity.this, "支付成功");
                                EventBus.getDefault().post(new OrderPayEvent());
                                finish();
                            } else if (jsonObject.getString("status").equals("denglu")) {

                                startActivity(new Intent(OrderSubmitActivity.this, LoginActivity.class));
                            } else {
                                // The response is handled the same way as in quickBuy, including
                                // the recharge redirect for an insufficient balance.
                                if (jsonObject.getString("msg").equals("当前账户不足以完成支付")) {
                                    startActivity(new Intent(OrderSubmitActivity.this, RechargeCenterActivity.class)
                                            .putExtra("bean", getIntent().getSerializableExtra("bean"))
                                            .putExtra("packet_id", packet_id)
                                            .putExtra("type", getIntent().getIntExtra("type", -1))
                                    );
                                }
                                ToastUtil.showShort(OrderSubmitActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Joins the goods ids with commas and no trailing comma, so ids 3, 8 and 12 give "3,8,12". An
     * empty list gives an empty string.
     */
    private String getIds() {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                ids = ids + list.get(i).getGoodsid();
            } else {
                ids = ids + list.get(i).getGoodsid() + ",";
            }
        }
        return ids;
    }
}
