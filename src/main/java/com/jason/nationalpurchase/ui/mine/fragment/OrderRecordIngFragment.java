/*
 * Shows a paged list of the user's purchase records for goods with goodstatus "0", which the class
 * comment labels as in progress, fetched ten at a time by POST to the ownerLists endpoint.
 * onCreateView binds the views and calls initView. initView sets up pull-to-refresh, the adapter
 * with load-more, a row click and two child-view clicks, and then requests the first page. Refresh
 * sets page to 1 and load-more increments it before calling ownerLists. Its callback replaces the
 * list for page 1 and appends for later pages, ends load-more on the last page, and clears the
 * spinners. Row and child clicks read dataList by position, so dataList must be the list the
 * adapter displays.
 */
package com.jason.nationalpurchase.ui.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.OrderRecordIngAdapter;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.JoinRecordActivity;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消费--记录--进行中
 */
public class OrderRecordIngFragment extends Fragment implements PtrHandler {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;
    /**
     * Holds the ButterKnife binding from onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;

    private Context context;

    private OrderRecordIngAdapter adapter;
    private boolean isCreateView = true;
    private boolean isLoad = false;
    private String token;
    private int status;
    /**
     * 1-based page number sent with the next request; shared by refresh, load-more,
     * setUserVisibleHint and the callback's replace-or-append test.
     */
    private int page = 1;
    private List<MineModel.OrderRecordBean.ListBean> dataList = new ArrayList<>();

    /**
     * Resets page to 1 when the fragment becomes visible while isCreateView is true and isLoad is
     * false; no request is started here.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreateView && getUserVisibleHint() && !isLoad) {
            page = 1;
        }
    }

    /**
     * The status and token arguments are written straight into fields, while ownerLists reads its
     * token from Storge.
     */
    public static OrderRecordIngFragment newInstance(int status, String token) {
        OrderRecordIngFragment fragment = new OrderRecordIngFragment();
        fragment.status = status;
        fragment.token = token;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This context builds the layout manager and every intent the click handlers start.
        context = view.getContext();
        initView();
        return view;
    }

    private void ownerLists() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("goodstatus", "0");
        map.put("page", page + "");
        map.put("pagesize", "10");
        // Freezes the requested page number, so a later refresh or load-more changing page cannot
        // make this response be treated as the wrong page.
        final int p = page;
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Single/ownerLists", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (layoutNoContent == null) return; // the view is gone (left or closed): its views are unbound
                Gson gson = new Gson();
                MineModel.OrderRecordBean orderRecordBean = gson.fromJson(s, MineModel.OrderRecordBean.class);

                if (p == 1) {
                    dataList.clear();
                    // Replaces dataList with the response's list, which setNewData below also
                    // gives to the adapter, so later appends and click lookups share one list.
                    dataList = orderRecordBean.getList();
                    // An empty first page shows the no-content layout; any rows hide it again.
                    if (dataList.size() == 0)
                        layoutNoContent.setVisibility(View.VISIBLE);
                    else
                        layoutNoContent.setVisibility(View.GONE);
                    adapter.setNewData(dataList);
                } else {
                    // dataList is the adapter's own list, so addData also extends it
                    adapter.addData(orderRecordBean.getList());
                }

                // Equal getNow() and getPage() values (for example, 2 and 2) mean no further
                // pages, so the load-more footer switches to its end state.
                if (orderRecordBean.getPage().getNow() == orderRecordBean.getPage().getPage()) {
                    adapter.loadMoreEnd();
                }

                dataComplete();
            }
        });
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        adapter = new OrderRecordIngAdapter(dataList);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented first, so the request asks for the page after the one last
                // loaded.
                page++;
                ownerLists();
            }
        }, recyclerview);

        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(context, GoodDetailActivity.class);
                i.putExtra("id", dataList.get(position).getGoodid() + "");
                startActivity(i);
            }
        });

        // Child clicks are told apart by view id: tv_additional opens the goods detail, and
        // tv_my_number opens the participation-number screen.
        recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_additional) {
                    //跳转商品详情
                    Intent i = new Intent(context, GoodDetailActivity.class);
                    i.putExtra("id", dataList.get(position).getGoodid() + "");
                    startActivity(i);
                }

                if (view.getId() == R.id.tv_my_number) {
                    //参与号码页面
                    Intent i = new Intent(context, JoinRecordActivity.class);
                    // odid and go_number are turned into Strings by appending "", while username
                    // and create_time are passed as returned.
                    i.putExtra("odid", dataList.get(position).getOdid() + "");
                    i.putExtra("userName", dataList.get(position).getUsername());
                    i.putExtra("joinNumber", dataList.get(position).getGo_number() + "");
                    i.putExtra("time", dataList.get(position).getCreate_time());
                    startActivity(i);
                }
            }
        });

        // First fetch happens as soon as the views are ready, with page still at its starting
        // value.
        ownerLists();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Starting from page 1 makes the callback replace the list rather than append to it.
        page = 1;
        ownerLists();
        // The refresh header is closed right after the request is sent, without waiting for the
        // response, so dataComplete usually finds it no longer refreshing.
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
    }

    /**
     * Called after each response to close the refresh header and the load-more footer if either is
     * still active.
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
