/*
 * Shows the balance history as a paged list. It supports pull-to-refresh, which reloads from page
 * 0, and scroll-to-end loading, which fetches the next page. Both paths increment or reset the
 * shared page counter and then call getFateLists. The response callback decides from that counter
 * whether to replace or append rows, and marks the list finished when the server reports the last
 * page. dataComplete then clears whichever loading indicator is active.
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
import com.jason.nationalpurchase.ui.mine.adapter.BalanceRecordAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BalanceRecordActivity extends AppCompatActivity implements PtrHandler {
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

    BalanceRecordAdapter adapter;
    List<MineModel.FateListsBean.ListBean> dataList = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; reset by refresh, incremented by load-more, and
     * read again in the callback to choose replace or append.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_toolbar_recyclerview_refresh);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        txTitle.setText("余额明细");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BalanceRecordAdapter(dataList);
        recyclerview.setAdapter(adapter);

        // The counter is bumped before the request, so page 1 is requested right after the first
        // page 0 load.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getFateLists();
            }
        }, recyclerview);

        getFateLists();
    }

    private void getFateLists() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("page", page + "");
        // Page size of ten rows per request.
        map.put("limit", "10");
        OkGoUtils.post(this, "https://www.shopapp.example/Wap/Single/fateLists", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        MineModel.FateListsBean fate = new Gson().fromJson(s, MineModel.FateListsBean.class);
                        // Page 0 means a first load or refresh, so rows are replaced rather than
                        // appended.
                        if (page == 0) {
                            dataList.clear();
                            // The field is pointed at the response list itself, and the same list
                            // is handed to the adapter below.
                            dataList = fate.getList();

                            // Hidden first, then shown only when the first page comes back with no
                            // rows.
                            layoutNoContent.setVisibility(View.GONE);
                            if (dataList.size() == 0)
                                layoutNoContent.setVisibility(View.VISIBLE);
                            adapter.setNewData(dataList);
                        } else {
                            adapter.addData(fate.getList());
                        }
                        // Compares the server's current page with its page total; for example
                        // now=3 and page=3 makes loadMoreEnd stop further load-more requests.
                        if (fate.getPage().getNow() == fate.getPage().getPage())
                            adapter.loadMoreEnd();
                        dataComplete();
                    }
                });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is only allowed once the list is scrolled to the top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page = 0;
        getFateLists();
        // The refresh header is closed right after the request is sent, not when the response
        // arrives.
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
    }

    /**
     * Called after each successful response so whichever indicator started the request is stopped;
     * the null check covers a callback arriving before the adapter exists.
     */
    private void dataComplete() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }


}
