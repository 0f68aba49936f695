/*
 * Binds share posts to item_share_list rows: user name, post time, a title prefixed with the issue
 * number, the content text, and the goods thumbnail loaded through Glide with the picture drawable
 * as placeholder and error image.
 */
package com.jason.nationalpurchase.ui.main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MainModel;

import java.util.List;

public class ShareListAdapter extends BaseQuickAdapter<MainModel.ShareList.ListBean, BaseViewHolder> {
    public ShareListAdapter(List<MainModel.ShareList.ListBean> data) {
        super(R.layout.item_share_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModel.ShareList.ListBean item) {
        helper.setText(R.id.txUserName, item.getUsername())
                .setText(R.id.txTime, item.getFriendstime())
                .setText(R.id.txTitle, "[第" + item.getSd_qishu() + "期]" + item.getGoodsName())
                .setText(R.id.txContent, item.getSd_content());
        RequestOptions options = new RequestOptions()//设置图片加载不成功的图片
                .placeholder(R.drawable.picture)//占位图
                .error(R.drawable.picture);
        // Uses the mContext field inherited from BaseQuickAdapter rather than the item view's
        // context.
        Glide.with(mContext).load(item.getGoodsThumb()).apply(options).into((ImageView) helper.getView(R.id.imgGoods));
    }
}
