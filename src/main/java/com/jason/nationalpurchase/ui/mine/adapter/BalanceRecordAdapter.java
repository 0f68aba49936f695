/*
 * Shows one balance-change record per row. The amount, time and description from each
 * FateListsBean entry go into the text views of the layout it shares with CommissionRecordAdapter,
 * and it adds no click handling.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class BalanceRecordAdapter extends BaseQuickAdapter<MineModel.FateListsBean.ListBean, BaseViewHolder> {

    public BalanceRecordAdapter(List<MineModel.FateListsBean.ListBean> data) {
        super(R.layout.item_commission_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.FateListsBean.ListBean item) {
        helper.setText(R.id.txMoney, item.getBle_affect_fufen())
                .setText(R.id.txTime, item.getBle_time())
                .setText(R.id.txDetails, item.getBle_info());
    }
}
