/*
 * Lists won-prize orders for one win status in a pull-to-refresh RecyclerView and lets the user
 * open details, track delivery or confirm receipt. winnerOrder fetches the list for the status in
 * one request and replaces the adapter data; the first view load, pull-to-refresh and a
 * refreshOrderGiftRecordFragment event all call it. Confirming receipt goes through one shared
 * SimpleAlertDialog: the tapped position is saved in selectPosition, the positive button calls
 * conReceive, and on success it posts the refresh event. This same fragment receives that event
 * and reloads, for as long as its EventBus registration lasts, from onCreateView to onDestroyView.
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

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.ConfirmRecieveDialog;
import com.jason.nationalpurchase.dialog.SimpleAlertDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.activity.AwardGiveOtherActivity;
import com.jason.nationalpurchase.ui.mine.activity.DeliveryDetailsActivity;
import com.jason.nationalpurchase.ui.mine.activity.OrderGiftDetailActivity;
import com.jason.nationalpurchase.ui.mine.adapter.OrderGiftRecordAdapter;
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

public class OrderGiftRecordFragment extends Fragment implements SimpleAlertDialog.OnSelectOKListener, PtrHandler {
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
    private OrderGiftRecordAdapter adapter;
    private int page=0;
    /**
     * Win status read from the arguments; it is sent as winstatus to the server and passed as a
     * string to the detail and delivery screens.
     */
    private int status;
    /**
     * Set directly on the instance by newInstance, outside the arguments; requests take their
     * token from Storge.
     */
    private String token;
    private List<MineModel.MyGoodsBean.ListBean> dataList = new ArrayList<>();
    /**
     * Index of the item whose accept button was tapped last; conReceive reads the order id from it
     * after the dialog is confirmed, because the dialog callback carries no position.
     */
    private int selectPosition;
    /**
     * Created on the first accept tap and reused afterwards, with this fragment as its listener.
     */
    private SimpleAlertDialog simpleAlertDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreateView && getUserVisibleHint() && !isLoad){
            page=0;
        }
    }

    /**
     * status is stored in the arguments and read back in onCreateView.
     */
    public static OrderGiftRecordFragment newInstance(String token,int status) {
        OrderGiftRecordFragment fragment = new OrderGiftRecordFragment();
        fragment.token=token;
        Bundle args=new Bundle(); // kept when the system rebuilds the fragment
        args.putInt("status",status);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.view_recyclerview,container,false);
        // Read from the arguments, so a recreated fragment keeps its status.
        status=getArguments().getInt("status");
        unbinder=ButterKnife.bind(this,view);
        context=view.getContext();
        // Needed so that the event posted by conReceive reaches this fragment and reloads the
        // list; it is unregistered in onDestroyView.
        EventBus.getDefault().register(this);


        initView();
        return view;
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        adapter=new OrderGiftRecordAdapter(dataList);
        recyclerview.setAdapter(adapter);

                recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
                    @Override
                    public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                        switch (view.getId()) {
                            // getIsfuka() equal to 0 opens OrderGiftDetailActivity with odid and
                            // the win status; any other value opens AwardGiveOtherActivity with
                            // the same odid under the key id. The row click listener below makes
                            // the same choice.
                            case R.id.btnDetails:
                                if(dataList.get(position).getIsfuka()==0){//直接领取奖品
                                    Intent i=new Intent(context, OrderGiftDetailActivity.class);
                                    i.putExtra("odid",dataList.get(position).getOdid());
                                    i.putExtra("winstatus",""+status);
                                    startActivity(i);
                                }else {
                                    Intent i=new Intent(context, AwardGiveOtherActivity.class);
                                    i.putExtra("id",dataList.get(position).getOdid());
                                    startActivity(i);
                                }
                                break;
                            case R.id.btnDelivery:

                                // Delivery tracking opens only when both company name and company
                                // code are not empty strings; if either is "", the tap does
                                // nothing.
                                if(!"".equals(dataList.get(position).getCompany_name())&&!"".equals(dataList.get(position).getCompany_code())){
                                                startActivity(new Intent(getActivity(), DeliveryDetailsActivity.class)
                                            .putExtra("id",dataList.get(position).getOdid()).putExtra("winstatus",""+status));
                                }

                                    break;
                            case R.id.btnAccept:
                                // The position must be saved here, because onSelectPositive
                                // receives no position when the dialog is confirmed.
                                selectPosition=position;
                                if (simpleAlertDialog == null) {
                                    simpleAlertDialog = new SimpleAlertDialog(context);
                                    simpleAlertDialog.setOnSelectOKListener(OrderGiftRecordFragment.this);
                                }
                                simpleAlertDialog.showDialog("提示", "是否确认收货？");
                                break;
                        }
                    }
                });
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(dataList.get(position).getIsfuka()==0){//直接领取奖品
                            Intent i=new Intent(context, OrderGiftDetailActivity.class);
                            i.putExtra("odid",dataList.get(position).getOdid());
                            i.putExtra("winstatus",""+status);
                            startActivity(i);

                        }else {
                            Intent i=new Intent(context, AwardGiveOtherActivity.class);
                            i.putExtra("id",dataList.get(position).getOdid());
                            startActivity(i);
                        }
                    }
                });
        // Initial load when the view is created.
        winnerOrder();
    }

    private void conReceive() {
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        // Uses the index saved at the last accept tap, looked up in whatever list dataList refers
        // to when the user confirms.
        map.put("odid",dataList.get(selectPosition).getOdid());
        OkGoUtils.dialogPost(getActivity(), "https://www.shop.example/Wap/Single/conReceive",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (getActivity() == null) return; // the screen is closed: no window for the dialog
                ConfirmRecieveDialog confirmRecieveDialog=new ConfirmRecieveDialog(getActivity());
                confirmRecieveDialog.showDialog();
                // This fragment is itself a subscriber, so the event reloads the list through
                // onMessageEvent and shows the accepted order's new state.
                EventBus.getDefault().post(new MineEvent.refreshOrderGiftRecordFragment());
            }
        });
    }

    /**
     * No page parameter is sent: each reply holds the whole list for the status and replaces
     * dataList outright.
     */
    private void winnerOrder() {
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());

        map.put("winstatus",""+status);
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Single/winnerOrder",map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (layoutNoContent == null) return; // the view is gone (left or closed): its views are unbound
                LogUtils.i("ccccccccccccccc","==="+s);
                MineModel.MyGoodsBean myGoodsBean= new Gson().fromJson(s, MineModel.MyGoodsBean.class);
                // Empties the previous list, then points the field at the parsed list, which
                // setNewData gives to the adapter so that click handlers index the rows that are
                // shown.
                dataList.clear();
                dataList=myGoodsBean.getList();
                if(dataList.size()==0){
                    layoutNoContent.setVisibility(View.VISIBLE);
                }else {
                    layoutNoContent.setVisibility(View.GONE);
                }
                adapter.setNewData(dataList);

                // Stops the pull-to-refresh header if it is still showing.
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
    public void onSelectPositive() {
        conReceive();
    }

    @Override
    public void onSelectNegative() {

    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The header is closed right after the request is sent, without waiting for winnerOrder's
        // reply.
        page = 0;
        winnerOrder();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Each step checks its state first, so it does nothing when no refresh or load-more is in
     * progress.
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
    public void onMessageEvent(MineEvent.refreshOrderGiftRecordFragment event) {
        // Posted by conReceive after a receipt is confirmed, and possibly by other screens; it
        // reloads the whole list.
        winnerOrder();
    }

}
