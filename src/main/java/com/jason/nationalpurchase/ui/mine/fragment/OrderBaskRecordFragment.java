/*
 * Shows a paged list of records for one status in a pull-to-refresh RecyclerView, fetched ten at a
 * time from the server. onCreateView reads the status argument, binds the views, registers with
 * EventBus and calls initView, which wires the adapter, the load-more and child-click listeners,
 * and then requests the first page. goodSunLists posts the current page number. Its callback
 * replaces the list when that request was for page 1, appends otherwise, and then stops the
 * refresh or load-more spinner. Pull-to-refresh and a refreshOrderBaskRecordFragment event both
 * restart from page 1.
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
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.activity.ReSunOrderActivity;
import com.jason.nationalpurchase.ui.mine.adapter.OrderBaskRecordAdapter;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderBaskRecordFragment extends Fragment implements PtrHandler{
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;
    Unbinder unbinder;

    private boolean isCreateView=true;
    private boolean isLoad=false;
    private Context context;
    private OrderBaskRecordAdapter adapter;
    /**
     * 1-based number of the page to request; load-more increments it before a request and every
     * full reload sets it back to 1.
     */
    private int page=1;

    private String status;
    /**
     * Backing list for the adapter; a page-1 reply points this field at the parsed list and hands
     * that list to setNewData, so clicks and the adapter look at the same items.
     */
    private List<MineModel.SunOrderBean.ListBean> list=new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With the flag values set at declaration, this condition holds each time the fragment
        // becomes the visible page, so paging restarts at 1.
        if (isCreateView && getUserVisibleHint() && !isLoad){
            page=1;
        }
    }

    /**
     * Only status goes into the arguments, which onCreateView reads back.
     */
    public static OrderBaskRecordFragment newInstance(String status, String token) {
        OrderBaskRecordFragment fragment = new OrderBaskRecordFragment();
        Bundle args=new Bundle(); // kept when the system rebuilds the fragment
        args.putString("status",status);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.view_recyclerview,container,false);
        // Read from the arguments, so a fragment the system recreates gets the same status.
        status=getArguments().getString("status");
        unbinder=ButterKnife.bind(this,view);
        context=view.getContext();
        // Registration lasts only as long as the view; onDestroyView unregisters, so refresh
        // events reach only a fragment whose views are bound.
        EventBus.getDefault().register(this);

        initView();

        return view;
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        adapter=new OrderBaskRecordAdapter(list);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advance before requesting: with page at 3, the request asks for page 4 and the
                // callback appends because its p is not 1.
                page++;
                goodSunLists();
            }
        },recyclerview);

        recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.btnJoin:
                        // Items whose type is "shibai" pass the whole item to ReSunOrderActivity,
                        // so the item type must be storable in an Intent extra; every other type
                        // opens the goods detail by getGoodsNewId.
                        if("shibai".equals(list.get(position).getType())){
                           Intent i= new Intent(context,ReSunOrderActivity.class);
                            i.putExtra("bean",list.get(position));
                            startActivity(i);
                        }else {
                            Intent i= new Intent(context,GoodDetailActivity.class);
                            i.putExtra("id",list.get(position).getGoodsNewId());
                            startActivity(i);
                        }
                        break;
                }
            }
        });

        goodSunLists();
    }

    private void goodSunLists() {
        HashMap<String,String> map=new HashMap<>();
            map.put("token", Storge.getInstanced(getActivity()).getToken());
            map.put("page",""+page);
            map.put("pagesize","10");
            map.put("type",""+status);
        // Snapshot of the page this request is for, because page can change before the reply
        // arrives; the callback uses p to choose between replace and append.
        final int p=page;
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Single/goodSunLists",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (layoutNoContent == null) return; // the view is gone (left or closed): its views are unbound
                MineModel.SunOrderBean sunOrderBean=new Gson().fromJson(s, MineModel.SunOrderBean.class);
                 // A page-1 reply replaces the contents and shows the empty view only when the
                 // list is empty; later pages only append and leave the empty view as it is.
                 if(p==1){
                     list.clear();
                    list= sunOrderBean.getList();

                     if(list.size()==0){
                         layoutNoContent.setVisibility(View.VISIBLE);
                     }else {
                         layoutNoContent.setVisibility(View.GONE);
                     }
                    adapter.setNewData(list);
                }else {
                    adapter.addData(sunOrderBean.getList());
                }
                // When the reply's current page equals its page value, for example now=3 and
                // page=3, load-more is turned off so no further page is requested.
                if(sunOrderBean.getPage().getNow()==sunOrderBean.getPage().getPage()){
                    adapter.loadMoreEnd();
                }

                // Ends whichever spinner started this request, so it runs after both the replace
                // path and the append path.
                dataComplete();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list cannot scroll further up, that is, when it is
        // at the top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page=1;
        goodSunLists();
    }

    /**
     * Runs after every successful reply; each branch checks its state first, so it does nothing
     * when neither a refresh nor a load-more is in progress.
     */
    private void dataComplete() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshOrderBaskRecordFragment event) {
        // Posted by other screens to force a reload from page 1.
        page=1;
       goodSunLists();
    }

}
