/*
 * Shows one category's goods as a paged list of ten per page. Each request posts page, cate_id and
 * pagesize to getAllGoods, and Gson decodes the JSON reply. A first load, pull-to-refresh and a
 * GoodListEvent all reset page to 1 and replace the rows, while scrolling to the end works out the
 * next page from the row count and appends it. Every successful reply and every RefreshErrorEvent
 * goes through dataComplete, which stops whichever spinner is running. The fragment listens on the
 * default EventBus only while its view exists.
 */
package com.jason.nationalpurchase.ui.announce.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.GoodListEvent;
import com.jason.nationalpurchase.event.RefreshErrorEvent;
import com.jason.nationalpurchase.model.WholeModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.announce.adapter.GoodsListAdapter;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>商品列表</p>
 */

public class GoodsListFragment extends Fragment implements PtrHandler {
    /**
     * Category id read from the arguments in onCreateView and sent as cate_id on every request.
     */
    private String cid = "";
    private GoodsListAdapter adapter;
    /**
     * 1-based page number for the next request: page 1 replaces the rows, any higher page appends
     * to them.
     */
    private int page = 1;
    /**
     * Rows the click handler reads by position; it is re-pointed at each page-one result so it is
     * the list handed to the adapter.
     */
    private List<WholeModel.GoodsList.ListBean> list = new ArrayList<>();
    /**
     * The category id is kept in the fragment's arguments, so a fragment the system recreates
     * sends the same cate_id on every request.
     */
    public static GoodsListFragment newInstance(String cid){
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.layout_no)
    FrameLayout layoutNo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recyclerview,container,false);
        // Registering here and unregistering in onDestroyView keeps one registration per view,
        // since EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this,view);
        cid = getArguments().getString("cid");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new GoodsListAdapter(list));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page comes from the rows already shown at ten per page: 20 rows gives 20/10+1 =
                // 3, and 25 rows also gives 3 because integer division drops the remainder.
                page = adapter.getData().size() / 10 + 1;
                getDatas();
            }
        },recyclerView);
        // Opens the detail screen for the tapped row, passing its gid as the "id" extra.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(getActivity(), GoodDetailActivity.class);
                i.putExtra("id",list.get(position).getGid());
                startActivity(i);
            }
        });
        // First load, with page still at 1.
        getDatas();
    }

    private void getDatas() {
        HashMap<String ,String >map = new HashMap<>();
        map.put("page",page+"");
        map.put("cate_id",cid);
        map.put("pagesize","10");
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Api/getAllGoods",  map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                Log.d("TAG", "onSuccess123: "+s+"______"+cid);
                WholeModel.GoodsList goods = new Gson().fromJson(s,WholeModel.GoodsList.class);
                // Page 1 replaces the adapter's rows and shows layout_no only when the result is
                // empty; later pages are appended instead.
                if(page==1){
                    list = goods.getList();
                    adapter.setNewData(list);
                    if (list.size()<1){
                        layoutNo.setVisibility(View.VISIBLE);
                    }else {
                        layoutNo.setVisibility(View.GONE);
                    }
                }else {
                    adapter.addData(goods.getList());
                }
                // Compares the requested page with the page value in the reply's page block; at or
                // past it, loadMoreEnd marks the end of the list.
                if(page>=goods.getPage().getPage()){
                    adapter.loadMoreEnd();
                }
                dataComplete();
            }
        });
    }

    /**
     * Stops the refresh header and the load-more footer, each only if active, so it can end a
     * request whichever gesture started it.
     */
    private void dataComplete() {
        if(ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
        }
        if(adapter.isLoading()){
            adapter.loadMoreComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshErrorEvent bean){
        dataComplete();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodListEvent bean){
        page = 1;
        getDatas();
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page = 1;
        getDatas();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
