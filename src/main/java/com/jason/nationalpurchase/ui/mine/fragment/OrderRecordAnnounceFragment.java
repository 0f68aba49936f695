/*
 * Shows a paged list of the user's purchase records for goods with goodstatus "2", which the class
 * comment labels as revealed, fetched ten at a time by POST to the ownerLists endpoint.
 * onCreateView binds the views and calls initView, which wires pull-to-refresh, the adapter with
 * its load-more listener and item click, and then requests the first page. Pull-to-refresh sets
 * page back to 1 and load-more increments it, and both then call ownerLists. Its callback replaces
 * or extends the list, marks the end when getNow() equals getPage(), and then stops whichever
 * spinner is running.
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

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.OrderRecordAnnounceAdapter;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消费--记录--已揭晓
 */
public class OrderRecordAnnounceFragment extends Fragment implements PtrHandler {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private Context context;

    private OrderRecordAnnounceAdapter adapter;
    private boolean isCreateView = true;
    private boolean isLoad = false;
    private String token;
    private int status;
    /**
     * 1-based number of the page to request next; read by ownerLists and changed by refresh,
     * load-more and setUserVisibleHint.
     */
    private int page = 1;
    private List<MineModel.OrderRecordBean2.ListBean> dataList = new ArrayList<>();

    /**
     * Only resets page to 1 when the fragment becomes visible; it starts no request.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreateView && getUserVisibleHint() && !isLoad) {
            page = 1;
        }
    }

    /**
     * Writes status and token straight into fields; requests take their token from Storge instead.
     */
    public static OrderRecordAnnounceFragment newInstance(int status, String token) {
        OrderRecordAnnounceFragment fragment = new OrderRecordAnnounceFragment();
        fragment.status = status;
        fragment.token = token;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recyclerview_top, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The inflated view's context serves both the layout manager and the detail intents.
        context = view.getContext();
        initView();
        return view;
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        adapter = new OrderRecordAnnounceAdapter(dataList);
        recyclerview.setAdapter(adapter);
        // page is incremented before the call, so after page 1 has loaded, scrolling to the end
        // asks for page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                ownerLists();
            }
        }, recyclerview);

        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转商品详情
                Intent i = new Intent(context, GoodDetailActivity.class);
                // Appending "" turns goodid into the String extra that the detail screen receives
                // as "id".
                i.putExtra("id", dataList.get(position).getGoodid() + "");
                startActivity(i);
            }
        });


        // Initial load, using the current page value, which starts at 1.
        ownerLists();
    }

    private void ownerLists() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("goodstatus", "2");
        map.put("page", page + "");
        map.put("pagesize", "10");
        // Captures the page this request asked for, so the callback decides between replace and
        // append by the request rather than by a page value a later refresh or load-more may have
        // changed.
        final int p = page;
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Single/ownerLists", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (layoutNoContent == null) return; // the view is gone (left or closed): its views are unbound
                LogUtils.i("ccccccccccccccc", "===" + s);
                Gson gson = new Gson();
                MineModel.OrderRecordBean2 orderRecordBean = gson.fromJson(s, MineModel.OrderRecordBean2.class);

                if (p == 1) {
                    dataList.clear();
                    // The response list becomes dataList and, through setNewData, the adapter's
                    // data, so click positions index the same list the adapter shows.
                    dataList = orderRecordBean.getList();
                    if (dataList.size() == 0)
                        layoutNoContent.setVisibility(View.VISIBLE);
                    else
                        layoutNoContent.setVisibility(View.GONE);
                    adapter.setNewData(dataList);
                } else {
                    // dataList is the adapter's own list, so addData also extends it
                    adapter.addData(orderRecordBean.getList());
                }

                // When the server reports the current page as the last one (for example, getNow()
                // 3 and getPage() 3), load-more is switched off.
                if (orderRecordBean.getPage().getNow() == orderRecordBean.getPage().getPage()) {
                    adapter.loadMoreEnd();
                }

                dataComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh may start only when the list cannot scroll further up, that is, when it
        // is at the top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh restarts from page 1, so the callback replaces the list instead of appending.
        page = 1;
        ownerLists();
    }

    /**
     * Stops whichever indicator is active: the pull-to-refresh header or the adapter's load-more
     * footer.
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
