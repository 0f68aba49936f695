/*
 * Binds goods list rows for a RecyclerView adapter built on BaseQuickAdapter. For each item,
 * convert fills in the title, price and progress percentage, and then loads the thumbnail with
 * Glide.
 */
package com.jason.nationalpurchase.ui.announce.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.WholeModel;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<WholeModel.GoodsList.ListBean, BaseViewHolder> {
    public GoodsListAdapter(List<WholeModel.GoodsList.ListBean> data) {
        // Uses item_goods_list as the row layout and hands the data list to the base adapter.
        super(R.layout.item_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WholeModel.GoodsList.ListBean item) {
        // One int, width, drives both the label and the bar; for example, width 37 shows "37%" and
        // sets the progress to 37.
        helper.setText(R.id.txTitle, item.getTitle())
                .setText(R.id.txPrice, item.getMoney())
                .setText(R.id.txWidth, item.getWidth() + "%")
                .setProgress(R.id.progressBar, item.getWidth());

        // The picture drawable is shown while the image loads and also when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        // Glide is tied to the row view's context, and the result goes into the imgGoods view.
        Glide.with(helper.itemView.getContext())
                .load(item.getThumb())
                .apply(options)
                .into((ImageView) helper.getView(R.id.imgGoods));
    }
}
