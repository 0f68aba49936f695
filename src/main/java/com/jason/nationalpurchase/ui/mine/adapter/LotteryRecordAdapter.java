/*
 * Binds lottery records to item_lottery_record rows: a Glide-loaded goods thumbnail, the win time,
 * a won or not-won label and up to three action buttons. Which buttons show depends on type and,
 * for type "1", on status. Taps on them go to the adapter's child-click listener, so the owner of
 * the adapter handles them.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.LotteryRecord;

import java.util.List;

public class LotteryRecordAdapter extends BaseQuickAdapter<LotteryRecord.ListBean, BaseViewHolder> {

    public LotteryRecordAdapter(List<LotteryRecord.ListBean> data) {
        super(R.layout.item_lottery_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryRecord.ListBean item) {
        ImageView iv_pic = helper.getConvertView().findViewById(R.id.iv_pic);
        helper.setText(R.id.tv_time, "中奖时间  " + item.getAddtime());
        // The same picture drawable serves as the placeholder while loading and as the fallback
        // when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        Glide.with(mContext).load(item.getGoodsthumb()).apply(options).into(iv_pic);
        helper.addOnClickListener(R.id.tv_write_address)
        .addOnClickListener(R.id.tv_order)
        .addOnClickListener(R.id.tv_get);

        // Only type "1" consults status. For example, type "1" with status "2" shows tv_order and
        // tv_get and hides tv_write_address, while status "0" shows only tv_write_address. An
        // unlisted status leaves visibility unchanged.
        if (item.getType().equals("1")){
                switch (item.getStatus()){
                    case "0":
                        helper.setGone(R.id.tv_order,false)
                                .setGone(R.id.tv_get, false)
                                .setGone(R.id.tv_write_address, true);
                        break;
                    case "1":
                        helper.setGone(R.id.tv_order,true)
                                .setGone(R.id.tv_get, false)
                                .setGone(R.id.tv_write_address, false);
                        break;
                    case "2":
                        helper.setGone(R.id.tv_order,true)
                                .setGone(R.id.tv_get, true)
                                .setGone(R.id.tv_write_address, false);
                        break;
                    case "3":
                        helper.setGone(R.id.tv_order,true)
                                .setGone(R.id.tv_get, false)
                                .setGone(R.id.tv_write_address, false);
                        break;
                    default:
                        break;

                }
        } else {
                helper.setGone(R.id.tv_order,false)
                        .setGone(R.id.tv_get, false)
                        .setGone(R.id.tv_write_address, false);
        }
        // This runs after the block above, so for type "0" the buttons end up hidden either way.
        // Every type other than "0" gets the won label.
        switch (item.getType()){
            case "0":
                helper.setText(R.id.tv_type, "未中奖");
                helper.setGone(R.id.tv_order,false)
                        .setGone(R.id.tv_get, false)
                        .setGone(R.id.tv_write_address, false);
                break;
            default:
                helper.setText(R.id.tv_type, "已中奖");
                break;
        }


    }
}
