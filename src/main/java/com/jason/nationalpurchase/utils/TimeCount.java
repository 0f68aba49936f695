/*
 * Runs a countdown on a TextView. Each tick greys it out, disables it and shows the whole seconds
 * left. Finishing re-enables it in the accent style with retry text.
 */
package com.jason.nationalpurchase.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.jason.nationalpurchase.R;

public class TimeCount extends CountDownTimer {

    private TextView textView;
    private Context mContext;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView, Context mContext) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.textView = textView;
        this.mContext = mContext;
    }

    /**
     * Undoes every change onTick makes, so the view ends clickable again.
     */
    @Override
    public void onFinish() {//计时完毕时触发
        textView.setText("重新获取");
        textView.setEnabled(true);
        textView.setBackgroundResource(R.drawable.shape_accent_line_size13);
        textView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
    }


    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        textView.setBackgroundResource(R.drawable.shape_grey_size13);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows 59S.
        textView.setText(millisUntilFinished / 1000 + "S后获取");
    }
}
