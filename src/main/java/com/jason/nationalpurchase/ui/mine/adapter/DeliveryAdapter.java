package com.jason.nationalpurchase.ui.mine.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

import java.util.List;

public class DeliveryAdapter extends BaseQuickAdapter<MineModel.KuaiDiBean.ListBean.DataBean, BaseViewHolder> {
    /**
     * Holds the same list the base adapter draws from, so convert can tell which item comes first.
     */
    List<MineModel.KuaiDiBean.ListBean.DataBean> data;

    public DeliveryAdapter(List<MineModel.KuaiDiBean.ListBean.DataBean> data){
        super(R.layout.item_delivery, data);
        this.data = data;
        // The list must not be null, since size() is called on it right away.
        Log.e("mmmmmmmmmmmmmmmm", "size="+data.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.KuaiDiBean.ListBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv_now);

        // The first entry is the latest delivery state
        if(data.size()!=0){
            // This compares references, so only the object actually at index 0 gets the "now"
            // layout, even if another entry holds equal values. setGone(id, true) makes that
            // layout visible. The other layout is hidden, as a reused row may still show it.
            if(item== data.get(0)){
                imageView.setVisibility(View.VISIBLE);
                helper.setGone(R.id.layout_now, true)
                        .setGone(R.id.layout_ago, false)
                        .setText(R.id.tv_now_info, item.getContext())
                        .setText(R.id.tv_now_time, item.getTime());
            }else{
                imageView.setVisibility(View.INVISIBLE);
                helper.setGone(R.id.layout_ago, true)
                        .setGone(R.id.layout_now, false)
                        .setText(R.id.tv_ago_info, item.getContext())
                        .setText(R.id.tv_ago_time, item.getTime());
            }
        }

    }
}
