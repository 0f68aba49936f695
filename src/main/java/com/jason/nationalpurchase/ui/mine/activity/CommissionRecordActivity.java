/*
 * Shows a paged list of commission records from the server, ten per request. Pull-to-refresh goes
 * back to the first page, and scrolling to the bottom loads the next one. The page field is shared
 * state: load-more increments it, refresh sets it back to 1, and inviteMoenyLog reads it both to
 * build the request and, in the callback, to choose between replacing and appending. After each
 * reply, dataComplete closes whichever spinner is still running, the refresh header or the
 * load-more footer.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.CommissionRecordAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommissionRecordActivity extends AppCompatActivity implements PtrHandler {
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;
    /**
     * Starts empty so the adapter built in initView has a list to hold. After a first-page reply,
     * this field is replaced by the server's list, which is also handed to the adapter.
     */
    List<MineModel.CommissionRecordBean.ListBean> list = new ArrayList<>();
    CommissionRecordAdapter adapter;
    /**
     * One-based page number sent to the server; 1 means the first page.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_toolbar_recyclerview_refresh);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        txTitle.setText("佣金明细");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommissionRecordAdapter(list);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances before requesting, so after the first page the next call asks for page
                // 2.
                page++;
                inviteMoenyLog();
            }
        }, recyclerview);
        // Initial load runs with page still 1, so its reply takes the replace branch.
        inviteMoenyLog();
    }

    private void inviteMoenyLog() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("page", "" + page);
        map.put("pagesize", "10");
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/inviteMoenyLog", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                MineModel.CommissionRecordBean commissionRecordBean = new Gson().fromJson(s, MineModel.CommissionRecordBean.class);

                if (page == 1) {
                    list.clear();
                    list = commissionRecordBean.getList();
                    // Hidden first so that a refresh which now returns records clears an earlier
                    // empty state. It is shown again only when the first page comes back empty.
                    layoutNoContent.setVisibility(View.GONE);
                    if (list.size() == 0) {
                        layoutNoContent.setVisibility(View.VISIBLE);
                    }
                    adapter.setNewData(list);
                } else {
                    // the adapter holds the same list instance, so adding through it is enough
                    adapter.addData(commissionRecordBean.getList());
                }
                // Ends load-more when the current page number equals the total page count. For
                // example, now 3 of 3 stops it, while now 2 of 3 leaves the footer ready for page
                // 3.
                if (commissionRecordBean.getPage().getNow() == commissionRecordBean.getPage().getPage())
                    adapter.loadMoreEnd();

                dataComplete();
            }
        });
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only when the list is already scrolled to its top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Back to the first page so the reply replaces the list rather than appending to it.
        page = 1;
        inviteMoenyLog();
        // Closes the refresh header right after the request is sent. Because dataComplete checks
        // isRefreshing first, the later reply does nothing more to the header.
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
    }

    private void dataComplete() {
        // Each check tests state first, so calling this after either kind of request finishes only
        // the indicator that is active.
        if (ptrFrameLayout.isRefreshing())
            ptrFrameLayout.refreshComplete();
        if (adapter != null && adapter.isLoading())
            adapter.loadMoreComplete();
    }
}
