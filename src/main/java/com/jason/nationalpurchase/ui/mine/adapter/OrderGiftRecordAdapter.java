/*
 * Fills each row of the gift-record list with one order entry: the order number after a fixed
 * label, title, status text, price, winning code and a Glide-loaded thumbnail. Its three buttons
 * are registered as child clicks, so taps on them reach the host's OnItemChildClickListener, and
 * the order status decides which of them are visible.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class OrderGiftRecordAdapter extends BaseQuickAdapter<MineModel.MyGoodsBean.ListBean, BaseViewHolder> {

    public OrderGiftRecordAdapter(List<MineModel.MyGoodsBean.ListBean> data) {
        super(R.layout.item_gift_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.MyGoodsBean.ListBean item) {
        helper.setText(R.id.txQiShu, "单号: " + item.getOrder_sn())
                .setText(R.id.txTitle, item.getTitle())
                .setText(R.id.txStatus, item.getJxTime_txt())
                .setText(R.id.txPrice, item.getMoney())
                .setText(R.id.txLuckNum, item.getG_user_code())
                .addOnClickListener(R.id.btnDelivery)
                .addOnClickListener(R.id.btnAccept)
                .addOnClickListener(R.id.btnDetails);
        Glide.with(helper.itemView.getContext())
                .load(item.getThumb())
                .into((ImageView) helper.getView(R.id.imgGoods));
        String status = item.getOrder_status();
        // setGone(id, true) shows a view and false removes it. A daishouhuo order shows the
        // delivery and accept buttons and hides details, while daifahuo and yishouhuo show only
        // details. Any other status changes nothing, leaving whatever visibility the layout or the
        // previously bound row set.
        if ("daishouhuo".equals(status)) {
            //待收货
            helper.setGone(R.id.btnDetails,false)
                    .setGone(R.id.btnDelivery,true)
                    .setGone(R.id.btnAccept,true);
        } else if ("daifahuo".equals(status)) {
            //待发货
            helper.setGone(R.id.btnDetails,true)
                    .setGone(R.id.btnDelivery,false)
                    .setGone(R.id.btnAccept,false);
        } else if ("yishouhuo".equals(status)) {
            //已收货
            helper.setGone(R.id.btnDetails,true)
                    .setGone(R.id.btnDelivery,false)
                    .setGone(R.id.btnAccept,false);
        }
    }
}
