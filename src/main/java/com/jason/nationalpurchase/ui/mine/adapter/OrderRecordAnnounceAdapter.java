/*
 * Fills each row of the announced-order list from one record: creation time, title, user name, the
 * participation code placed in the price field, the purchase count and a Glide-loaded thumbnail.
 * No child clicks are registered, so no view in the row forwards taps to an
 * OnItemChildClickListener.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class OrderRecordAnnounceAdapter extends BaseQuickAdapter<MineModel.OrderRecordBean2.ListBean, BaseViewHolder> {

    public OrderRecordAnnounceAdapter(List<MineModel.OrderRecordBean2.ListBean> data) {
        super(R.layout.item_order_record_announce, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.OrderRecordBean2.ListBean item) {
        helper.setText(R.id.txTime, item.getCreate_time())
                .setText(R.id.txTitle, item.getTitle())
                .setText(R.id.tv_name, item.getUsername())
                .setText(R.id.txPrice, item.getUsercode())//参与码
                .setText(R.id.txLuckNum, item.getGo_number() + "人次")//购买人次
        ;
        Glide.with(helper.itemView.getContext())
                .load(item.getThumb())
                .into((ImageView) helper.getView(R.id.imgGoods));
    }
}
