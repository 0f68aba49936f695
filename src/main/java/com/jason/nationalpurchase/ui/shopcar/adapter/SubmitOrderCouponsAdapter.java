/*
 * Shows each usable coupon: getJianmoney becomes the red-packet amount and getManmoney the spend
 * threshold. The validity line always reads three days, whatever the item holds.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.CouponsUsed;

import java.util.List;

public class SubmitOrderCouponsAdapter extends BaseQuickAdapter<CouponsUsed.ListBean, BaseViewHolder> {

    public SubmitOrderCouponsAdapter(List<CouponsUsed.ListBean> data) {
        super(R.layout.item_lottery_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsUsed.ListBean item) {
        helper.setText(R.id.tv_full_money, item.getJianmoney() + "元红包")
                .setText(R.id.tv_money, "消 费 满 " + item.getManmoney() + " 元 可 立 即 使 用")
                .setText(R.id.tv_time1, "有效期3天");
    }
}
