/*
 * Shows the user's bask records. Each row has the status text, time, goods name, price, content, a
 * Glide goods thumbnail and the record's images in a nested three-column grid. The type picks the
 * btnJoin label, the tip text and the status icon. Taps on btnJoin go to the adapter's child-click
 * listener.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.ui.main.adapter.BaskImageAdapter;

import java.util.List;

public class OrderBaskRecordAdapter extends BaseQuickAdapter<MineModel.SunOrderBean.ListBean, BaseViewHolder> {

    public OrderBaskRecordAdapter(List<MineModel.SunOrderBean.ListBean> data) {
        super(R.layout.item_order_bask_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.SunOrderBean.ListBean item) {

        Context context = helper.itemView.getContext();

        ImageView ivStatus = helper.getView(R.id.iv_status);



        helper.setText(R.id.txStatus, item.getType_text())
                .setText(R.id.txTime, item.getTime())
                .setText(R.id.txTitle, item.getGoodsname())
                .setText(R.id.txPrice, item.getGoodsMoney())
                .setText(R.id.txContent, item.getContent())
                .addOnClickListener(R.id.btnJoin);

        Glide.with(context).load(item.getGoodsThumb()).into((ImageView) helper.getView(R.id.imgGoods));

        // A new grid layout manager and BaskImageAdapter are attached on every bind, so a recycled
        // row shows this item's thumbnail list and not the previous one's.
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new BaskImageAdapter(item.getThumblist()));

        // Three types are handled, and each sets the button text, tips and icon together. Any
        // other type leaves those three as the layout or an earlier bind set them.
        if("shibai".equals(item.getType())){
            helper.setText(R.id.btnJoin, "重新编辑").setText(R.id.txTips, "");
            ivStatus.setImageResource(R.drawable.ic_notthrough);
        }else if("shenhe".equals(item.getType())){
            helper.setText(R.id.btnJoin, "立即参与").setText(R.id.txTips, "最新一期正在进行...");
            ivStatus.setImageResource(R.drawable.ic_examine);
        }else if("fabu".equals(item.getType())){
            helper.setText(R.id.btnJoin, "删除记录").setText(R.id.txTips, "");
            ivStatus.setImageResource(R.drawable.ic_publish);
        }
    }
}
