/*
 * Shows won-prize orders. Each row gets time, title, price, join count and lucky code, a Glide
 * thumbnail, and a status label with the buttons that suit it. The four buttons only forward taps
 * to the adapter's child-click listener; the owner of the adapter decides what they do.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class OrderAwardRecordAdapter extends BaseQuickAdapter<MineModel.GetGoodsBean.ListBean, BaseViewHolder> {

    public OrderAwardRecordAdapter(List<MineModel.GetGoodsBean.ListBean> data) {
        super(R.layout.item_award_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.GetGoodsBean.ListBean item) {

        TextView txQiShu = helper.getView(R.id.txQiShu);

        // Fields are shown as received; only the join count gets a fixed suffix.
        helper.setText(R.id.txTime, item.getJxTime_txt())
                .setText(R.id.txTitle, item.getTitle())
                .setText(R.id.txPrice, item.getMoney())
                .setText(R.id.txJoinNum, item.getGonumber() + "人次")
                .setText(R.id.txLuckNum, item.getG_user_code())
                .addOnClickListener(R.id.btnDetails)
                .addOnClickListener(R.id.btnAcceptAward)
                .addOnClickListener(R.id.btnBaskOrder)
                .addOnClickListener(R.id.btnGiveOther);

        Glide.with(helper.itemView.getContext()).load(item.getThumb()).into((ImageView) helper.getView(R.id.imgGoods));

        // Each branch sets all four buttons, so a recycled row never keeps buttons from its last
        // item. For example, daiqueren shows the give-away and accept buttons and hides the other
        // two. Any status not named here, including null, falls to the last branch and shows only
        // the details button.
        String status = item.getOrder_status();
        if("daiqueren".equals(status)){
            txQiShu.setText("待领奖");
            helper.setGone(R.id.btnBaskOrder, false);
            helper.setGone(R.id.btnDetails, false);
            helper.setGone(R.id.btnGiveOther, true);
            helper.setGone(R.id.btnAcceptAward, true);
        }else if("daishaidan".equals(status)){
            txQiShu.setText("待晒单");
            helper.setGone(R.id.btnBaskOrder, true);
            helper.setGone(R.id.btnDetails, false);
            helper.setGone(R.id.btnGiveOther, false);
            helper.setGone(R.id.btnAcceptAward,false);
        }else if("yizhuanzeng".equals(status)){
            txQiShu.setText("已转赠");
            helper.setGone(R.id.btnDetails, true);
            helper.setGone(R.id.btnBaskOrder, false);
            helper.setGone(R.id.btnGiveOther, false);
            helper.setGone(R.id.btnAcceptAward,false);
        }else {
            txQiShu.setText("已领奖");
            helper.setGone(R.id.btnDetails, true);
            helper.setGone(R.id.btnBaskOrder, false);
            helper.setGone(R.id.btnGiveOther, false);
            helper.setGone(R.id.btnAcceptAward,false);
        }
    }
}
