/*
 * Shows the user's red packets in two lists filled by one server call: a header list rendered by
 * CouponsAdapter and a main list rendered by CouponsOverdueAdapter. Pull-to-refresh repeats the
 * same request with no paging. The 已使用 toolbar action opens CouponsUsedActivity. Tapping the
 * content view of an item in the header list posts a main-page change event and closes this
 * screen.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MainPageChangeEvent;
import com.jason.nationalpurchase.model.MyCoupons;
import com.jason.nationalpurchase.ui.mine.adapter.CouponsAdapter;
import com.jason.nationalpurchase.ui.mine.adapter.CouponsOverdueAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的红包
 */

public class CouponsActivity extends AppCompatActivity implements PtrHandler {
    @BindView(R.id.activity_lottery_record)
    LinearLayout activityLotteryRecord;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Main list adapter. The header view holding the second RecyclerView is attached to it, so
     * both lists scroll as one.
     */
    private CouponsOverdueAdapter adapter;
    private CouponsAdapter top_adapter;
    /**
     * Both adapters are built on this same empty list; each successful reply then gives them
     * separate lists.
     */
    private List<MyCoupons.ListBean> list = new ArrayList<>();
    private List<MyCoupons.ListBean> top_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_record);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        initGetData();
    }

    public void initView() {
        txTitle.setText("我的红包");
        txFunc.setText("已使用");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ptrFrameLayout.setPtrHandler(this);
        // Inflated without a parent so it can be added as a header of the main adapter below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_coupons, null);
        RecyclerView top_recyclerView = headerView.findViewById(R.id.recyclerView);
        top_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built on the same empty list as the main adapter; only its item child clicks are
        // handled.
        top_recyclerView.setAdapter(top_adapter = new CouponsAdapter(list));

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponsOverdueAdapter(list);
        recyclerview.setAdapter(adapter);

        // Puts the nested RecyclerView at the top of the main list, so the two lists share one
        // scroll.
        adapter.addHeaderView(headerView);

        top_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Posts page index 1 on the default EventBus for whichever subscriber switches
                    // the main screen, then closes this screen.
                    case R.id.tv_content:
                        EventBus.getDefault().post(new MainPageChangeEvent(1));
                        finish();
                        break;
                }
            }
        });

        // First load happens only after both adapters and the header exist, because the reply
        // writes into both.
        initGetData();
    }

    public void initGetData() {
        OkGo.post("https://www.shop.example/Wap/Lottery/coupon")
                .params("token", Storge.getInstanced(this).getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            MyCoupons now_data = new Gson().fromJson(s, MyCoupons.class);
                            // Only status y counts as success. Any other status just stops the
                            // spinners and leaves both lists as they were.
                            if (now_data.getStatus().equals("y")) {

                                // An empty outer list leaves whatever both adapters already show.
                                if (now_data.getList().size() == 0) {  //没数据

                                    loadFinish();

                                } else {  //有数据

                                    // The reply's list holds groups: index 1 fills the main list
                                    // and index 0 fills the header list. A reply with data
                                    // therefore needs at least two groups.
                                    list = now_data.getList().get(1); //获取红包数据
                                    adapter.setNewData(list);

                                    top_list = now_data.getList().get(0); //获取红包数据
                                    top_adapter.setNewData(top_list);

                                    loadFinish();

                                }
                            } else {
                                loadFinish();
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing group lands here and is only printed;
                            // no view changes.
                            e.printStackTrace();
                        }

                    }
                });
    }

    //加载完
    private void loadFinish() {
        // Stops the pull-to-refresh header if it is active. No load-more listener is set on this
        // screen, so the second check only covers a load still marked as running.
        if (ptrFrameLayout != null) {
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }
        if (adapter != null) {
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        }
    }


    @OnClick({R.id.txFunc})
    public void onViewClicked() {
        // Opens the used red packet list on top of this screen, which stays in the back stack.
        startActivity(new Intent(this, CouponsUsedActivity.class));
    }
}
