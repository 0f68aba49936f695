/*
 * Shows the user's shopping cart as a list and lets each row's quantity be raised, lowered or
 * typed in, or the row deleted, through server requests. It keeps a count and sum of the checked
 * rows, and that sum decides whether the submit button is enabled. Every request carries the
 * stored token. getDatas replaces the whole list, while shopCarNumChange refetches the cart and
 * copies only the new quantities onto the existing rows, so their checked state is kept. Network
 * callbacks return early unless isViewCreated is true; it is set in onCreateView and cleared in
 * onDestroyView.
 */
package com.jason.nationalpurchase.ui.main.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.BuyRemainEvent;
import com.jason.nationalpurchase.event.OrderPayEvent;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.activity.OrderSubmitActivity;
import com.jason.nationalpurchase.ui.shopcar.adapter.ShopCarAdapter;
import com.jason.nationalpurchase.utils.StatusBarUtils;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCarFragment extends Fragment {
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the bound
     * views.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.layout_top_status)
    RelativeLayout layoutTopStatus;
    @BindView(R.id.layout_no)
    FrameLayout layout_no;
    private ShopCarAdapter adapter;
    /**
     * Created on the first showBuyDialog call and reused afterwards; buyEditNum's success callback
     * dismisses it.
     */
    private Dialog dialog;
    private ShopCarModel.ShopCarList bean;
    /**
     * Rows shown by the adapter, read by position in every click handler; getDatas swaps in the
     * parsed server list, so handlers must read this field rather than keep an old reference.
     */
    private List<ShopCarModel.ShopCarList.ListBean> list = new ArrayList<>();
    /**
     * True only between onCreateView and onDestroyView; network callbacks check it so they do not
     * touch views after teardown.
     */
    private boolean isViewCreated = false;
    /**
     * Read by setUserVisibleHint as an extra condition for loading; it starts false.
     */
    private boolean isLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//setUserVisibleHint()在Fragment创建时会先被调用一次，传入isVisibleToUser = false
        //如果当前Fragment可见，进行数据加载
        super.setUserVisibleHint(isVisibleToUser);
        // The first call comes before onCreateView while isViewCreated is still false, so nothing
        // loads then; while isLoad stays false, each later switch to visible with a live view
        // reloads the cart.
        if (isViewCreated && getUserVisibleHint() && !isLoad) {
            getDatas();
        }
    }

    public static ShopCarFragment newInstance() {
        ShopCarFragment fragment = new ShopCarFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopcar, null);
        unbinder = ButterKnife.bind(this, view);
        // Subscribes to BuyRemainEvent and OrderPayEvent; the matching unregister is in
        // onDestroyView, so the subscription lasts as long as the view, not the fragment.
        EventBus.getDefault().register(this);
        // Set before onViewCreated runs initView, whose getDatas callback depends on this flag.
        isViewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Sizes the top strip to the status bar height; the cast assumes the strip's parent is a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutTopStatus.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBar(getActivity());
        layoutTopStatus.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the initial empty list; getDatas later hands it the parsed list
        // through setNewData.
        recyclerView.setAdapter(adapter = new ShopCarAdapter(list));
        // Maps child clicks back to rows by position: tv_num opens the quantity dialog, iv_add and
        // iv_sub change the quantity by one on the server, and iv_delete asks for confirmation
        // before deleting.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_num:
                        showBuyDialog(position);
                        break;
                    case R.id.iv_add:
                        shopCarAddNumber(list.get(position).getGoodsid());
                        break;
                    case R.id.iv_sub:
                        shopCarSubNumber(list.get(position).getGoodsid());
                        break;
                    case R.id.iv_delete:
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("确定将该商品从购物车删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is captured when the dialog opens, but list.get
                                // runs only when the user confirms.
                                shopCarDel(list.get(position).getGoodsid());
                            }
                        }).setNegativeButton("取消", null).create().show();
                        break;
                }
            }
        });
        // Any checkbox change triggers a full recount; getTotal rescans every row instead of using
        // the flag or position passed in.
        adapter.setCallBack(new ShopCarAdapter.allCheck() {
            @Override
            public void OnCheckListener(boolean isSelected, int position) {
                getTotal();
            }
        });
        // First cart load, made once the views are bound.
        getDatas();
    }

    /**
     * Builds a centred dialog three quarters of the screen wide that edits the quantity of the row
     * at position. The Dialog object is reused, but a fresh layout is inflated on each call so its
     * listeners capture the current position.
     */
    private void showBuyDialog(final int position) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.circular_dialog);
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shopcar_num, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // For example, a 1080 px wide display gives a dialog width of 810 px.
        lp.width = display.getWidth() * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        final EditText edit_num = dialogView.findViewById(R.id.edit_num);
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        // Pre-fills the row's current quantity; the "" + turns the int into text.
        edit_num.setText("" + list.get(position).getNumber());
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number;
                try {
                    number = Integer.parseInt(edit_num.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric input: keep the dialog open
                    return;
                }
                // The dialog stays open until buyEditNum's request succeeds and its callback
                // dismisses it.
                buyEditNum(list.get(position).getGoodsid(), number);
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

    /**
     * Counts the checked rows and sums their number fields, then writes both to the footer. The
     * submit button is clickable with the active background only when the sum is positive. For
     * example, two checked rows with numbers 3 and 2 give goods_num 2 and num 5; with no checked
     * rows both are 0 and the button turns gray and unclickable. onViewClicked sends the returned
     * sum as the "num" extra.
     */
    private int getTotal() {
        int num = 0;
        int goods_num = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).is_checked()) {
                goods_num++;
                num += list.get(i).getNumber();
            }
        }
        tvNum.setText("共" + goods_num + "件商品，总计");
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

    /**
     * Runs on the main thread because it leads to view updates; it refreshes only the quantities,
     * so checked rows stay checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyRemainEvent event) {
        shopCarNumChange();
    }

    /**
     * Does a full reload, so the rows and their checked flags all come from the newly parsed data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPayEvent event) {
        getDatas();
    }

    /**
     * Posts the typed quantity as "number" for goods id "fid". Only onSuccess is handled, so the
     * dialog closes and the quantities refresh only after a successful reply.
     */
    private void buyEditNum(String id, int num) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("fid", id);
        map.put("number", "" + num);
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Jason/addToCart", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (!isViewCreated) return;
                dialog.dismiss();
                shopCarNumChange();
            }
        });
    }

    /**
     * Deletes one goods id, then does a full reload because a row disappears and the positions of
     * later rows shift.
     */
    private void shopCarDel(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("fid", id);
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Jason/delCartsOne", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (!isViewCreated) return;
                getDatas();
            }
        });
    }

    /**
     * Raises the quantity of one goods id by one on the server, then refreshes only the
     * quantities.
     */
    private void shopCarAddNumber(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("fid", id);
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Jason/intCartsOne", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (!isViewCreated) return;
                shopCarNumChange();
            }
        });
    }

    /**
     * Lowers the quantity of one goods id by one on the server, then refreshes only the
     * quantities.
     */
    private void shopCarSubNumber(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        map.put("fid", id);
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Jason/decOneCarts", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (!isViewCreated) return;
                shopCarNumChange();
            }
        });
    }

    /**
     * Fetches the whole cart and parses it into bean. It replaces list and the adapter data, shows
     * the empty placeholder when there are no rows, and recomputes the totals.
     */
    private void getDatas() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Jason/getAllCarts", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (!isViewCreated) return;
                bean = new Gson().fromJson(s, ShopCarModel.ShopCarList.class);
                // From here list and the adapter share one list object, so later in-place
                // setNumber calls appear after notifyDataSetChanged.
                list = bean.getList();
                adapter.setNewData(list);
                if (list.size() > 0) {
                    layout_no.setVisibility(View.GONE);
                } else {
                    layout_no.setVisibility(View.VISIBLE);
                }
                getTotal();
            }
        });
    }

    /**
     * Sends the same request as getDatas but merges the result. Each current row takes the number
     * of the server row with the same goodsid. Rows missing from the response keep their old
     * number, and new server rows are not added. For example, local A=1 and B=2 with a server
     * reply of A=3 gives A=3 and B=2.
     */
    private void shopCarNumChange() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(getActivity()).getToken());
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Jason/getAllCarts", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (!isViewCreated) return;
                bean = new Gson().fromJson(s, ShopCarModel.ShopCarList.class);
                for (int i = 0; i < list.size(); i++) {
                    for (ShopCarModel.ShopCarList.ListBean item : bean.getList()) {
                        if (item.getGoodsid().equals(list.get(i).getGoodsid())) list.get(i).setNumber(item.getNumber());
                    }
                }
                // A full redraw is needed because the numbers were changed in place on the shared
                // row objects.
                adapter.notifyDataSetChanged();
                getTotal();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so a rebuilt view can register again without
        // duplicates.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Pending network callbacks will now return early instead of touching unbound views.
        isViewCreated = false;
    }

    /**
     * Passes the checked rows as "bean", type 1, and the current sum as "num"; calling getTotal
     * here also refreshes the footer.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (getBean().size() > 0) {
            startActivity(new Intent(getActivity(), OrderSubmitActivity.class).putExtra("bean", (Serializable) getBean())
                    .putExtra("type", 1).putExtra("num", getTotal()));
        } else {
            ToastUtil.showShort(getActivity(), "请选择商品");
        }
    }

    /**
     * Collects the checked rows in list order into a new ArrayList that shares the same row
     * objects.
     */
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
