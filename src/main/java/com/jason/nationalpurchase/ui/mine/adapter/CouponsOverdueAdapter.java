/*
 * Lists expired coupons in the item_lottery_coupon2 layout. It fills the same amount and threshold
 * text as CouponsAdapter but swaps in the g_overdue image and a fixed expired label. No child
 * clicks are registered, so these rows offer no action.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MyCoupons;

import java.util.List;

public class CouponsOverdueAdapter extends BaseQuickAdapter<MyCoupons.ListBean, BaseViewHolder> {

    public CouponsOverdueAdapter(List<MyCoupons.ListBean> data) {
        super(R.layout.item_lottery_coupon2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCoupons.ListBean item) {
        helper.setText(R.id.tv_full_money, item.getJianmoney() + "元红包")
                .setText(R.id.tv_money, "消 费 满 " + item.getManmoney() + " 元 可 立 即 使 用")
                .setImageResource(R.id.iv_pic, R.drawable.g_overdue)
                .setText(R.id.tv_time1, "已失效");
    }
}
