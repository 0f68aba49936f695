/*
 * Fills each game-recharge option cell with its amount followed by 个, styled as selected or
 * unselected by the flag carried with the option.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class RechargeGameAdapter extends BaseQuickAdapter<MineModel.PayAmountBoolean, BaseViewHolder> {

    public RechargeGameAdapter(List<MineModel.PayAmountBoolean> data) {
        super(R.layout.item_recharge_game, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.PayAmountBoolean item) {
        helper.setText(R.id.txMoney,item.getListBean().getMoney()+"个");
        RelativeLayout layBorder = helper.getView(R.id.layBorder);
        // Selected cells get the accent background and white text, and the others get a
        // gray-border background and black text. Because each branch sets both, a reused cell's
        // earlier styling is overwritten. For money 10, the cell reads 10个.
        if (item.getFlag()){
            layBorder.setBackgroundResource(R.drawable.shape_accent_size2);
            helper.setTextColor(R.id.txMoney,helper.itemView.getContext().getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.layBorder,R.drawable.square_trans_grayborder)
                    .setTextColor(R.id.txMoney,helper.itemView.getContext().getResources().getColor(R.color.colorBlack1));
        }
    }
}
