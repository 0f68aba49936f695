/*
 * Shows a paged list of join records for one product, whose id arrives as the "good_id" intent
 * extra. getDatas posts the current page with a page size of 10. Page 1 replaces the shown list
 * and any later page is appended to it. Pull-to-refresh resets page to 1, and scrolling to the end
 * increments it. Tapping a row opens JoinRecordActivity and tapping the avatar or name opens
 * UserIndexActivity; both read the tapped row from dataList by position.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.adapter.GoodsDetailsAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 参与物品记录界面
 */
public class GoodJoinRecordActivity extends AppCompatActivity implements PtrHandler {


    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private GoodsDetailsAdapter adapter;
    /**
     * 1-based page number sent to the server. onRefreshBegin resets it to 1, and each load-more
     * request increments it before fetching.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter. Both click handlers index into this field by position, so it must
     * stay the list the adapter displays; page 1 therefore reassigns it and passes that same list
     * to setNewData.
     */
    private List<ShopCarModel.GoodsDetails.ListBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_join_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new GoodsDetailsAdapter(dataList));
        adapter.removeAllHeaderView();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(GoodJoinRecordActivity.this,JoinRecordActivity.class);
                intent.putExtra("odid",dataList.get(position).odid);
                intent.putExtra("userName",dataList.get(position).username);
                intent.putExtra("joinNumber",dataList.get(position).go_number);
                intent.putExtra("time",dataList.get(position).createtime);
                startActivity(intent);
            }
        });

        //点击头像事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.imgUserHeader || id == R.id.txUserName) {
                    Intent iUser = new Intent(GoodJoinRecordActivity.this, UserIndexActivity.class);
                    iUser.putExtra("user_name", dataList.get(position).username);
                    iUser.putExtra("user_id", dataList.get(position).uid);
                    iUser.putExtra("user_icon", dataList.get(position).avatar);
                    startActivity(iUser);
                }
            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the fetch so that getDatas asks for the next page.
                page++;
                getDatas();
            }
        }, recyclerView);

        getDatas();
    }

    private void getDatas() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", getIntent().getStringExtra("good_id"));
        // Captures the page this request is for. The callback then decides between replacing and
        // appending by the request's own page, even if page has changed before the response
        // arrives.
        final int p = page;
        map.put("page", page + "");
        map.put("pagesize", "10");
        OkGoUtils.post(GoodJoinRecordActivity.this, "https://www.mall.example/Wap/goods/goodsInfo", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                ShopCarModel.GoodsDetails bean = new Gson().fromJson(s, ShopCarModel.GoodsDetails.class);
                // Page 1 (the first load or a refresh) replaces the shown data. Every later page
                // is appended.
                if (p == 1) {
                    dataList = bean.list;
                    adapter.setNewData(dataList);
                } else {
                    adapter.addData(bean.list);
                }
                // Fewer rows than the requested page size of 10 means there is no further page.
                // For example, 7 rows end load-more, while a full page of 10 leaves it enabled.
                if (bean.list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                // Stops whichever indicator is running. Only the success path reaches this call.
                dataComplete();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh may start only when the list cannot scroll further up, that is, when it
        // is at its top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page = 1;
        getDatas();
    }

    /**
     * Ends the pull-to-refresh animation and the load-more state if either is active. This lets
     * one success callback serve both refresh and paging requests.
     */
    private void dataComplete() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }
}
