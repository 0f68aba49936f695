/*
 * Shows one user's MyBaskOrderRecord entries as a paged list with pull-to-refresh, load-more and
 * an empty-state view. initGetData posts page, uid and a pagesize of 10; its callback replaces the
 * list when the page is 0 and appends otherwise. Refresh, a tap on the empty view and becoming
 * visible all reset page to 0, and load-more increments it before fetching. loadFinish stops
 * whichever spinner is running, and a row tap opens ShareListDeatilActivity for that record.
 */
package com.jason.nationalpurchase.ui.shopcar.fragment;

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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MyBaskOrderRecord;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.main.activity.ShareListDeatilActivity;
import com.jason.nationalpurchase.ui.shopcar.adapter.UserBaskOrderAdapter;
import com.jason.nationalpurchase.utils.DividerGridItemDecoration;
import com.jason.nationalpurchase.utils.PtrClassicUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户晒单记录
 */
public class UserBaskRecordFragment extends Fragment implements PtrHandler {
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.layout_no_content)
    RelativeLayout layout_no_content;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;

    private Context context;
    private boolean isCreateView = true;
    private boolean isLoad = false;
    private int page = 0;
    private String user_id;
    private List<MyBaskOrderRecord.ListBean> dataList = new ArrayList<>();
    private UserBaskOrderAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both flags keep their initial values in this class, so the first page is reloaded
        // whenever the fragment becomes visible to the user.
        if (isCreateView && getUserVisibleHint() && !isLoad) {
            page = 0;
            initGetData();
        }
    }

    /**
     * 获取页面实例
     */
    public static UserBaskRecordFragment newInstance(String user_id) {
        UserBaskRecordFragment fragment = new UserBaskRecordFragment();
        // Set for immediate use; onCreateView later overwrites it with the value read from the
        // arguments.
        fragment.user_id = user_id;
        // Kept in the arguments too, so a fragment the system recreates still has it.
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // From this point on, requests use the id that newInstance put into the Bundle.
        user_id = getArguments().getString("user_id");

        context = view.getContext();
        initView();

        return view;
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        recyclerview.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        adapter = new UserBaskOrderAdapter(dataList);
        recyclerview.setAdapter(adapter);
        // Incrementing before the fetch makes the request ask for the page after the last one
        // shown, for example page 2 after pages 0 and 1.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                initGetData();
            }
        }, recyclerview);

        // The empty view appears only when page 0 returned no rows, and tapping it retries the
        // first page.
        layout_no_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                initGetData();
            }
        });

        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i=new Intent(context, ShareListDeatilActivity.class);
                // The record's id is sent under the key sd_id. dataList and the adapter share one
                // list, so position matches.
                i.putExtra("sd_id",dataList.get(position).id);
                startActivity(i);
            }
        });
    }

    private void initGetData() {
        HashMap<String, String> map = new HashMap<>();
        // The page is frozen for the callback, so a response for page 0 still replaces the list
        // even if load-more has bumped page since then.
        final int p = page;
        map.put("page", page + "");
        map.put("uid", user_id);
        // The count of 10 sent here is what the size check below relies on to spot the final page.
        map.put("pagesize", "10");
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Single/ta_goodSunLists", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        MyBaskOrderRecord bean = gson.fromJson(s, MyBaskOrderRecord.class);
                        // Only a first-page response can show or hide the empty view. Appended
                        // pages never change it.
                        if (p == 0) {
                            dataList.clear();
                            // dataList is pointed at the response list, the same object the
                            // adapter now holds, which keeps click positions aligned.
                            dataList = bean.list;
                            adapter.setNewData(dataList);
                            if (dataList.size() < 1) {
                                layout_no_content.setVisibility(View.VISIBLE);
                            } else {
                                layout_no_content.setVisibility(View.GONE);
                            }
                        } else {
                            adapter.addData(bean.list);
                        }
                        // Fewer than 10 rows means there is no next page: 4 rows call loadMoreEnd,
                        // while 10 rows leave load-more enabled.
                        if (bean.list.size() < 10) {
                            adapter.loadMoreEnd();
                        }
                        // A single call covers both ways a fetch can start, so the refresh header
                        // and the load-more footer are each released.
                        loadFinish();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 刷新加载 状态的处理
     */
    private void loadFinish() {
        // Only the spinner that is actually running gets completed, because this fetch may have
        // come from either pull-to-refresh or load-more.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refreshing is allowed only when the content cannot scroll further up, so a pull from
        // mid-list scrolls instead.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always restarts from the first page, so the callback replaces the list.
        page = 0;
        initGetData();
    }
}
