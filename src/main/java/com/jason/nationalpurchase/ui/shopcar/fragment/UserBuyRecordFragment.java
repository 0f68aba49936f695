/*
 * Shows one user's OrderList entries as a paged list with pull-to-refresh, load-more, an
 * empty-state view, row and child-view clicks, and a reload triggered by EventBus. initGetData
 * posts page, uid and a pagesize of 10, then replaces the list on page 0 or appends on later
 * pages. Refresh, becoming visible and a UserBuyEvent all reset page to 0, and load-more
 * increments it. The fragment registers with EventBus each time its view is created and
 * unregisters when the view is destroyed, so registration lasts exactly as long as the view.
 * loadFinish stops whichever spinner is running.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.UserBuyEvent;
import com.jason.nationalpurchase.model.OrderList;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.JoinRecordActivity;
import com.jason.nationalpurchase.ui.shopcar.adapter.UserBuyRecordAdapter;
import com.jason.nationalpurchase.utils.DividerGridItemDecoration;
import com.jason.nationalpurchase.utils.PtrClassicUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户购买记录
 */
public class UserBuyRecordFragment extends Fragment implements PtrHandler {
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
    private List<OrderList.ListBean> dataList = new ArrayList<>();
    private UserBuyRecordAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreateView stays true and isLoad stays false throughout this class, so each time the
        // fragment becomes visible it fetches page 0 again.
        if (isCreateView && getUserVisibleHint() && !isLoad) {
            page = 0;
            initGetData();
        }
    }

    /**
     * 获取页面实例
     */
    public static UserBuyRecordFragment newInstance(String user_id) {
        UserBuyRecordFragment fragment = new UserBuyRecordFragment();
        // Set for immediate use; onCreateView replaces it with the value from the arguments.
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
        // Requests made after this use the id stored in the Bundle by newInstance.
        user_id = getArguments().getString("user_id");

        context = view.getContext();
        // Registering here pairs with the unregister in onDestroyView. EventBus rejects
        // registering a subscriber that is already registered, so the two calls must stay balanced
        // across view recreation.
        EventBus.getDefault().register(this);
        initView();

        return view;
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        recyclerview.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        adapter = new UserBuyRecordAdapter(dataList);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves forward before the fetch, so the request asks for the next page, for
                // example page 1 after page 0.
                page++;
                initGetData();
            }
        }, recyclerview);

        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i=new Intent(context, GoodDetailActivity.class);
                // A plain row tap opens the goods detail for the row's goodid. position indexes
                // dataList, which is the same list the adapter holds.
                i.putExtra("id",dataList.get(position).goodid);
                startActivity(i);
            }
        });

        recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are told apart by view id. txAdd leads to the same goods detail as
                // a row tap.
                if (view.getId() == R.id.txAdd) {
                    Intent i=new Intent(context, GoodDetailActivity.class);
                    i.putExtra("id",dataList.get(position).goodid);
                    startActivity(i);
                }
                // txCodeList opens JoinRecordActivity and passes odid, username, go_number and
                // create_time from the tapped row.
                if (view.getId() == R.id.txCodeList) {
                    Intent i=new Intent(context, JoinRecordActivity.class);
                    i.putExtra("odid",dataList.get(position).odid);
                    i.putExtra("userName",dataList.get(position).username);
                    i.putExtra("joinNumber",dataList.get(position).go_number);
                    i.putExtra("time",dataList.get(position).create_time);
                    startActivity(i);
                }
            }
        });
    }

    private void initGetData() {
        HashMap<String, String> map = new HashMap<>();
        // Freezing page here lets the callback replace or append according to the request it
        // answers, even if page has changed since.
        final int p = page;
        map.put("page", page + "");
        map.put("uid", user_id);
        // This count of 10 is what the size check below compares against to detect the last page.
        map.put("pagesize", "10");
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Single/ta_ownerLists", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        OrderList bean = gson.fromJson(s, OrderList.class);
                        // A first-page response replaces the list and sets the empty view; later
                        // pages are only appended.
                        if (p == 0) {
                            dataList.clear();
                            // dataList now points at the response list, which goes both to
                            // setNewData and to setDataList, so the adapter's data and this list
                            // are the same object.
                            dataList = bean.list;
                            adapter.setNewData(dataList);
                            // setDataList receives the list only on page 0; appended pages reach
                            // the adapter through addData alone.
                            adapter.setDataList(dataList);
                            if (dataList.size() < 1) {
                                layout_no_content.setVisibility(View.VISIBLE);
                            } else {
                                layout_no_content.setVisibility(View.GONE);
                            }
                        } else {
                            adapter.addData(bean.list);
                        }
                        // A page shorter than 10 rows ends paging: 3 rows call loadMoreEnd, while
                        // exactly 10 rows allow another request.
                        if (bean.list.size() < 10) {
                            adapter.loadMoreEnd();
                        }
                        // Runs after every successful response so that whichever of the refresh
                        // header or load-more footer started the fetch is released.
                        loadFinish();
                    }
                });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull can begin a refresh only when the list is already at its top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Going back to page 0 makes the response replace the list instead of adding to it.
        page = 0;
        initGetData();
    }

    /**
     * 刷新加载 状态的处理
     */
    private void loadFinish() {
        // Both states are checked because the same fetch serves refresh and load-more; only the
        // one in progress is completed.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建时会再次注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so the handler can touch the adapter and views. Any posted
     * UserBuyEvent reloads the list from page 0, replacing what was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBuyEvent event) {
        page=0;
        initGetData();
    }
}
