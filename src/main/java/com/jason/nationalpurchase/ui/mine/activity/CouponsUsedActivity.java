/*
 * Lists the red packets the user has already used, ten per request, with zero-based paging.
 * Load-more advances the page field and pull-to-refresh resets it. initGetData copies the field
 * when it builds the request, so each reply is handled for the page it asked for. A first-page
 * reply replaces the adapter's data, later pages are appended, and a page shorter than ten ends
 * load-more. loadFinish closes whichever spinner is still running.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.CouponsUsed;
import com.jason.nationalpurchase.ui.mine.adapter.CouponsUsedAdapter;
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

/**
 * 已使用优惠券
 */

public class CouponsUsedActivity extends AppCompatActivity implements PtrHandler {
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

    private CouponsUsedAdapter adapter;
    /**
     * Zero-based page index sent as page; 0 is the first page.
     */
    private int page = 0;
    private List<CouponsUsed.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_record);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        txTitle.setText("已使用红包");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ptrFrameLayout.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponsUsedAdapter(list);
        recyclerview.setAdapter(adapter);
        initGetData();

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before requesting, so the first load-more asks for page
                // 1.
                page++;
                initGetData();
            }
        }, recyclerview);
    }

    public void initGetData() {
        // The callback uses this final copy, so a refresh or load-more that changes the field
        // while this request is in flight does not change how this reply is handled.
        final int page = this.page;
        OkGo.post("https://www.shop.example/Wap/Lottery/usedcoupon")
                .params("token", Storge.getInstanced(this).getToken())
                .params("page", page)
                .params("limit", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            CouponsUsed now_data = new Gson().fromJson(s, CouponsUsed.class);
                            if (now_data.getStatus().equals("y")) {

                                // Only an empty first page is treated as no data. An empty later
                                // page goes to the append branch, adds nothing, and then ends
                                // load-more because 0 is below 10.
                                if (page == 0 && now_data.getList().size() == 0) {  //无数据
                                    loadFinish();
                                } else {
                                    if (page == 0) {  //获取第一页数据 直接替换
                                        list = now_data.getList();
                                        adapter.setNewData(list);
                                    } else {
                                        adapter.addData(now_data.getList()); //后续页面的数据都追加
                                    }

                                    // For example, a reply of 7 ends load-more at once. A last
                                    // page of exactly 10 keeps it open, so one more request
                                    // returns 0 and ends it then.
                                    if (now_data.getList().size() < 10) { // 判断获取的数据是否小于 单页记录数 说明加载完所有数据
                                        adapter.loadMoreEnd();  //加载完毕
                                    }

                                    loadFinish();
                                }
                            } else {
                                // For a status other than y, shows the server's message, then
                                // stops the spinners.
                                ToastUtils.showShort(now_data.getMsg());
                                loadFinish();
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed; the spinners are left as they are.
                            e.printStackTrace();
                        }
                    }
                });
    }

    //加载完
    private void loadFinish() {
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }

        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the list is scrolled to the top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reset to the first page so the reply replaces the list instead of appending.
        page = 0;
        initGetData();
    }
}
