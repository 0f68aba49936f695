/*
 * Fills item_bask_order rows for a user's shared orders. Each row shows the time, a bracketed
 * issue number with the goods name, the join count, the posted text and the goods thumbnail. The
 * context for Glide comes from the row view itself, so no context has to be passed to the adapter.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MyBaskOrderRecord;

import java.util.List;

public class UserBaskOrderAdapter extends BaseQuickAdapter<MyBaskOrderRecord.ListBean, BaseViewHolder> {

    public UserBaskOrderAdapter(List<MyBaskOrderRecord.ListBean> data) {
        super(R.layout.item_bask_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBaskOrderRecord.ListBean item) {
        Context context = helper.itemView.getContext();

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        // The join count and the content are written as they are, with no label; the award and
        // announce rows prefix their counts with 参与人次.
        helper.setText(R.id.txTime, item.time)
                .setText(R.id.txTitle, "[第" + item.sqishu + "期]" + item.goodsname)
                .setText(R.id.txJoinNum, item.goodsGoNumber)
                .setText(R.id.txContent, item.content);

        Glide.with(context)
                .load(item.goodsThumb)
                .apply(options)
                .into((ImageView) helper.getView(R.id.imgGoods));
    }
}
