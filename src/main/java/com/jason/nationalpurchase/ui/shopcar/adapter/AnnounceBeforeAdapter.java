/*
 * Binds each announced-result entry to an item_announce row. Each row shows a bracketed issue
 * number and title, the winner's name, the winning code, the join count, the time and a thumbnail
 * loaded by Glide. The list given to the constructor goes to BaseQuickAdapter, which calls convert
 * for each row it binds.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.AnnounceModel;

import java.util.List;

public class AnnounceBeforeAdapter extends BaseQuickAdapter<AnnounceModel.Announce.ListBean, BaseViewHolder> {

    public AnnounceBeforeAdapter(List<AnnounceModel.Announce.ListBean> data) {
        super(R.layout.item_announce, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnounceModel.Announce.ListBean item) {
        // The title is built as "[第" + issue + "期]" + title, so issue 12 with title "Phone" gives
        // "[第12期]Phone"; the join count is wrapped in a label and a 人次 suffix.
        helper.setText(R.id.txTitle, "[第" + item.sqishu+"期]"+item.title)
                .setText(R.id.txUserName, item.username)
                .setText(R.id.txLuckNum, item.g_user_code)
                .setText(R.id.txJoinNum, "参与人次：" + item.gnumber + "人次")
                .setText(R.id.txTime, "获得时间：" + item.jxTime);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        Glide.with(helper.itemView.getContext())
                .load(item.thumb)
                .apply(options)
                .into((ImageView) helper.getView(R.id.imgGoods));
    }
}
