/*
 * Lists used coupons from the CouponsUsed model, with the same layout and text as
 * CouponsOverdueAdapter. Only the g_used image and the fixed used label differ. No child clicks
 * are registered, so a row offers no action and only shows what was spent.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.CouponsUsed;

import java.util.List;

public class CouponsUsedAdapter extends BaseQuickAdapter<CouponsUsed.ListBean, BaseViewHolder> {


    public CouponsUsedAdapter(List<CouponsUsed.ListBean> data) {
        super(R.layout.item_lottery_coupon2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsUsed.ListBean item) {
        helper.setText(R.id.tv_full_money, item.getJianmoney() + "元红包")
                .setText(R.id.tv_money, "消 费 满 " + item.getManmoney() + " 元 可 立 即 使 用")
                .setImageResource(R.id.iv_pic, R.drawable.g_used)
                .setText(R.id.tv_time1, "已使用");
    }
}
