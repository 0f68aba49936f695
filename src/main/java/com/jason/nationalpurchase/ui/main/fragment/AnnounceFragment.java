/*
 * Shows the paginated announcement list, 10 items per page, with pull-to-refresh, load-more, item
 * clicks opening goods detail, and find and message buttons. getDatas posts the current page and
 * page size. On success it replaces the list for page 1 or appends otherwise, and it closes
 * load-more once the last page arrives. Page 1 is refetched when the tab becomes visible, on pull,
 * and when a row countdown ends. A RefreshErrorEvent only stops the spinners. EventBus
 * registration in onCreateView is paired with unregistering in onDestroyView. isViewCreated keeps
 * late callbacks from touching a destroyed view.
 */
package com.jason.nationalpurchase.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.AnnounceEvent;
import com.jason.nationalpurchase.event.RefreshErrorEvent;
import com.jason.nationalpurchase.model.AnnounceModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.main.activity.FindActivity;
import com.jason.nationalpurchase.ui.main.adapter.AnnounceAdapter;
import com.jason.nationalpurchase.ui.mine.activity.MessageActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.utils.StatusBarUtils;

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

public class AnnounceFragment extends Fragment implements PtrHandler {

    Unbinder unbinder;
    @BindView(R.id.layout_top_status)
    RelativeLayout layoutTopStatus;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    private AnnounceAdapter adapter;
    private List<AnnounceModel.AnnounceList.ListBean> list = new ArrayList<>();
    /**
     * 1-based page to request next; the value 1 means the response replaces the whole list.
     */
    private int page = 1;
    /**
     * True only between onCreateView and onDestroyView; it gates both visibility reloads and
     * network callbacks.
     */
    private boolean isViewCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after its view exists, the current page number is
        // reset to 1 and that page fetched again.
        if (isViewCreated && getUserVisibleHint()) {
            page = 1;
            getDatas();
        }
    }

    public static AnnounceFragment newInstance() {
        AnnounceFragment fragment = new AnnounceFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_announce, null);//加载布局
        // Must stay paired with the unregister in onDestroyView, because EventBus rejects
        // registering the same subscriber twice when the view is recreated.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        isViewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutTopStatus.getLayoutParams();
        // Sizes the top spacer to the status bar height, so content starts below the bar.
        params.height = StatusBarUtils.getStatusBar(getActivity());
        layoutTopStatus.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new AnnounceAdapter(list));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                // The position indexes the fragment's list field, which every page-1 load hands to
                // the adapter, so it matches the shown rows.
                intent.putExtra("id", list.get(position).getGid());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is derived from the number of loaded rows; for example, 20 rows
                // give 20/10+1 = 3.
                page = adapter.getData().size() / 10 + 1;
                getDatas();
            }
        }, recyclerView);
        getDatas();
    }

    private void getDatas() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "10");
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Api/getAllNounce", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String response) {
                // Drops a response that arrives after the view was destroyed, since the bound
                // views are gone.
                if (!isViewCreated) return;
                AnnounceModel.AnnounceList announce = new Gson().fromJson(response, AnnounceModel.AnnounceList.class);
                if (page == 1) {
                    list.clear();
                    // Empties the old list and then points the field at the response's list, which
                    // becomes the adapter's data below.
                    list = announce.getList();
                    adapter.setNewData(list);
                    // Keeps the adapter's attach-time countdown lookups on the same list the rows
                    // come from.
                    adapter.setDataList(list);
                } else {
                    adapter.addData(announce.getList());
                }
                // When the current page equals the total page count, for example 3 of 3, load-more
                // is closed so no further requests fire.
                if (announce.getPage().getNow() == announce.getPage().getPage()) {
                    adapter.loadMoreEnd();
                }
                // Runs after both replace and append, stopping whichever indicator started the
                // request.
                dataComplete();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshErrorEvent event) {
        dataComplete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnnounceEvent.OpenToRefreshAnnounceFragment event) {
        page = 1;
        getDatas();
    }

    private void dataComplete() {
        // Each indicator is completed only if it is active, so calling this after a visibility or
        // event reload does no harm.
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
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Cleared last, so pending callbacks and visibility changes skip work until the view is
        // created again.
        isViewCreated = false;
    }

    @OnClick({R.id.iv_find, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_find:
                startActivity(new Intent(getActivity(), FindActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull-to-refresh only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull always restarts from page 1, so the response replaces everything loaded so far.
        page = 1;
        getDatas();
    }
}
