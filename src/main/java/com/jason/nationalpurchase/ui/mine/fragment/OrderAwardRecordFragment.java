/*
 * Lists the user's winning records for one status with pull-to-refresh, and turns taps on each
 * row's buttons into claim, gift, share-order or detail screens. newInstance puts the status in
 * the arguments, and onCreateView reads it, binds the views, registers with EventBus and calls
 * initView. initView wires the adapter and listeners and sends the first winnerLists request.
 * winnerLists posts the token from Storge with the status, replaces the shown list with the parsed
 * response, toggles the empty-state view and ends any refresh spinner. A
 * refreshOrderAwardRecordFragment event, which confirmAddres posts after a successful
 * confirmation, reloads the list, and onDestroyView unbinds the views and unregisters.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.SimpleAlertDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.activity.AwardAcceptActivity;
import com.jason.nationalpurchase.ui.mine.activity.AwardGiveOtherActivity;
import com.jason.nationalpurchase.ui.mine.activity.AwardGiveOtherResultActivity;
import com.jason.nationalpurchase.ui.mine.activity.SunOrderActivity;
import com.jason.nationalpurchase.ui.mine.adapter.OrderAwardRecordAdapter;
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

/**
 * 订单记录-中奖记录
 */
public class OrderAwardRecordFragment extends Fragment implements PtrHandler {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;

    private Context context;
    private OrderAwardRecordAdapter adapter;
    private int selectPosition;

    private boolean isCreateView = true;
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Backs the adapter and every click handler, which index it by adapter position. winnerLists
     * swaps in the parsed list and gives that same object to setNewData, so the adapter and the
     * handlers stay in step.
     */
    private List<MineModel.GetGoodsBean.ListBean> dataList = new ArrayList<>();
    Unbinder unbinder;
    private String token;
    /**
     * Taken from the arguments in onCreateView and sent as the winstatus parameter; for example, 2
     * becomes "2".
     */
    private int status;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreateView) {
            if (getUserVisibleHint() && isLoad == false) {
                page =1;
            }
        }
    }

    /**
     * The token goes only into a field; the requests in this class read the token from Storge
     * instead.
     */
    public static OrderAwardRecordFragment newInstance(String token, int status) {
        OrderAwardRecordFragment f = new OrderAwardRecordFragment();
        f.token = token;
        Bundle args = new Bundle(); // kept when the system rebuilds the fragment
        args.putInt("status", status);
        f.setArguments(args);
        return f;
    }

    private SimpleAlertDialog simpleAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recyclerview, container, false);
        // The status argument comes from newInstance. If the fragment is created without
        // arguments, getArguments() is null and this line throws.
        status = getArguments().getInt("status");
        unbinder = ButterKnife.bind(this, view);
        context = view.getContext();
        // Paired with the unregister in onDestroyView, so each created view registers once;
        // EventBus throws if the same subscriber registers twice while still registered.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initView() {
        ptrFrameLayout.setPtrHandler(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        adapter = new OrderAwardRecordAdapter(dataList);
        recyclerview.setAdapter(adapter);
        //设置item中按钮事件监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btnAcceptAward://领取奖励
                        // An isfuka of 0 opens the claim screen in "goods" mode. Any other value
                        // skips that screen and confirms the address at once through
                        // confirmAddres, which opens the claim screen itself afterwards.
                        if (dataList.get(position).getIsfuka() == 0) {
                            //跳转领奖页面领取
                            Intent i = new Intent(context, AwardAcceptActivity.class);
                            i.putExtra("odid", dataList.get(position).getOdid());
                            i.putExtra("info", "goods");
                            startActivity(i);
                        } else {
                            //确认收货地址
                            confirmAddres(dataList.get(position).getOdid());
                        }
                        break;
                    case R.id.btnGiveOther://赠送
                        startActivity(new Intent(getActivity(), AwardGiveOtherActivity.class)
                                .putExtra("id", dataList.get(position).getOdid()));
                        break;
                    case R.id.btnBaskOrder: {//发表晒单
                        Intent iBaskOrder = new Intent(context, SunOrderActivity.class);
                        // The whole list entry travels as an extra, which compiles only because
                        // putExtra has Serializable and Parcelable overloads that the entry type
                        // fits.
                        iBaskOrder.putExtra("bean", dataList.get(position));
                        startActivity(iBaskOrder);
                        break;
                    }
                    case R.id.btnDetails://查看领取详情
                        // Only a yizhuanzeng order opens the gift result screen, with its status
                        // passed as type. Every other status opens the claim screen in "details"
                        // mode.
                        if ("yizhuanzeng".equals(dataList.get(position).getOrder_status())) {
                            //已转赠，跳转已赠予页面
                            startActivity(new Intent(getActivity(), AwardGiveOtherResultActivity.class)
                                    .putExtra("id", dataList.get(position).getOdid())
                                    .putExtra("info", "details")
                                    .putExtra("type", dataList.get(position).getOrder_status()));
                        } else {
                            //跳转领奖页面查看信息
                            Intent i = new Intent(context, AwardAcceptActivity.class);
                            i.putExtra("odid", dataList.get(position).getOdid());
                            i.putExtra("info", "details");
                            startActivity(i);
                        }
                        break;
                }
            }
        });
        //设置item项点击事件监听
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转该商品详情
                Intent i = new Intent(context, GoodDetailActivity.class);
                i.putExtra("id", dataList.get(position).getGid());
                startActivity(i);
            }
        });
        winnerLists();
    }

    //确认收货地址
    private void confirmAddres(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("odid", id);
        map.put("atype", "3");
        map.put("aid", "");
        // On success, the refresh event is posted first, and this fragment's own onMessageEvent
        // catches it to reload the list. The claim screen then opens in "virtual" mode for the
        // same odid.
        OkGoUtils.post(getActivity(), "https://shop.example/Wap/Single/confirmAddres", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                EventBus.getDefault().post(new MineEvent.refreshOrderAwardRecordFragment());
                if (getActivity() == null) return; // the screen is closed: nothing to open the card from
                Intent i = new Intent(context, AwardAcceptActivity.class);
                i.putExtra("odid", id);
                i.putExtra("info", "virtual");
                startActivity(i);
            }
        });
    }

    private void winnerLists() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("winstatus", ""+status);
        OkGoUtils.post(getActivity(), "https://shop.example/Wap/Single/winnerLists", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (layoutNoContent == null) return; // the view is gone (left or closed): its views are unbound
                LogUtils.i("ccccccccccccccc", "===" + s);
                MineModel.GetGoodsBean getGoodsBean = new Gson().fromJson(s, MineModel.GetGoodsBean.class);
                // Clearing empties the old list object, which the adapter still holds until
                // setNewData below, before dataList is repointed at the parsed list. The
                // empty-state view then shows for a zero-size result.
                dataList.clear();
                dataList = getGoodsBean.getList();
                if (dataList.size() == 0) {
                    layoutNoContent.setVisibility(View.VISIBLE);
                } else {
                    layoutNoContent.setVisibility(View.GONE);
                }
                adapter.setNewData(dataList);
                dataComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the layoutNoContent check in winnerLists relies on
        // that to drop responses that arrive after the view is gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the list can no longer scroll up, that is, when it sits
        // at its top.
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The header is closed right after the request is sent, not when the response returns. If
        // the callback comes later, dataComplete finds isRefreshing false and skips that step.
        page = 1;
        winnerLists();
        if (null != ptrFrameLayout) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Stops the pull-to-refresh header if it is still spinning, and ends the adapter's load-more
     * state if it is loading. It runs only from winnerLists after the view-bound check, so
     * ptrFrameLayout is bound here.
     */
    private void dataComplete() {
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * MAIN mode delivers the event on the main thread whatever thread posted it, so winnerLists
     * and its view updates start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshOrderAwardRecordFragment event) {
        winnerLists();
    }
}
