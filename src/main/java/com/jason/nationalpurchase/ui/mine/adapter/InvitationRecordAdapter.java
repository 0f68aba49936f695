/*
 * Lists users invited by the account. Each row shows username, registration time and mobile
 * number, plus the user's uid after a fixed label as the invitation number. Values are shown as
 * received, and rows have no click handling.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class InvitationRecordAdapter extends BaseQuickAdapter<MineModel.InvitateUserBean.ListBean, BaseViewHolder> {

    public InvitationRecordAdapter(List<MineModel.InvitateUserBean.ListBean> data) {
        super(R.layout.item_invitation_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.InvitateUserBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getUsername())
                .setText(R.id.tv_time, item.getReg_time())
                .setText(R.id.tv_phone, item.getMobile())
                .setText(R.id.tva_invitation_num, "邀请序号 " + item.getUid());
    }
}
