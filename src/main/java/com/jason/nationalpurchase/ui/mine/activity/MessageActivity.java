/*
 * Shows the user's messages as a paged list with pull-to-refresh and load more, fetched with the
 * stored token, a one-based page and a page size of 10. A page-1 response replaces the rows and
 * toggles the no-content view, while later pages are appended. Load more stops once the response's
 * now value equals its page value. As the PtrHandler, the activity decides when a pull may start
 * and what a refresh does.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.jason.nationalpurchase.ui.mine.adapter.MessageAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends Activity implements PtrHandler {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;

    private MessageAdapter adapter;
    /**
     * One-based: refresh resets it to 1, and load more increments it before requesting.
     */
    private int page = 1;
    List<MineModel.MsgBean.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_toolbar_recyclerview_refresh);
        // Binding must come before the toolbar listener and initView, which use the bound views.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        txTitle.setText("消息中心");
        // Registers this activity so the pull layout calls checkCanDoRefresh and onRefreshBegin.
        ptrFrameLayout.setPtrHandler(this);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(list);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before getMsg so that page != 1 and the response is appended.
                page++;
                getMsg();
            }
        }, recyclerview);
        getMsg();
    }

    /**
     * 消息列表
     */
    private void getMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("page", page + "");
        map.put("pagesize", "10");
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/meMsg", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        MineModel.MsgBean bean = new Gson().fromJson(response, MineModel.MsgBean.class);
                        if (page == 1) {
                            // The old rows are cleared and the field then points to the new page's
                            // list, which setNewData hands to the adapter.
                            list.clear();
                            list = bean.getList();
                            // Hidden first so a refresh that returns rows removes an earlier empty
                            // state; shown again only for an empty first page.
                            layoutNoContent.setVisibility(View.GONE);
                            if (list.size() == 0) {
                                layoutNoContent.setVisibility(View.VISIBLE);
                            }
                            adapter.setNewData(list);
                        } else {
                            // the adapter shares this list, so addData alone appends the page
                            adapter.addData(bean.getList());
                        }
                        // For example, a response whose now and page values are both 3 disables
                        // further load-more requests.
                        if (bean.getPage().getNow() == bean.getPage().getPage()) {
                            adapter.loadMoreEnd();
                        }
                        dataComplete();
                    }
                });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the content cannot scroll further up, that is, when the list
        // is at its top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Requests page 1 again; refreshComplete runs right after the request is sent, so the
        // header closes without waiting for the response.
        page = 1;
        getMsg();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    private void dataComplete() {
        // Guarded by isRefreshing, because onRefreshBegin may already have closed the header.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }
}
