/*
 * A frame layout that switches between its XML children and three state views it creates itself: a
 * spinner, an empty message and an error message. onFinishInflate appends the state views after
 * the XML children and starts in the content state. Every public show method goes through show,
 * which makes one state view visible, or all non-state children for content.
 */
package com.jason.nationalpurchase.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows either its content (the children from XML) or a loading, empty or error view.
 */
public class MultipleStatusView extends FrameLayout {
    /**
     * These are null until inflation finishes, so setOnRetryClickListener and the show methods
     * must not be called before then.
     */
    private View loadingView, emptyView, errorView;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = new ProgressBar(getContext());
        emptyView = text("暂无数据");
        errorView = text("加载失败，点击重试");
        // The spinner is centred at its natural size, while both text views fill the whole frame.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView);
        addView(errorView);
        showContent();
    }

    private TextView text(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        // Only the error view is clickable, so a retry is possible only while the error state is
        // showing.
        errorView.setOnClickListener(listener);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showContent() {
        show(null);
    }

    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            // Passing null selects content: every child other than the three state views becomes
            // visible and the state views become GONE.
            child.setVisibility(child == state || (state == null && !isState) ? VISIBLE : GONE);
        }
    }
}
