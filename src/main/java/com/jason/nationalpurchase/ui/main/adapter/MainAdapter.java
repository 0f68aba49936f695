/*
 * Renders home goods rows: title, total participants text, a percentage label and progress bar
 * driven by one value, and a Glide-loaded thumbnail that falls back to the picture drawable while
 * loading or on error.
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

public class MainAdapter extends BaseQuickAdapter<MainModel.MainGoods.ListBean, BaseViewHolder> {

    public MainAdapter(List<MainModel.MainGoods.ListBean> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModel.MainGoods.ListBean item) {
        helper.setText(R.id.txTitle, item.getTitle())
                .setText(R.id.txPrice, "总需人次:" + item.getMoney())
                .setText(R.id.txWidth, item.getWidth() + "%")
                .setProgress(R.id.progressBar, item.getWidth());
        RequestOptions options = new RequestOptions()//设置图片加载不成功的图片
                .placeholder(R.drawable.picture)//占位图
                .error(R.drawable.picture);
        Glide.with(helper.itemView.getContext()).load(item.getThumb()).apply(options).into((ImageView) helper.getView(R.id.imgGoods));
    }
}
