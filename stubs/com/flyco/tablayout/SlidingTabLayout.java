/* Stand-in for FlycoTabLayout's SlidingTabLayout: one tab per page of a ViewPager, titled by the
   adapter's getPageTitle; tabs and pager follow each other. */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {
    private ViewPager pager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager vp) {
        pager = vp;
        removeAllViews();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) addTab(vp.getAdapter().getPageTitle(i), i);
        // Only onPageSelected is followed, so the underline jumps to the new tab instead of
        // sliding along with the drag as in the library.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTabs();
            }
        });
        current = vp.getCurrentItem();
        updateTabs();
    }

    @Override
    void onTabClick(int position) {
        pager.setCurrentItem(position);
    }
}
