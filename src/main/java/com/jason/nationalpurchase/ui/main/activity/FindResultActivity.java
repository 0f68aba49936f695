/*
 * Shows the results for a search key passed in as the "key" extra, paging ten at a time through
 * getAllGoods with cate_id 0. The key is written into tv_find and every request reads it back from
 * there, so the label is the only place the query is kept. The first page and pull-to-refresh
 * replace the rows. Reaching the end of the list appends the next page until the reply's page
 * value is reached.
 */
package com.jason.nationalpurchase.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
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

public class FindResultActivity extends AppCompatActivity implements PtrHandler {

    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_find)
    TextView tv_find;
    private GoodsListAdapter adapter;
    private int page = 1;


    /**
     * Rows the click handler reads by position; it is re-pointed at each page-one result so it
     * matches the adapter's list.
     */
    private List<WholeModel.GoodsList.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_result);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        // A missing extra leaves the label empty, and then getDatas sends nothing and shows an
        // empty list.
        tv_find.setText(getIntent().getStringExtra("key"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new GoodsListAdapter(list));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(FindResultActivity.this,GoodDetailActivity.class);
                // Opens the detail screen for the tapped row, passing its gid as the "id" extra.
                i.putExtra("id",list.get(position).getGid());
                startActivity(i);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Running page counter that only pull-to-refresh sets back to 1.
                page++;
                getDatas();
            }
        },recyclerView);
        // Loads the first page for the key.
        getDatas();
    }

    private void getDatas() {
        // An empty key clears the rows and ends any spinner without a request.
        if("".equals(tv_find.getText().toString())){
            list.clear();
            adapter.notifyDataSetChanged();
            dataComplete();
        }else {
            HashMap<String ,String> map = new HashMap<>();
            map.put("page",page+"");
            map.put("cate_id","0");
            map.put("pagesize","10");
            map.put("key",tv_find.getText().toString());
            OkGoUtils.post(this, "https://www.shop.example/Wap/Api/getAllGoods", map).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    // The key is fixed on this screen, so a reply needs no check against the
                    // current query.
                    WholeModel.GoodsList goods = new Gson().fromJson(s,WholeModel.GoodsList.class);
                    if(page==1){
                        list = goods.getList();
                        adapter.setNewData(list);
                    }else {
                        adapter.addData(goods.getList());
                    }
                    // At or past the page value in the reply's page block, loadMoreEnd marks the
                    // end of the list.
                    if(page>=goods.getPage().getPage()){
                        adapter.loadMoreEnd();
                    }
                    dataComplete();
                }
            });
        }
    }

    /**
     * Stops the refresh header and the load-more footer, each only if it is active.
     */
    private void dataComplete() {
        if(ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
        }
        if(adapter.isLoading()){
            adapter.loadMoreComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh restarts from page 1.
        page = 1;
        getDatas();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
