/*
 * Fills each row of the in-progress order list: the issue number framed as 第N期, title, time,
 * progress percentage, join total and a Glide-loaded thumbnail. Taps on the add-more and my-number
 * views are forwarded as child clicks.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class OrderRecordIngAdapter extends BaseQuickAdapter<MineModel.OrderRecordBean.ListBean, BaseViewHolder> {

    public OrderRecordIngAdapter(List<MineModel.OrderRecordBean.ListBean> data) {
        super(R.layout.item_order_record_ing, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.OrderRecordBean.ListBean item) {
        helper.setText(R.id.txQiShu, "第" + item.getGoodsqishu() + "期")
                .setText(R.id.txTitle, item.getTitle())
                .setText(R.id.txTime,item.getCreate_time())
                .setText(R.id.tv_schedule_num,item.getWidth()+"%")
                .setText(R.id.txJoinNum, ""+item.getTotal())
                .setProgress(R.id.progressBar,Integer.parseInt(item.getWidth()))
                .addOnClickListener(R.id.tv_additional)
                .addOnClickListener(R.id.tv_my_number)
        ;
        Glide.with(helper.itemView.getContext())
                .load(item.getThumb())
                .into((ImageView) helper.getView(R.id.imgGoods));
    }
}
