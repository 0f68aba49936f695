/*
 * Shows one user's award records as a paged list with pull-to-refresh, load-more and an
 * empty-state view. Every fetch goes through initGetData, which posts the current page, the user
 * id and a page size of 10, then either replaces the list when the page is 0 or appends to it.
 * Pull-to-refresh, a tap on the empty view and the fragment becoming visible all reset page to 0
 * first, while the load-more listener increments it. loadFinish then stops whichever spinner
 * started the fetch, and tapping a row opens GoodDetailActivity with that record's gid.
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
import com.jason.nationalpurchase.dialog.SimpleAlertDialog;
import com.jason.nationalpurchase.model.AwardRecord;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.ui.shopcar.adapter.UserAwardRecordAdapter;
import com.jason.nationalpurchase.utils.DividerGridItemDecoration;
import com.jason.nationalpurchase.utils.PtrClassicUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户中奖记录
 */
public class UserAwardRecordFragment extends Fragment implements PtrHandler {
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
    private List<AwardRecord.ListBean> dataList = new ArrayList<>();
    private UserAwardRecordAdapter adapter;

    private SimpleAlertDialog simpleAlertDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreateView starts true and isLoad starts false, and nothing here changes either, so
        // page 0 is fetched again each time the fragment becomes visible.
        if (isCreateView && getUserVisibleHint() && !isLoad) {
            page = 0;
            initGetData();
        }
    }

    /**
     * 获取页面实例
     */
    public static UserAwardRecordFragment newInstance(String user_id) {
        UserAwardRecordFragment fragment = new UserAwardRecordFragment();
        // The field is set for immediate use, but onCreateView reads the id back from the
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
        // Replaces the field with the argument value, so every request made through this view uses
        // the id that newInstance stored in the Bundle.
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
        adapter = new UserAwardRecordAdapter(dataList);
        recyclerview.setAdapter(adapter);
        // The adapter calls this as the list nears its end. page is bumped before the fetch so the
        // request asks for the next page: after page 0 it asks for page 1.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                initGetData();
            }
        }, recyclerview);

        // This view is visible only after page 0 came back empty, and a tap retries from the first
        // page.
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
                Intent i=new Intent(context, GoodDetailActivity.class);
                // position indexes dataList, which stays in step with the adapter because page 0
                // hands that same list object to setNewData.
                i.putExtra("id",dataList.get(position).gid);
                startActivity(i);
            }
        });
    }

    private void initGetData() {
        HashMap<String, String> map = new HashMap<>();
        // Captures the requested page so the callback picks replace or append by the request it
        // answers, not by whatever page holds when the response arrives.
        final int p = page;
        map.put("page", page + "");
        map.put("uid", user_id);
        // This page size has to match the 10 used below to detect the last page.
        map.put("limit", "10");
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Single/ta_winnerLists", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        AwardRecord bean = gson.fromJson(s, AwardRecord.class);
                        // Page 0 replaces the whole list and sets the empty view. Later pages are
                        // appended and leave the empty view as it is.
                        if (p == 0) {
                            dataList.clear();
                            // From here on, dataList refers to the parsed response list, the same
                            // object passed to the adapter.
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
                        // A short page marks the end: 10 rows keep load-more active, while 7 rows
                        // call loadMoreEnd so no further page is requested.
                        if (bean.list.size() < 10) {
                            adapter.loadMoreEnd();
                        }
                        // Runs for page 0 and later pages alike, so both the refresh header and
                        // the load-more footer are released.
                        loadFinish();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list is already at its top; otherwise the gesture
        // just scrolls the list.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Starting again at page 0 makes the response replace the list instead of appending to it.
        page = 0;
        initGetData();
    }

    /**
     * 刷新加载 状态的处理
     */
    private void loadFinish() {
        // One fetch path serves both refresh and load-more, so each state is checked and only the
        // one in progress is completed.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }
}
