/*
 * Binds each goods entry to an item_find row, setting only its title text. Inflation and row
 * recycling come from BaseQuickAdapter.
 */
package com.jason.nationalpurchase.ui.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.WholeModel;

import java.util.List;

public class FindAdapter extends BaseQuickAdapter<WholeModel.GoodsList.ListBean, BaseViewHolder> {
    public FindAdapter(List<WholeModel.GoodsList.ListBean> data) {
        super(R.layout.item_find, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WholeModel.GoodsList.ListBean item) {
        helper.setText(R.id.txTitle, item.getTitle());
    }
}
