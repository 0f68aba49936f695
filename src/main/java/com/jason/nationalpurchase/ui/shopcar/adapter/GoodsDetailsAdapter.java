/*
 * Fills item_goods_details rows with one participant's name, join count, country and creation
 * time, and loads their avatar with Glide. Taps on the whole row, the name and the avatar are only
 * registered here. BaseQuickAdapter hands them to whatever item-child click listener the owner
 * sets, and that listener tells them apart by view id.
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

public class GoodsDetailsAdapter extends BaseQuickAdapter<ShopCarModel.GoodsDetails.ListBean, BaseViewHolder> {

    public GoodsDetailsAdapter(List<ShopCarModel.GoodsDetails.ListBean> data) {
        super(R.layout.item_goods_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarModel.GoodsDetails.ListBean item) {
        helper.setText(R.id.txUserName, item.username)
                .setText(R.id.txJoinNum, "参与" + item.go_number + "人次")
                .setText(R.id.txTime, item.country + "   " + item.createtime)
                .addOnClickListener(R.id.layout_item)
                .addOnClickListener(R.id.txUserName)
                .addOnClickListener(R.id.imgUserHeader);

        // The same icon drawable covers both the loading state and a failed avatar load, so the
        // header never stays blank.
        RequestOptions headOptions = new RequestOptions()
                .error(R.drawable.icon)
                .placeholder(R.drawable.icon);
        Glide.with(helper.itemView.getContext())
                .load(item.avatar)
                .apply(headOptions)
                .into((ImageView) helper.getView(R.id.imgUserHeader));
    }
}
