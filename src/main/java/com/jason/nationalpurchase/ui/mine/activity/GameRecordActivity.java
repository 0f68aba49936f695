/*
 * Shows a paged list of game bean transactions with pull-to-refresh and load-more. The shared page
 * field drives both: load-more increments it and fetches the next page, and refresh resets it to
 * 1. playMoenyLog asks for 10 records per page. A first page replaces the list and toggles the
 * empty view, and later pages are appended. When the server's current page equals its page count,
 * load-more is ended, and dataComplete then clears the refresh and loading states.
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
import com.jason.nationalpurchase.ui.mine.adapter.GameRecordAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 娱乐豆记录界面
 */

public class GameRecordActivity extends AppCompatActivity implements PtrHandler {
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;
    GameRecordAdapter adapter;
    /**
     * Starts empty and is handed to the adapter. A page-1 response replaces this reference with
     * the parsed list and passes it to setNewData.
     */
    List<MineModel.GameBeansRecord.ListBean> dataList = new ArrayList<>();
    /**
     * One-based page number, sent as the "page" parameter and shared by refresh and load-more.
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
        // The activity acts as its own PtrHandler, so checkCanDoRefresh and onRefreshBegin below
        // control pulling.
        ptrFrameLayout.setPtrHandler(this);
        txTitle.setText("游戏豆账单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GameRecordAdapter(dataList);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request, so after page 1 has loaded the next
                // call asks for page 2.
                page++;
                playMoenyLog();
            }
        }, recyclerview);
        // The first load uses page 1 and so takes the replace branch.
        playMoenyLog();
    }

    private void playMoenyLog() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("page", "" + page);
        map.put("pagesize", "10");
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/playMoenyLog", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                MineModel.GameBeansRecord gameBeansRecord = new Gson().fromJson(s, MineModel.GameBeansRecord.class);
                if (page == 1) {
                    // The old list is cleared and then swapped for the new one, so the adapter
                    // never shows stale rows mixed with the new first page.
                    dataList.clear();
                    dataList = gameBeansRecord.getList();
                    // An empty first page shows the no-content layout, and any data hides it
                    // again.
                    if (dataList.size() == 0) {
                        layoutNoContent.setVisibility(View.VISIBLE);
                    } else {
                        layoutNoContent.setVisibility(View.GONE);
                    }
                    adapter.setNewData(dataList);
                } else {
                    // Later pages are appended, and the empty view is left as it was.
                    adapter.addData(gameBeansRecord.getList());
                }
                // For example, a response with now 3 and page 3 means the last page has arrived,
                // so loadMoreEnd stops further load-more requests.
                if (gameBeansRecord.getPage().getNow() == gameBeansRecord.getPage().getPage()) {
                    adapter.loadMoreEnd();
                }
                dataComplete();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling starts a refresh only when the list cannot scroll further up, that is, when it
        // is at the top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to 1 makes the response take the replace branch instead of appending.
        page = 1;
        playMoenyLog();
        if (ptrFrameLayout != null) {
            // The header is collapsed as soon as the request is sent, so dataComplete's refresh
            // check acts only if a refresh is still running when the response arrives.
            ptrFrameLayout.refreshComplete();
        }
    }

    private void dataComplete() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        // Load-more is marked complete only if the adapter is actually in its loading state.
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }
}
