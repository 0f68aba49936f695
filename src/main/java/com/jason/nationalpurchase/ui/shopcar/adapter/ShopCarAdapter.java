/*
 * Binds shopping-cart rows and turns their two checkboxes into actions. Ticking the select box
 * writes the choice back into the item and reports it, with the row position, through the allCheck
 * callback. Toggling the buy-all box posts an add-to-cart request and, on success, broadcasts a
 * BuyRemainEvent over EventBus. Taps on add, subtract, delete and the quantity are only registered
 * here and reach the owner's item-child click listener.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.BuyRemainEvent;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarAdapter extends BaseQuickAdapter<ShopCarModel.ShopCarList.ListBean, BaseViewHolder> {

    /**
     * Set only through setCallBack and may stay null, which is why the select listener checks it
     * before calling.
     */
    private allCheck mCallBack;

    public ShopCarAdapter(List<ShopCarModel.ShopCarList.ListBean> data) {
        super(R.layout.item_shopcar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarModel.ShopCarList.ListBean item) {
        // Restores the checkbox from the item because row views are reused across positions.
        // The listener is cleared first, so the previous item's listener does not hear it.
        helper.setOnCheckedChangeListener(R.id.cb_select, null);
        if (item.is_checked()) {
            helper.setChecked(R.id.cb_select, true);
        } else {
            helper.setChecked(R.id.cb_select, false);
        }

        // The toggle shows checked only when the cart quantity already equals the remaining
        // shares. It is set while no listener is on, so showing it sends nothing.
        helper.setOnCheckedChangeListener(R.id.cb_buy_all, null);
        if (item.getNumber()==item.getRemain()){
            helper.setChecked(R.id.cb_buy_all,true);
        }else {
            helper.setChecked(R.id.cb_buy_all,false);
        }

        // The title is the select checkbox's own label. The width value drives both the percentage
        // text and the progress bar, so 40 shows "40%" with the bar at 40.
        helper.setText(R.id.cb_select, item.getTitle())
                .setText(R.id.tv_need_all, item.getTotal())
                .setText(R.id.tv_num,item.getNumber()+"")
                .setText(R.id.tv_have_now, item.getWidth() + "%")
                .setProgress(R.id.progressBar, item.getWidth())
                .addOnClickListener(R.id.iv_add)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.iv_sub)
                .addOnClickListener(R.id.tv_num)
                .setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setIs_checked(isChecked);
                        if (mCallBack != null) {
                            // The position is read when the box changes, not when the row was
                            // bound, so it reflects any moves made since then.
                            mCallBack.OnCheckListener(isChecked, helper.getAdapterPosition());
                        }
                    }
                })
                .setOnCheckedChangeListener(R.id.cb_buy_all, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking sends the full remain, e.g. 7 when 7 shares are left;
                        // unchecking sends number 1 instead of the earlier count.
                        if (isChecked) {
                            buyAllRemain(item.getGoodsid(), item.getRemain());
                        } else {
                            buyAllRemain(item.getGoodsid(),1);
                        }
                    }
                });

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        Glide.with(helper.itemView.getContext())
                .load(item.getThumb())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_pic));
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setCallBack(allCheck callBack) {
        mCallBack = callBack;
    }

    public interface allCheck {
        public void OnCheckListener(boolean check, int position);
    }

    /**
     * 全部购买剩余份数
     */
    private void buyAllRemain(String id, int num) {
        // Posts the stored token, the goods id as fid and the number as form fields. No failure
        // handler is set here, so the checkbox keeps its new state until the list is bound again.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(mContext).getToken());
        map.put("fid", id);
        map.put("number", num + "");
        OkGoUtils.post(mContext, "https://mall.example/Wap/Api/addToCart", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                // The event carries no data, so listeners have to reload the cart to see the new
                // quantity.
                EventBus.getDefault().post(new BuyRemainEvent());
            }
        });
    }
}
