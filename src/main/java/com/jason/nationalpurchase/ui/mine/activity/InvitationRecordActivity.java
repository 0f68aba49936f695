/*
 * Shows a paged list of users the current account has invited, with a header that counts
 * successful invitations, plus pull-to-refresh and load-more paging. Both refresh and load-more
 * change the shared page field and then call inviteUserList, which posts the token, that page and
 * a fixed page size of 10. The reply either replaces the list when page is 1 or is appended, and
 * dataComplete then closes whichever indicator is active.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.InvitationRecordAdapter;
import com.jason.nationalpurchase.utils.PtrClassicUtils;
import com.jason.nationalpurchase.utils.Storge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请记录
 */
public class InvitationRecordActivity extends AppCompatActivity implements PtrHandler {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.layout_no_content2)
    RelativeLayout layoutNoContent;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Looked up in the inflated header view rather than bound, because the header is not part of
     * the activity layout.
     */
    TextView tvCount;

    /**
     * Handed to the adapter at construction; on a first-page reply this field is pointed at the
     * server's list and passed again through setNewData.
     */
    List<MineModel.InvitateUserBean.ListBean> dataList=new ArrayList<>();
    InvitationRecordAdapter adapter;

    /**
     * 1-based page requested next; raised by load-more and reset to 1 by pull-to-refresh.
     */
    int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        txTitle.setText("邀请记录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflated with no parent and added as the adapter header, so it scrolls with the list
        // above the first row.
        View headview = getLayoutInflater().inflate(R.layout.layout_invitation_record_head, null);
        tvCount = headview.findViewById(R.id.tv_invitation_count);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvitationRecordAdapter(dataList);
        adapter.addHeaderView(headview);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request, e.g. from 1 to 2 after the first ten rows, so the
                // call asks for the following page.
                page++;
                inviteUserList();
            }
        }, recyclerview);
        // Initial load, with page still 1.
        inviteUserList();
    }

    private void inviteUserList() {
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("page",page+"");
        map.put("pagesize","10");
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/inviteUserList",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {
                MineModel.InvitateUserBean  invitateUserBean  = new Gson().fromJson(json, MineModel.InvitateUserBean.class);
                if (page == 1) {
                    // Empties the list the adapter currently holds before the field is replaced by
                    // the server's list.
                    dataList.clear();
                    dataList=invitateUserBean.getList();
                    if (dataList.size()==0){
                        layoutNoContent.setVisibility(View.VISIBLE);
                    }else {
                        layoutNoContent.setVisibility(View.GONE);
                    }
                    tvCount.setText("成功邀请"+invitateUserBean.getPage().getNum()+"位好友");
                    adapter.setNewData(dataList);
                } else {
                    adapter.addData(invitateUserBean.getList());
                }
                // When the reply's now value equals its page value, e.g. 3 and 3, loadMoreEnd
                // tells the adapter there is nothing further, so onLoadMoreRequested stops firing.
                if (invitateUserBean.getPage().getNow() == invitateUserBean.getPage().getPage()) {
                    adapter.loadMoreEnd();
                }
                dataComplete();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Refresh may start only when the content can no longer scroll up, that is, when the list
        // is at its top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        page = 1;
        inviteUserList();
        // The indicator closes as soon as the request is sent, before the reply; dataComplete
        // checks isRefreshing, so it skips a second close.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }
    /**
     * Runs after each successful reply: it stops the pull animation and marks load-more as done,
     * so that the next page can be requested.
     */
    private void dataComplete(){
        if (ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
        }
        if (adapter!=null&&adapter.isLoading()){
            adapter.loadMoreComplete();
        }

    }
}
