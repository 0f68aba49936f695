/*
 * Lists usable coupons. Each row shows the reduction amount and the spending threshold from the
 * item, plus a fixed three-day validity label that does not come from the item. Taps on tv_content
 * are forwarded to the adapter's child-click listener.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MyCoupons;

import java.util.List;

public class CouponsAdapter extends BaseQuickAdapter<MyCoupons.ListBean, BaseViewHolder> {

    public CouponsAdapter(List<MyCoupons.ListBean> data) {
        super(R.layout.item_lottery_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCoupons.ListBean item) {
        helper.setText(R.id.tv_full_money, item.getJianmoney() + "元红包")
                .setText(R.id.tv_money, "消 费 满 " + item.getManmoney() + " 元 可 立 即 使 用")
                .setText(R.id.tv_time1, "有效期3天")
                .addOnClickListener(R.id.tv_content);

    }
}
