/*
 * Binds a user's won-prize records to item_useraward_record rows. Each row shows a bracketed issue
 * number and title, the price, the winning code, the join count and the time text, plus a Glide
 * thumbnail. Unlike AnnounceBeforeAdapter, it also shows money and reads jxTime_txt and gonumber.
 * The join count gets no unit suffix.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.AwardRecord;

import java.util.List;

public class UserAwardRecordAdapter extends BaseQuickAdapter<AwardRecord.ListBean, BaseViewHolder> {

    public UserAwardRecordAdapter(List<AwardRecord.ListBean> data) {
        super(R.layout.item_useraward_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardRecord.ListBean item) {
        helper.setText(R.id.txTitle, "[第" + item.sqishu + "期]" + item.title)
                .setText(R.id.txPrice, item.money)
                .setText(R.id.txLuckNum, item.g_user_code)
                .setText(R.id.txJoinNum, "参与人次：" + item.gonumber)
                .setText(R.id.txTime, "获得时间：" + item.jxTime_txt);

        // One drawable covers both loading and load failure, so a missing or bad thumb still
        // leaves the picture in place.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        Glide.with(helper.itemView.getContext())
                .load(item.thumb)
                .apply(options)
                .into((ImageView) helper.getView(R.id.imgGoods));
    }
}
