/*
 * Lists cart entries on the order-submit screen, showing each goods title, the cart quantity as
 * "本期参与N人次" and a Glide-loaded thumbnail. It takes the same ShopCarList item type as
 * ShopCarAdapter, so one fetched cart list can back both screens.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.ShopCarModel;

import java.util.List;

public class OrderSubmitAdapter extends BaseQuickAdapter<ShopCarModel.ShopCarList.ListBean, BaseViewHolder> {

    public OrderSubmitAdapter(List<ShopCarModel.ShopCarList.ListBean> data) {
        super(R.layout.item_order_submit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarModel.ShopCarList.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_num, "本期参与" + item.getNumber() + "人次");

        // The picture drawable stands in while the thumbnail loads and stays in place if the load
        // fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        Glide.with(helper.itemView.getContext())
                .load(item.getThumb())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_pic));
    }
}
