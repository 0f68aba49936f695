/*
 * Shows the user's saved shipping addresses in a pull-to-refresh list. From here the user can pick
 * one to return to the caller, delete one after a confirmation popup, or open the editor to add a
 * new one. selAddress posts the stored token to the list endpoint and replaces the adapter data.
 * It runs on create, on pull-to-refresh, and whenever a MineEvent.refreshAddressListctivity
 * arrives on the event bus. Both delAddress and the address editor post that event after a
 * successful change, so the list reloads through the same path.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.AddressAdapter;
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

public class AddressActivity extends AppCompatActivity implements PtrHandler {

    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_activity_address)
    LinearLayout layoutActivityAddress;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.layout_no_content)
    RelativeLayout layoutNoContent;

    AddressAdapter adapter;
    /**
     * Backing list for the adapter. selAddress points this field at the newly parsed list, so the
     * click handlers index into whichever list was loaded last.
     */
    List<MineModel.AddressBean.ListBean> dataList = new ArrayList<>();
    /**
     * Holds the most recently built delete popup so the cancel and confirm handlers can dismiss
     * it. Each showWindow call replaces it.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refresh events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        txTitle.setText("收货地址");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This activity is its own pull-to-refresh handler, through checkCanDoRefresh and
        // onRefreshBegin.
        ptrFrameLayout.setPtrHandler(this);

        //初始化recyclerView
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(dataList);
        recyclerview.setAdapter(adapter);

        //条目点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The launching intent is reused to carry the chosen address id back as the string
                // extra "aid", with result code 2, before the screen closes.
                Intent intent = getIntent();
                intent.putExtra("aid", dataList.get(position).getAdressid() + "");
                setResult(2, intent);
                finish();
            }
        });
        //删除按钮
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete area inside an item is handled; any other child click does
                // nothing.
                switch (view.getId()) {
                    case R.id.layout_delete:
                        showWindow(dataList.get(position).getAdressid());
                        break;
                }
            }
        });
        // The first load runs after the adapter is created, because the success callback calls
        // adapter.setNewData.
        selAddress();
    }

    /**
     * Posts the token through the dialog-showing helper. On success it parses the response into
     * MineModel.AddressBean, swaps dataList for the parsed list, toggles the empty-state layout,
     * gives the list to the adapter, and ends any refresh or load-more in progress.
     */
    private void selAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/selAddress", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        MineModel.AddressBean addressBean = gson.fromJson(response, MineModel.AddressBean.class);
                        dataList.clear();
                        dataList = addressBean.getList();
                        // size() is called directly on the parsed list, so the response is
                        // expected to always carry a list. An empty list shows the no-content
                        // layout.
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

    /**
     * Posts the token and address id to the delete endpoint. On success it leaves dataList alone
     * and posts the refresh event, which onMessageEvent answers by reloading the whole list.
     */
    private void delAddress(String adressid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("adressid", adressid);
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/delAddress", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        EventBus.getDefault().post(new MineEvent.refreshAddressListctivity());
                    }
                });
    }

    /**
     * Builds a new centered confirmation popup for one address id on each call. While the popup is
     * shown, the window behind it is dimmed to alpha 0.3, and it is restored to 1 when the popup
     * is dismissed.
     */
    private void showWindow(final String adressid) {
        //加载弹出框的布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_popuwindow_delete_address, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        //对窗口进行设置
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cds = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cds);


        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        //点击窗口外消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // This background drawable is paired with the focusable and outside-touchable flags above,
        // so a touch outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //外部设置位置
        popupWindow.showAtLocation(layoutActivityAddress, Gravity.CENTER, 0, 0);

        //监听窗口消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request is sent, so brightness is restored
                // whether or not the delete succeeds.
                popupWindow.dismiss();
                delAddress(adressid);
            }
        });
    }

    /**
     * Pull-to-refresh may start only when the list content cannot scroll further up, that is, when
     * it is already at its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrClassicUtils.canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The success callback of selAddress also calls dataComplete, which ends the refresh only
        // if it is still running.
        selAddress();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Ends each kind of loading only when it is active, so it can also be called after the plain
     * first load.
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
     * Opens the editor in create mode. The "info" extra becomes the editor's title, and any value
     * other than "修改地址" makes it insert rather than update.
     */
    @OnClick(R.id.btn_add_address)
    public void onViewClicked() {
        startActivity(new Intent(this, AddressEditActivity.class)
                .putExtra("info", "新建收货人地址"));
    }

    /**
     * Delivered on the main thread, because the handler reloads the list and updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshAddressListctivity event) {
        selAddress();
    }
}
