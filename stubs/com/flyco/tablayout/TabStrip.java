/* Shared base of the FlycoTabLayout stand-ins: a row of equal cells, each a centred TextView tab;
   the selected one red with an underline, the others grey; icons sit right of the title. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends LinearLayout {
    /**
     * Colours, text size and underline height are fixed here, while the FlycoTabLayout views read
     * them from tl_ XML attributes, which these stubs never read.
     */
    static final int SELECTED = 0xFFE53607, NORMAL = 0xFF666666;
    private final Paint paint = new Paint();
    OnTabSelectListener listener;
    int current;

    TabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(SELECTED);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    void addTab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(14);
        tab.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == current) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    onTabClick(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            }
        });
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    abstract void onTabClick(int position);

    void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) ((FrameLayout) getChildAt(i)).getChildAt(0);
            tab.setTextColor(i == current ? SELECTED : NORMAL);
            updateIcon(tab, i, i == current);
        }
        invalidate();
    }

    void updateIcon(TextView tab, int position, boolean selected) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View tab = getChildAt(current);
        if (tab == null) return;
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), paint);
    }
}
