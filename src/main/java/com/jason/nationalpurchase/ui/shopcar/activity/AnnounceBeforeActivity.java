/*
 * Shows a paged list of past results for the "sid" passed in the launching Intent, with
 * pull-to-refresh and load-more. Both gestures change the shared page counter and then call
 * getDatas, which posts a request for ten items. The success callback either replaces the data
 * (page 1) or appends it (later pages), stops load-more once the server's page count is reached,
 * and ends whichever progress indicator is active. Tapping a row opens GoodDetailActivity with
 * that row's gid.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.AnnounceModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.adapter.AnnounceBeforeAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 往期揭晓
 */
public class AnnounceBeforeActivity extends AppCompatActivity implements PtrHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    private AnnounceBeforeAdapter adapter;

    /**
     * One-based page number shared by refresh and load-more; getDatas reads it when building each
     * request.
     */
    private int page = 1;
    /**
     * Backs the adapter; a first-page response replaces this reference with the response's list.
     */
    private List<AnnounceModel.Announce.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_before);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //1.初始化下拉刷新控件
        ptrFrameLayout.setPtrHandler(this);
        //2.列表控件
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new AnnounceBeforeAdapter(list));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AnnounceBeforeActivity.this, GoodDetailActivity.class);
                // The position indexes into the list field, so that field must hold the rows the
                // adapter is showing.
                intent.putExtra("id", list.get(position).gid);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so getDatas asks for the next page.
                page += 1;
                getDatas();
            }
        }, recyclerView);
        getDatas();
    }

    private void getDatas() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", getIntent().getStringExtra("sid"));
        // Captures the requested page so the callback judges its own response even if a refresh
        // resets page before it arrives.
        final int p = page;
        map.put("page", page + "");
        map.put("pagesize", "10");
        OkGoUtils.post(this, "https://www.shop.example/Wap/goods/getPastLists", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String body) {
                AnnounceModel.Announce bean = new Gson().fromJson(body, AnnounceModel.Announce.class);
                // Page 1 replaces the shown data and anything else appends. For example, if p is 3
                // and the server reports 3 pages, the rows are appended and load-more ends.
                if (p == 1) {
                    list.clear();
                    list = bean.list;
                    adapter.setNewData(list);
                } else {
                    adapter.addData(bean.list);
                }
                // last page reached: stop loading more
                if (p >= bean.page.page) {
                    adapter.loadMoreEnd();
                }
                // Runs after either branch so both the refresh header and the load-more footer are
                // released.
                dataComplete();
            }
        });
    }

    /***
     * 更新完成
     */
    private void dataComplete() {
        // Each indicator is ended only if it is active, because this method serves both refresh
        // and load-more.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start a refresh only when the content can be pulled down, which is usually
        // when it is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always restarts from the first page, which makes the response replace the
        // list.
        page = 1;
        getDatas();

    }

    @OnClick(R.id.layout_back)
    public void onViewClicked() {
        finish();
    }
}
