/*
 * Fills each recharge option cell with its amount followed by 元 and its bean text. The cell is
 * drawn as selected or unselected according to the flag carried with each PayAmountBoolean. For
 * money 10, the cell reads 10元.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class RechargeCenterAdapter extends BaseQuickAdapter<MineModel.PayAmountBoolean, BaseViewHolder> {

    public RechargeCenterAdapter(List<MineModel.PayAmountBoolean> data) {
        super(R.layout.item_recharge_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.PayAmountBoolean item) {
        RelativeLayout layBorder = helper.getView(R.id.layBorder);
        helper.setText(R.id.txMoney,item.getListBean().getMoney()+"元")
        .setText(R.id.txGameBean,item.getListBean().getTxt());
        // A true flag gives the accent background with white text; otherwise the cell gets a
        // gray-border background with a black amount and gray bean text. Both branches set the
        // background and both colours, so a recycled cell never keeps the previous option's look.
        if (item.getFlag()){
            layBorder.setBackgroundResource(R.drawable.shape_accent_size2);
            helper.setTextColor(R.id.txMoney,helper.itemView.getContext().getResources().getColor(R.color.white))
                    .setTextColor(R.id.txGameBean,helper.itemView.getContext().getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.layBorder,R.drawable.square_trans_grayborder)
                    .setTextColor(R.id.txMoney,helper.itemView.getContext().getResources().getColor(R.color.colorBlack1))
                    .setTextColor(R.id.txGameBean,helper.itemView.getContext().getResources().getColor(R.color.colorGray2));
        }
    }
}
