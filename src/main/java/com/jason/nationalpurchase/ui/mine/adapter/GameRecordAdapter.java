/*
 * Shows game-bean records, one per row. Dateline, money and message from each GameBeansRecord
 * entry go into the item_game_record text views as given, with no formatting and no click
 * handling.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class GameRecordAdapter extends BaseQuickAdapter<MineModel.GameBeansRecord.ListBean, BaseViewHolder> {

    public GameRecordAdapter(List<MineModel.GameBeansRecord.ListBean> data) {
        super(R.layout.item_game_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.GameBeansRecord.ListBean item) {
        helper.setText(R.id.txTime, item.getDateline())
                .setText(R.id.txMoney, item.getMoney())
                .setText(R.id.txDetails, item.getMsg());
    }
}
