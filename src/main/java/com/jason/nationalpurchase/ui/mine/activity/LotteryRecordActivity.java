/*
 * Shows the user's prize-winning records as a paged, pull-to-refresh list and lets each row open
 * its order details, confirm receipt, or submit a delivery address. initGetData posts the token,
 * the page field and a fixed limit of 10 to the record endpoint. The response either replaces the
 * rows (page 0) or appends them, and moves the status view between loading, content, empty and
 * error. Row buttons call one of three order endpoints with the row's order id, and a confirmed
 * receipt or accepted address resets page to 0 and reloads. The detail and address dialogs share
 * one Dialog field, and showDialog must bind the address fields before writeAddress reads them.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.LotteryRecord;
import com.jason.nationalpurchase.model.LotteryRecordDetail;
import com.jason.nationalpurchase.ui.mine.adapter.LotteryRecordAdapter;
import com.jason.nationalpurchase.utils.MultipleStatusView;
import com.jason.nationalpurchase.utils.Storge;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 中奖纪录
 */
public class LotteryRecordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.statusView)
    MultipleStatusView statusView;

    /**
     * Built once in initView over list; later responses reach it through setNewData for page 0 and
     * addData for later pages.
     */
    private LotteryRecordAdapter adapter;
    /**
     * Zero-based page index sent as "page". Refresh, retry, confirmed receipt and an accepted
     * address set it to 0, and load more increments it before requesting. The response handler
     * reads this field to choose between replacing and appending rows.
     */
    private int page = 0;
    /**
     * Rows the item-click handler indexes by adapter position; each non-empty page-0 response
     * replaces this reference with the response's list.
     */
    private List<LotteryRecord.ListBean> list = new ArrayList<>();
    /**
     * Shared by the order-detail and address dialogs, created on first use; each show replaces its
     * content view, so the two never appear at once.
     */
    private Dialog dialog;

    /**
     * Assigned by showDialog from the latest inflated address layout and read by writeAddress when
     * submit is pressed.
     */
    private EditText et_name, et_phone, et_address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_record2);
        initToolBar(toolbar, true, txTitle, "中奖纪录");
    }

    @Override
    public void initView() {
        // The loading state stays until a response or failure calls showContent, showEmpty or
        // showError.
        statusView.showLoading();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LotteryRecordAdapter(list);
        recyclerview.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at the first page, so the response replaces rows
                // instead of appending them.
                page = 0;
                initGetData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request so initGetData sends the next page; a 0 here
                // would make the response replace the list.
                page++;
                initGetData();
            }
        }, recyclerview);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view starts over from the first page.
                page = 0;
                initGetData();
            }
        });

        initGetData();

        // Each button passes its row's order id, taken from list by position, so list must hold
        // the same rows in the same order as the adapter.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_order: {//查看订单
                        getOrderDetail(list.get(position).getOrderid());
                        break;
                    }
                    case R.id.tv_get: {//确认收货
                        getOrder(list.get(position).getOrderid());
                        break;
                    }
                    case R.id.tv_write_address: {//填写地址
                        showDialog(list.get(position).getOrderid());
                        break;
                    }
                }
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail(String ordersn) {
        // Only onSuccess is overridden here; a body Gson cannot parse is caught and logged, and no
        // dialog or toast appears.
        OkGo.post("https://www.shop.example/Wap/Lottery/orderdetail")
                .params("token", Storge.getInstanced(this).getToken())
                .params("orderid", ordersn)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            LotteryRecordDetail bean = new Gson().fromJson(s, LotteryRecordDetail.class);
                            // Any status other than "n" is treated as order data and shown; "n"
                            // shows the server's message instead.
                            if (!bean.getStatus().equals("n")) {
                                showRecordDetailDialog(bean);
                            } else {
                                ToastUtils.showShort(bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示抽奖纪录的详情
     */
    private void showRecordDetailDialog(LotteryRecordDetail bean) {
        // Reused on later calls; setContentView below swaps in a freshly inflated detail layout
        // each time.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.circular_dialog);
        }
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_lottery_order, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // Multiplying before dividing keeps integer truncation to one step: a 1080-pixel-wide
        // display gives 1080 * 4 / 5 = 864.
        lp.width = d.getWidth() * 4 / 5; // 宽度设置为屏幕的4/5
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        ImageView iv_pic = v.findViewById(R.id.iv_pic);
        LinearLayout layout_dev_top = v.findViewById(R.id.layout_dev_top);
        LinearLayout layout_dev_bottom = v.findViewById(R.id.layout_dev_bottom);
        TextView tv_type = v.findViewById(R.id.tv_type);
        TextView tv_dev_name = v.findViewById(R.id.tv_dev_name);
        TextView tv_dev_num = v.findViewById(R.id.tv_dev_num);
        TextView tv_dev_name2 = v.findViewById(R.id.tv_dev_name2);
        TextView tv_dev_num2 = v.findViewById(R.id.tv_dev_num2);
        TextView tv_content = v.findViewById(R.id.tv_content);
        TextView tv_name = v.findViewById(R.id.tv_name);
        TextView tv_phone = v.findViewById(R.id.tv_phone);
        TextView tv_address = v.findViewById(R.id.tv_address);
        TextView tv_order_num = v.findViewById(R.id.tv_order_num);
        TextView tv_time = v.findViewById(R.id.tv_time);
        // The status picks the label and which delivery block is visible. "2" shows the top block
        // and hides the bottom, and "3" does the reverse. "1" only sets the label and leaves both
        // blocks as the layout declares them. Any other value leaves the label unchanged too.
        switch (bean.getStatus()) {
            case "1": {
                tv_type.setText("未发货");
                break;
            }
            case "2": {
                tv_type.setText("已发货");
                layout_dev_top.setVisibility(View.VISIBLE);
                layout_dev_bottom.setVisibility(View.GONE);
                break;
            }
            case "3": {
                tv_type.setText("已完成");
                layout_dev_top.setVisibility(View.GONE);
                layout_dev_bottom.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The same drawable appears while the thumbnail loads and if it fails to load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);

        Glide.with(this)
                .load(bean.getGoodsthumb())
                .apply(options)
                .into(iv_pic);

        // Both delivery blocks get identical courier and tracking text, so whichever block the
        // status made visible shows it.
        tv_dev_name.setText("快递公司：" + bean.getDeliverycom());
        tv_dev_name2.setText("快递公司：" + bean.getDeliverycom());
        tv_dev_num.setText("快递单号：" + bean.getDeliverysn());
        tv_dev_num2.setText("快递单号：" + bean.getDeliverysn());
        tv_content.setText(bean.getGoodstitle());
        tv_name.setText("收货人：" + bean.getUsername());
        tv_phone.setText("电    话：" + bean.getTelephone());
        tv_address.setText("地    址：" + bean.getAddress());
        tv_order_num.setText("订单编号：" + bean.getOrdersn());
        tv_time.setText("下单时间：" + bean.getAddtime());

        // Dismisses the shared dialog field, which at this point holds this detail view.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDialog(String ordersn) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.circular_dialog);
        }
        // Inflates the address form into the same shared Dialog, replacing any detail view it
        // showed before.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_write_address, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = d.getWidth() * 4 / 5; // 宽度设置为屏幕的4/5
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        // Kept in fields rather than locals because writeAddress reads them after the submit
        // click.
        et_name = v.findViewById(R.id.et_name);
        et_phone = v.findViewById(R.id.et_phone);
        et_address = v.findViewById(R.id.et_address);
        Button btn_submit = v.findViewById(R.id.btn_submit);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not close the dialog; writeAddress closes it only on a "y" status,
                // so the typed values stay on screen after a rejected submit.
                writeAddress(ordersn);
            }
        });

        dialog.show();
    }

    /**
     * 填写地址
     */
    private void writeAddress(String ordersn) {
        // The three inputs are trimmed before posting, so "  Zhang  " is sent as "Zhang".
        OkGo.post("https://www.shop.example/Wap/Lottery/orderaddress")
                .params("token", Storge.getInstanced(this).getToken())
                .params("orderid", ordersn)
                .params("username", et_name.getText().toString().trim())
                .params("telephone", et_phone.getText().toString().trim())
                .params("address", et_address.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // On "y" the form closes and the list reloads from page 0 so the row
                            // reflects the saved address.
                            if (object.getString("status").equals("y")) {
                                ToastUtils.showShort("添加地址成功");
                                dialog.dismiss();
                                page = 0;
                                initGetData();
                            } else {
                                // Any other status shows the server's message, and the dialog
                                // stays open.
                                ToastUtils.showShort(object.getString("msg"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON or lacks a "status" or "msg" key is only
                            // logged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 确认收货
     *
     * @param ordersn 订单id
     */
    private void getOrder(String ordersn) {
        OkGo.post("https://www.shop.example/Wap/Lottery/sureorder")
                .params("token", Storge.getInstanced(this).getToken())
                .params("orderid", ordersn)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // On "y" the list reloads from page 0 so the row shows its new state;
                            // no dialog is involved here.
                            if (object.getString("status").equals("y")) {
                                ToastUtils.showShort("确认收货成功");
                                page = 0;
                                initGetData();
                            } else {
                                ToastUtils.showShort(object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 访问网络获取数据
     */
    @Override
    public void initGetData() {
        OkGo.post("https://www.shop.example/Wap/Lottery/record")
                .params("token", Storge.getInstanced(this).getToken())
                .params("page", page)
                .params("limit", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            LotteryRecord bean = new Gson().fromJson(s, LotteryRecord.class);
                            if (bean.getStatus().equals("y")) {
                                // Only an empty first page shows the empty view. An empty later
                                // page falls into the else branch: nothing is appended, and size 0
                                // < 10 ends load more.
                                if (page == 0 && bean.getList().size() == 0) {
                                    statusView.showEmpty();
                                    loadFinish();
                                } else {
                                    statusView.showContent();
                                    if (page == 0) {
                                        // Replaces the field and hands the same list to the
                                        // adapter, so item clicks index the rows being displayed.
                                        list = bean.getList();
                                        adapter.setNewData(list);
                                    } else {
                                        adapter.addData(bean.getList());
                                    }
                                    // A page shorter than the limit of 10 marks the end. With 23
                                    // records, pages 0 and 1 return 10 each, and page 2 returns 3,
                                    // which calls loadMoreEnd.
                                    if (bean.getList().size() < 10) {
                                        adapter.loadMoreEnd();
                                    }
                                    loadFinish();
                                }
                            } else {
                                // A non-"y" status shows the message and switches to the error
                                // view, on a later page as well as the first.
                                ToastUtils.showShort(bean.getMsg());
                                statusView.showError();
                                loadFinish();
                            }
                        } catch (Exception e) {
                            // Reached when Gson cannot parse the body or a null status or list is
                            // dereferenced; the error view then offers retry.
                            e.printStackTrace();
                            statusView.showError();
                            loadFinish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Transport or HTTP failure: the error view is shown and the spinners are
                        // stopped like in every other outcome.
                        super.onError(call, response, e);
                        statusView.showError();
                        loadFinish();
                    }
                });
    }

    /**
     * 访问网络失败和成功展示数据 加载动画停止
     */
    private void loadFinish() {
        // Called from every branch of the list request, so both the refresh header and the
        // load-more footer stop whichever one started the request.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }
}
