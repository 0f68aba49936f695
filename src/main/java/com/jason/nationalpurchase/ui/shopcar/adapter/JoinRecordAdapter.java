/*
 * Puts each code from a ShowCodes list into its own item_join_record row; convert sets only the
 * code text and reads no other field of the item.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.ShopCarModel;

import java.util.List;

public class JoinRecordAdapter extends BaseQuickAdapter<ShopCarModel.ShowCodes.ListBean, BaseViewHolder> {

    public JoinRecordAdapter(List<ShopCarModel.ShowCodes.ListBean> data) {
        super(R.layout.item_join_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarModel.ShowCodes.ListBean item) {
        helper.setText(R.id.tv_code, item.getCode());
    }
}
