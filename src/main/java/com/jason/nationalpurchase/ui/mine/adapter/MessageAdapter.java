/*
 * Shows notification messages with a fixed title plus each item's creation time and content.
 * Tapping the row's look area opens MessageDetailsActivity.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.ui.mine.activity.MessageDetailsActivity;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MineModel.MsgBean.ListBean, BaseViewHolder> {
    public MessageAdapter(List<MineModel.MsgBean.ListBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.MsgBean.ListBean item) {
        RelativeLayout layoutLook = helper.getView(R.id.layoutLook);

        helper.setText(R.id.txTitle, "通知消息")
                .setText(R.id.txTime, item.getCreate_time())
                .setText(R.id.txContent, item.getContent());

        // The whole item travels in the Intent under the key bean, so ListBean must match one of
        // Intent.putExtra's object overloads, such as Serializable or Parcelable. The listener is
        // reset on each bind so it carries the current row's item.
        layoutLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(mContext, MessageDetailsActivity.class).putExtra("bean",item));
            }
        });
    }
}
