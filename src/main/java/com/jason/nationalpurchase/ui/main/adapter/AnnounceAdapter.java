/*
 * Binds announcement rows. Each row shows either a result block (winner, lucky number, join count,
 * time) or a pending block, chosen by the item's state. Every holder owns a CountdownView. It is
 * started from the item's end time on bind and again when the row is attached to the window, and
 * it is stopped on detach, so only attached rows tick. When a countdown finishes, an event
 * carrying the goods id goes out on the default EventBus, and AnnounceFragment refetches page 1 in
 * response. setDataList must receive the list the adapter shows, because the attach handler
 * indexes into it.
 */
package com.jason.nationalpurchase.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.AnnounceEvent;
import com.jason.nationalpurchase.model.AnnounceModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnnounceAdapter extends BaseQuickAdapter<AnnounceModel.AnnounceList.ListBean, AnnounceAdapter.MyViewHolder> {

    /**
     * Second reference to the shown rows, read only by onViewAttachedToWindow. Until setDataList
     * is called it is null, and the attach lookup then throws and is caught and logged there.
     */
    private List<AnnounceModel.AnnounceList.ListBean> dataList;

    public AnnounceAdapter(List<AnnounceModel.AnnounceList.ListBean> data) {
        super(R.layout.item_announce, data);
    }

    public void setDataList(List<AnnounceModel.AnnounceList.ListBean> data) {
        this.dataList = data;
    }

    @Override
    protected void convert(MyViewHolder helper, final AnnounceModel.AnnounceList.ListBean item) {
        // Only the exact state "already" selects the result layout. Any other value, including
        // null, shows the pending layout.
        if ("already".equals(item.getGoodState())) {//已揭晓
            helper.setGone(R.id.layCountDown, false)
                    .setGone(R.id.layAnnounce, true)
                    .setText(R.id.txTitle, "[第" + item.getSqishu() + "期]" + item.getTitle())
                    .setText(R.id.txUserName, item.getUsername())
                    .setText(R.id.txLuckNum, item.getG_user_code())
                    .setText(R.id.txJoinNum, "参与人次：" + item.getGnumber() + "人次")
                    .setText(R.id.txTime, "获得时间：" + item.getJxTime());
        } else {//待揭晓
            helper.setGone(R.id.layCountDown, true)
                    .setGone(R.id.layAnnounce, false)
                    .setText(R.id.txTitle_Count, "[第" + item.getSqishu() + "期]" + item.getTitle())
                    .setText(R.id.txJoinNum_Count, "参与人次：" + item.getTotal_number() + "人次");
        }
        // Milliseconds from now until the item's end time. For example, an end time 90000 ms ahead
        // starts a 90 s countdown, while a past end time gives a negative value and the view shows
        // zeros. This runs for both states.
        long leftTime = item.getG_end_time() - System.currentTimeMillis();
        helper.refreshTime(leftTime);
        // The listener is replaced on every bind, so a recycled holder reports the gid of the item
        // it was last bound to.
        helper.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                EventBus.getDefault().post(new AnnounceEvent.OpenToRefreshAnnounceFragment(item.getGid()));
            }
        });
        RequestOptions options = new RequestOptions()//设置图片加载不成功的图片
                .placeholder(R.drawable.picture)//占位图
                .error(R.drawable.picture);
        // Both image views get the same thumbnail whatever the state, with the picture drawable
        // shown while loading and on failure.
        Glide.with(helper.itemView.getContext()).load(item.getThumb()).apply(options).into((ImageView) helper.getView(R.id.imgGoods));
        Glide.with(helper.itemView.getContext()).load(item.getThumb()).apply(options).into((ImageView) helper.getView(R.id.imgGoods1));
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // Re-syncs the countdown from the stored end time each time the row reappears, so time
            // spent off screen is not lost. Any failure, such as a missing list or an out-of-range
            // position, is only logged.
            int pos = holder.getAdapterPosition();
            AnnounceModel.AnnounceList.ListBean itemInfo = dataList.get(pos);
            if (dataList.get(pos) != null) {
                holder.refreshTime(itemInfo.getG_end_time() - System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Stops ticking while the row is off screen; the next attach restarts it from the end
            // time.
            holder.stopTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class MyViewHolder extends BaseViewHolder {

        private CountdownView countdownView;       // CountdownView 用于显示一个倒计时的控件

        public MyViewHolder(View view) {
            super(view);
            countdownView = view.findViewById(R.id.countdownView);
        }

        /**
         * 刷新倒计时
         */
        public void refreshTime(long leftTime) {
            // Zero or negative time stops any running countdown and shows all zeros instead of
            // starting one.
            if (leftTime > 0) {
                countdownView.start(leftTime);    // 开始倒计时
            } else {
                countdownView.stop();
                countdownView.allShowZero();
            }
        }

        /**
         * 停止倒计时
         */
        public void stopTime() {
            countdownView.stop();
        }
    }
}
