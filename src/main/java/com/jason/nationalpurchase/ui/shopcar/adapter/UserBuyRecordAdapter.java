/*
 * Shows a user's purchase records in one of three layouts, chosen by goodState. "already" shows
 * the result block, "detail" shows the in-progress block with progress and buy-more, and any other
 * value shows the waiting countdown block. Each holder owns a CountdownView: convert starts it
 * from the item's end time, attaching restarts it from the setDataList list, and detaching stops
 * it. When a countdown reaches zero, an empty UserBuyEvent is posted on EventBus for the owner to
 * refresh.
 */
package com.jason.nationalpurchase.ui.shopcar.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.UserBuyEvent;
import com.jason.nationalpurchase.model.OrderList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserBuyRecordAdapter extends BaseQuickAdapter<OrderList.ListBean, UserBuyRecordAdapter.MyViewHolder> {

    /**
     * This list is kept apart from the adapter's own data, and onViewAttachedToWindow reads
     * positions from it. The owner must pass it the same list it gives the constructor, or
     * reattached rows get another item's time.
     */
    private List<OrderList.ListBean> dataList;

    public UserBuyRecordAdapter(List<OrderList.ListBean> data) {
        super(R.layout.item_userbuy_record, data);
    }

    public void setDataList(List<OrderList.ListBean> data) {
        dataList = data;
    }

    @Override
    protected void convert(MyViewHolder helper, OrderList.ListBean item) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        Glide.with(helper.itemView.getContext())
                .load(item.thumb)
                .apply(options)
                .into((ImageView) helper.getView(R.id.imgGoods));

        // setGone shows the view when true and removes it from the layout when false. Each branch
        // therefore shows exactly one of layAnnounce, layIng and layCountDown.
        if ("already".equals(item.goodState)) {
            //已揭晓
            helper.setGone(R.id.layAnnounce, true)
                    .setGone(R.id.layout_name, true)
                    .setGone(R.id.view_name, true)
                    .setGone(R.id.layCountDown, false)
                    .setGone(R.id.layIng, false)
                    .setText(R.id.txTitle_Announce, "[第" + item.goodsqishu + "期]" + item.title)
                    .setText(R.id.txPrice_Announce, item.money)
                    .setText(R.id.txJoinNum_Announce, "x" + item.go_number)
                    .setText(R.id.txUserName_Announce, item.go_number + "人次")
                    .setText(R.id.tv_name, item.username)
                    .setText(R.id.txTime, item.jxTime)
                    .setText(R.id.txLuckNum_Announce, item.usercode);

        } else if ("detail".equals(item.goodState)) {
            //进行中
            helper.setGone(R.id.layAnnounce, false)
                    .setGone(R.id.layCountDown, false)
                    .setGone(R.id.layout_name, false)
                    .setGone(R.id.view_name, false)
                    .setGone(R.id.layIng, true)
                    .setText(R.id.txTitle, "[第" + item.goodsqishu + "期]" + item.title)
                    .setText(R.id.txPrice_Ing, item.money)
                    .setText(R.id.txWidth, String.valueOf(item.width) + "%")
                    .setText(R.id.txJoinNum, item.number)
                    .setProgress(R.id.progressBar, item.width)
                    .addOnClickListener(R.id.txAdd)
                    .addOnClickListener(R.id.txCodeList);

            // Buy-more stays visible only while shares remain; a remain of 0 hides it.
            if (item.remain > 0) {
                helper.setGone(R.id.txAdd, true);
            } else {
                helper.setGone(R.id.txAdd, false);
            }
        } else {
            //等待揭晓
            helper.setGone(R.id.layAnnounce, false)
                    .setGone(R.id.layCountDown, true)
                    .setGone(R.id.layout_name, false)
                    .setGone(R.id.view_name, false)
                    .setGone(R.id.layIng, false)
                    .setText(R.id.txTitle_Count, "[第" + item.goodsqishu + "期]" + item.title)
                    .setText(R.id.txPrice_Count, "奖品价值：" + item.money)
                    .setText(R.id.txJoinNum_Count, "参与人次：" + item.number);
        }
        // This runs for every state, not only the countdown one. An end time 90,000 ahead of now
        // starts a 90,000 ms countdown, and a past end time leaves the view stopped at zeros.
        long leftTime = item.g_end_time - System.currentTimeMillis();

        helper.refreshTime(leftTime);
        // Each bind sets a fresh listener, replacing the one left by the row's previous item.
        helper.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                EventBus.getDefault().post(new UserBuyEvent());
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // A position of NO_POSITION or one beyond dataList throws here. The exception is
            // caught and printed, and the countdown keeps whatever convert gave it.
            int pos = holder.getAdapterPosition();
            OrderList.ListBean itemInfo = dataList.get(pos);
            holder.refreshTime(itemInfo.g_end_time - System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Stopping on detach keeps off-screen, recycled rows from running timers.
            holder.stopTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class MyViewHolder extends BaseViewHolder {
        private CountdownView countdownView;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so refreshTime and stopTime need no view search. Every
            // row layout must contain countdownView.
            countdownView = (CountdownView) view.findViewById(R.id.countdownView);
        }

        public void refreshTime(long leftTime) {
            if (leftTime > 0) {
                countdownView.start(leftTime);
            } else {
                countdownView.stop();
                countdownView.allShowZero();
            }
        }

        public void stopTime() {
            countdownView.stop();
        }
    }
}
