/*
 * Runs a live goods search. Each edit of the search box restarts at page 1 and posts the text as
 * key with cate_id 0 to getAllGoods, and scrolling to the end fetches the next page. An empty box
 * clears the list without sending a request. Replies whose key no longer matches the box are
 * dropped, so a slow reply for an earlier query cannot overwrite newer results. Pressing Enter
 * opens FindResultActivity with the trimmed text.
 */
package com.jason.nationalpurchase.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.WholeModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.main.adapter.FindAdapter;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>搜索</p>
 */

public class FindActivity extends AppCompatActivity implements PtrHandler {

    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_find)
    EditText etFind;
    private FindAdapter adapter;
    /**
     * 1-based page for the next request: page 1 replaces the rows, later pages append to them.
     */
    private int page = 1;


    /**
     * Rows the click handler reads by position; it is swapped for each page-one result so it stays
     * the list given to the adapter.
     */
    private List<WholeModel.GoodsList.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new FindAdapter(list));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(FindActivity.this,GoodDetailActivity.class);
                i.putExtra("id",list.get(position).getGid());
                startActivity(i);
            }
        });
        etFind.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Only the key release is handled, so one Enter press opens one result screen.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            //处理事件
                            String key = etFind.getText().toString().trim();
                            // Writing the trimmed text back fires the TextWatcher below, which
                            // reloads page 1 with that text.
                            etFind.setText(key);
                            Intent i = new Intent(FindActivity.this,FindResultActivity.class);
                            i.putExtra("key",key);
                            startActivity(i);
                            KeyboardUtils.hideSoftInput(v);
                            // Returning true consumes the Enter release so the EditText does not
                            // handle it as well.
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        etFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke starts a new page-1 search; the key check in onSuccess discards
                // replies for earlier text.
                page=1;
                getDatas();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next page is a running counter, set back to 1 by edits and by refresh.
                page++;
                getDatas();
            }
        },recyclerView);
        // The box starts empty, so this first call only clears the list and ends any spinner.
        getDatas();
    }

    private void getDatas() {
        // Only exactly empty text skips the request; text made of spaces is sent as it is.
        if("".equals(etFind.getText().toString())){
            list.clear();
            adapter.notifyDataSetChanged();
            dataComplete();
        }else {
            HashMap<String ,String> map = new HashMap<>();
            map.put("page",page+"");
            map.put("cate_id","0");
            map.put("pagesize","10");
            map.put("key",etFind.getText().toString());
            OkGoUtils.post(this, "https://www.shop.example/Wap/Api/getAllGoods", map).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    // Drops the reply if the box has changed since the request went out: typing
                    // "ab" sends "a" and then "ab", and a late reply for "a" is ignored.
                    if (!map.get("key").equals(etFind.getText().toString())) return;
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
     * Stops the refresh header and the load-more footer, whichever of them is active.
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
        // Allows a pull only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh reloads page 1 for the current text.
        page = 1;
        getDatas();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
