/* Stand-in for VerticalTabLayout: a vertical, scrollable list of text tabs bound to a ViewPager.
   The selected tab takes its TabTitle's selected colour and is marked by the indicator bar.
   Attributes (app:indicator_color, indicator_width, indicator_corners, indicator_gravity,
   tab_margin, tab_mode, tab_height) are read through q.rorbin.verticaltablayout.R. */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * Each tab is a plain TextView that shows only its TabTitle text, size and colours. This differs
 * from the library in two ways: a TabAdapter's getIcon and getBadge are never called here, and the
 * indicator is redrawn straight under the selected tab instead of sliding there.
 */
public class VerticalTabLayout extends ScrollView {
    private static final int TAB_MODE_FIXED = 10;
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorWidth, indicatorGravity, tabMargin, tabMode, tabHeight;
    private final float indicatorCorners;
    private int selected;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout);
        paint.setColor(a.getColor(R.styleable.VerticalTabLayout_indicator_color, ContextCompat.getColor(context, R.color.colorAccent)));
        indicatorWidth = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_indicator_width, (int) (3 * d));
        indicatorCorners = a.getDimension(R.styleable.VerticalTabLayout_indicator_corners, 0);
        indicatorGravity = a.getInteger(R.styleable.VerticalTabLayout_indicator_gravity, Gravity.LEFT);
        tabMargin = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_margin, 0);
        tabMode = a.getInteger(R.styleable.VerticalTabLayout_tab_mode, 11);
        tabHeight = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_height, (int) (48 * d));
        a.recycle();
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.VERTICAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setFillViewport(tabMode == TAB_MODE_FIXED);
        setWillNotDraw(false);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            ITabView.TabTitle title = adapter instanceof TabAdapter ? ((TabAdapter) adapter).getTitle(i)
                    : new ITabView.TabTitle.Builder().setContent(String.valueOf(adapter.getPageTitle(i))).build();
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(title.getContent());
            tab.setTextSize(title.getTextSize());
            tab.setTag(title);
            if (adapter instanceof TabAdapter && ((TabAdapter) adapter).getBackground(i) != 0)
                tab.setBackgroundResource(((TabAdapter) adapter).getBackground(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = tabMode == TAB_MODE_FIXED
                    ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
            lp.topMargin = i > 0 ? tabMargin : 0;
            tabs.addView(tab, lp);
        }
        // Unlike the library, no data-set observer is registered on the adapter here, so the tabs
        // are built once per call and are not rebuilt when the adapter's count or titles change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            ITabView.TabTitle title = (ITabView.TabTitle) tab.getTag();
            tab.setTextColor(i == position ? title.getColorSelected() : title.getColorNormal());
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(selected);
        if (tab == null) return;
        float left = indicatorGravity == Gravity.RIGHT ? getWidth() - indicatorWidth : 0;
        float right = indicatorGravity == Gravity.FILL ? getWidth() : left + indicatorWidth;
        canvas.drawRoundRect(new RectF(left, tab.getTop(), right, tab.getBottom()), indicatorCorners, indicatorCorners, paint);
    }
}
