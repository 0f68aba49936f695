/*
 * Lists shared orders ten per page in a pull-to-refresh list with load-more paging. A pull resets
 * page to 1 and a load-more request bumps it, and both go through getDatas. Page 1 replaces the
 * rows and toggles the empty view, while later pages are appended. Every successful reply ends
 * with dataComplete, which stops whichever spinner is running. A tapped row opens
 * ShareListDeatilActivity with that row's sd_id.
 */
package com.jason.nationalpurchase.ui.main.activity;

import android.content.Intent;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.Api;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MainModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.main.adapter.ShareListAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 晒单: everyone's shared orders, 10 per page; a row opens its detail.
 */
public class ShareListActivity extends AppCompatActivity implements PtrHandler {
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;

    private ShareListAdapter adapter;
    private List<MainModel.ShareList.ListBean> dataList = new ArrayList<>();
    /**
     * One-based page number sent to the server; it is the only paging state, shared by refresh,
     * load-more and the reply handler.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_toolbar_recyclerview_refresh);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The handler must be set before the frame can start a refresh; checkCanDoRefresh and
        // onRefreshBegin below answer it.
        ptrFrameLayout.setPtrHandler(this);
        txTitle.setText("晒单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareListAdapter(dataList);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so the reply handler sees page > 1 and
                // appends instead of replacing.
                page++;
                getDatas();
            }
        }, recyclerview);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(ShareListActivity.this, ShareListDeatilActivity.class);
                // Reads the id from dataList at the tapped position, so the rows on screen must
                // come from this list.
                i.putExtra("sd_id", dataList.get(position).getSd_id());
                startActivity(i);
            }
        });
        // Called last, after the adapter exists, because the reply handler writes into it.
        getDatas();
    }

    private void getDatas() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pagesize", "10");
        OkGoUtils.post(this, Api.SHARE_LIST, map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                MainModel.ShareList bean = new Gson().fromJson(s, MainModel.ShareList.class);
                if (page == 1) {
                    // A first page replaces the list, so a pull-to-refresh drops rows from earlier
                    // pages.
                    dataList = bean.getList();
                    adapter.setNewData(dataList);
                    layoutNoContent.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    adapter.addData(bean.getList());
                }
                // Paging stops once the current page reaches the page count, e.g. now 3 of 3 pages
                // ends load-more, while 2 of 3 leaves it on.
                if (bean.getPage().getNow() >= bean.getPage().getPage())
                    adapter.loadMoreEnd();
                dataComplete();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list cannot scroll further up, that is, when it
        // shows its first row.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page = 1;
        getDatas();
    }

    /**
     * Completes both spinners if they are running, because a reply does not record whether it came
     * from a pull or a load-more.
     */
    private void dataComplete() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }
}
