/* Stand-in for FlycoTabLayout's CommonTabLayout: tabs from CustomTabEntity, the selected one shows
   its selected icon; the first tab starts selected without a callback. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // A null list fails on size() here, and an empty one just leaves no tabs, whereas the
        // library's setTabData throws IllegalStateException for a null or empty list.
        tabs = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) addTab(tabs.get(i).getTabTitle(), i);
        current = 0;
        updateTabs();
    }

    public void setCurrentTab(int position) {
        current = position;
        updateTabs();
    }

    @Override
    void onTabClick(int position) {
        setCurrentTab(position);
    }

    @Override
    void updateIcon(TextView tab, int position, boolean selected) {
        CustomTabEntity e = tabs.get(position);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? e.getTabSelectedIcon() : e.getTabUnselectedIcon(), 0);
    }
}
