/*
 * Lists the coupons the server allows for the amount given in the "money" extra and returns the
 * tapped coupon to the caller as an activity result. getCoupons posts the token and amount,
 * replaces the rows, shows the empty view when none come back, and ends a running pull-to-refresh;
 * onRefreshBegin calls it again. A tap writes the coupon's id and its two money values into the
 * launching intent and finishes with RESULT_OK.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.CouponsUsed;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.adapter.SubmitOrderCouponsAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提交订单页面
 * 选择红包页面
 */
public class SubmitOrderPacketActivity extends AppCompatActivity implements PtrHandler  {

    @BindView(R.id.activity_submit_order_packet)
    LinearLayout activitySubmitOrderPacket;
    private SubmitOrderCouponsAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    private List<CouponsUsed.ListBean> list = new ArrayList<>();
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.layout_no)
    FrameLayout layoutNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order_packet);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // This activity decides when a pull may start and reloads when one does.
        ptrFrameLayout.setPtrHandler(this);
        // The shared empty-state view is given the no-coupon message once.
        tv_message.setText("暂无可用红包");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new SubmitOrderCouponsAdapter(list));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The launching intent is reused as the result, so its original extras, including
                // "money", go back along with the coupon fields.
                Intent intent = getIntent();
                intent.putExtra("id",list.get(position).getId());
                // "sub" carries the jianmoney value and "full" the manmoney value of the chosen
                // coupon.
                intent.putExtra("sub",list.get(position).getJianmoney());
                intent.putExtra("full",list.get(position).getManmoney());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getCoupons();
    }

    /**
     * Used both for the first load and for every pull-to-refresh.
     */
    private void getCoupons() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("money", getIntent().getStringExtra("money"));
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Api/getUseCoupon", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                CouponsUsed bean = new Gson().fromJson(s, CouponsUsed.class);
                list = bean.getList();
                adapter.setNewData(list);
                // Zero coupons shows layoutNo and one or more hides it.
                if (bean.getList().size() < 1) {
                    layoutNo.setVisibility(View.VISIBLE);
                } else {
                    layoutNo.setVisibility(View.GONE);
                }
                // refreshComplete is called only while a pull is in progress, because the first
                // load from initView is not a refresh.
                if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getCoupons();
    }


}
