/*
 * Shows one commission record per row. Money, dateline and message go into the
 * item_commission_record layout, the same one BalanceRecordAdapter fills. Values are shown as
 * received, with no formatting or click handling.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class CommissionRecordAdapter extends BaseQuickAdapter<MineModel.CommissionRecordBean.ListBean, BaseViewHolder> {

    public CommissionRecordAdapter(List<MineModel.CommissionRecordBean.ListBean> data) {
        super(R.layout.item_commission_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.CommissionRecordBean.ListBean item) {
        helper.setText(R.id.txMoney, item.getMoney())
                .setText(R.id.txTime, item.getDateline())
                .setText(R.id.txDetails, item.getMsg());
    }
}
