/*
 * Shows the user's shopping cart as a list where rows can be ticked, their quantities changed or
 * removed, and sends the ticked rows on to order submission. Every server request posts the stored
 * token. getDatas replaces the rows and toggles the empty-cart view, while quantity changes go
 * through shopCarNumChange, which refetches the cart but copies only the quantities into the rows
 * already shown. getTotal recomputes the count, the sum and the submit button state after each
 * load and each tick. Incoming events on the main thread refresh quantities, reload the cart or
 * close the screen.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.BuyRemainEvent;
import com.jason.nationalpurchase.event.OrderPayEvent;
import com.jason.nationalpurchase.event.OrderPayFinishEvent;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.adapter.ShopCarAdapter;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCarActivity extends AppCompatActivity  {

    /**
     * Backing rows for the adapter; getDatas reassigns this field and passes the same reference to
     * setNewData, so the click handlers that index list by position read the rows the adapter
     * shows.
     */
    private List<ShopCarModel.ShopCarList.ListBean> list = new ArrayList<>();
    private ShopCarAdapter adapter;
    /**
     * Built once and reused by every showBuyDialog call; buyEditNum dismisses it only after the
     * server accepts the new quantity.
     */
    private Dialog dialog;
    private ShopCarModel.ShopCarList bean;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.layout_no)
    FrameLayout layout_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopcar);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy so a destroyed screen stops
        // receiving events.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ShopCarAdapter(list));
        // Row child clicks are dispatched by the id of the tapped view.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_num:
                        showBuyDialog(position);
                        break;
                    case R.id.iv_add:
                        //添加购物车数量
                        shopCarAddNumber(list.get(position).getGoodsid());
                        break;
                    case R.id.iv_sub:
                        //减少购物车数量
                        shopCarSubNumber(list.get(position).getGoodsid());
                        break;
                    case R.id.iv_delete:
                        //删除单条购物车
                        new AlertDialog.Builder(ShopCarActivity.this)
                                .setTitle("提示")
                                .setMessage("确定将该商品从购物车删除吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position captured at click time is read again when
                                        // the user confirms, and then indexes whatever list holds
                                        // at that moment.
                                        shopCarDel(list.get(position).getGoodsid());
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .create()
                                .show();
                        break;
                }
            }
        });
        // Any tick change recomputes the totals from the flags in list; the position argument is
        // not used.
        adapter.setCallBack(new ShopCarAdapter.allCheck() {
            @Override
            public void OnCheckListener(boolean isSelected, int position) {
                getTotal();
            }
        });
        getDatas();
    }

    /**
     * 选择购买次数
     *
     * @param position 商品位置
     */
    private void showBuyDialog(final int position) {
        // The dialog is created lazily, but its content view is inflated again on every call, so
        // the OK listener is always bound to the current position.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.circular_dialog);
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_shopcar_num, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        Display display = this.getWindowManager().getDefaultDisplay();
        // The dialog takes three quarters of the screen width; on a 1080 px wide display it is 810
        // px.
        lp.width = display.getWidth() * 3 / 4;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        final EditText edit_num = (EditText) dialogView.findViewById(R.id.edit_num);
        final TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
        final TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        // Prefills the row's current quantity.
        edit_num.setText(list.get(position).getNumber() + "");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts 1 to 9 digits only, so parseInt cannot overflow (999999999 is below
                // 2147483647); empty input or text such as "-1" shows a toast and keeps the dialog
                // open, while "0" passes.
                if (!edit_num.getText().toString().matches("\\d{1,9}")) {
                    ToastUtil.showShort(ShopCarActivity.this, "请填写购买数量");
                    return;
                }
                // The dialog stays open until the request succeeds.
                buyEditNum(list.get(position).getGoodsid(), Integer.parseInt(edit_num.getText().toString()));
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //购物车计算总的数量和金额
    private int getTotal() {
        int num = 0;
        int goods_num=0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).is_checked()) {
                goods_num+=1;
                num += list.get(i).getNumber();
            }
        }
        tvNum.setText("共"+goods_num+"件商品，总计");
        tvTotal.setText(num + "元");
        if (num > 0) {
            btn_submit.setClickable(true);
            btn_submit.setBackgroundResource(R.drawable.p_bg_attend);
        } else {
            btn_submit.setClickable(false);
            btn_submit.setBackgroundResource(R.color.colorGray2);
        }
        return num;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyRemainEvent event) {
        shopCarNumChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPayEvent event) {
        getDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPayFinishEvent event) {
        finish();
    }

    /**
     * Sends the typed quantity for one goods id; on success it closes the dialog and refreshes the
     * quantities.
     */
    private void buyEditNum(String id, int num) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("fid", id);
        map.put("number", num + "");
        OkGoUtils.post(this, "https://www.shop.example/Wap/Api/addToCart", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                shopCarNumChange();
            }
        });
    }

    /**
     * Deletes one row; the row count changes, so it does a full reload instead of a quantity
     * refresh.
     */
    private void shopCarDel(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("fid", id);
        OkGoUtils.post(this, "https://www.shop.example/Wap/Api/delCartsOne", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                getDatas();
            }
        });
    }

    /**
     * Adds one to a row's quantity; only the numbers change, so the lighter quantity refresh is
     * enough.
     */
    private void shopCarAddNumber(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("fid", id);
        OkGoUtils.post(this, "https://www.shop.example/Wap/Api/intCartsOne", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                shopCarNumChange();
            }
        });
    }

    /**
     * Takes one from a row's quantity, then refreshes the quantities the same way as an increment.
     */
    private void shopCarSubNumber(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        map.put("fid", id);
        OkGoUtils.post(this, "https://www.shop.example/Wap/Api/decOneCarts", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                shopCarNumChange();
            }
        });
    }

    /**
     * Loads the whole cart and replaces the current rows, including their tick flags, with the
     * parsed ones.
     */
    private void getDatas() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.post(this, "https://www.shop.example/Wap/Api/getAllCarts", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                bean = new Gson().fromJson(s, ShopCarModel.ShopCarList.class);
                list = bean.getList();
                adapter.setNewData(list);
                // An empty cart shows layout_no in place of the list.
                if (list.size() > 0) {
                    layout_no.setVisibility(View.GONE);
                } else {
                    layout_no.setVisibility(View.VISIBLE);
                }
                // Totals are recomputed from the tick flags that came with the response.
                getTotal();
            }
        });
    }

    //根据减数量加数量后根据根据子条目的点击事件更改数量
    private void shopCarNumChange() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.post(this, "https://www.shop.example/Wap/Api/getAllCarts", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                bean = new Gson().fromJson(s, ShopCarModel.ShopCarList.class);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setNumber(bean.getList().get(i).getNumber());
                }
                // The adapter is redrawn before getTotal so the labels and the list show the same
                // quantities.
                adapter.notifyDataSetChanged();
                getTotal();
            }
        });
    }


    /**
     * Opens order submission with the ticked rows as "bean", type 1 and the quantity sum from
     * getTotal as "num".
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // With nothing ticked a toast is shown instead of opening the order screen.
        if (getBean().size() > 0) {
            startActivity(new Intent(this, OrderSubmitActivity.class)
                    .putExtra("bean", (Serializable) getBean())
                    .putExtra("type", 1)
                    .putExtra("num",getTotal())
            );
        } else {
            ToastUtil.showShort(this, "请选择商品");
        }
    }

    //勾选的商品数据
    private List<ShopCarModel.ShopCarList.ListBean> getBean() {
        List<ShopCarModel.ShopCarList.ListBean> bean = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).is_checked()) {
                bean.add(list.get(i));
            }
        }
        return bean;
    }
}
