/*
 * Shows two order record lists in a ViewPager, one per header tab, and keeps the two headers
 * styled to match the visible page. Both fragments are built once into mFragments and handed to
 * the shared ViewPagerAdapter. Tapping a header selects page 0 or 1, and scrolling restyles the
 * headers. The back view closes the screen.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.ui.main.adapter.ViewPagerAdapter;
import com.jason.nationalpurchase.ui.mine.fragment.OrderRecordAnnounceFragment;
import com.jason.nationalpurchase.ui.mine.fragment.OrderRecordIngFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordActivity extends AppCompatActivity {


    @BindView(R.id.tv_ongoing)
    TextView tvOngoing;
    @BindView(R.id.tv_announced)
    TextView tvAnnounced;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Page order matters: index 0 is the ongoing fragment and index 1 the announced one, which
     * matches the indexes the header clicks select.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record);
        ButterKnife.bind(this);

        ininView();
    }

    private void ininView() {

        // The first argument differs per fragment (0 and 2), and both fragments receive the
        // literal text "token".
        mFragments.add(OrderRecordIngFragment.newInstance(0, "token"));
        mFragments.add(OrderRecordAnnounceFragment.newInstance(2, "token"));

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(viewPagerAdapter);


        // Styling happens in onPageScrolled rather than onPageSelected, so it updates while the
        // pager moves. The index passed is the leftmost visible page, so it stays 0 during a drag
        // between the two pages and becomes 1 only once page 1 is fully shown.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // With two pages, any index other than 0 means page 1.
                if (i == 0) {
                    tvOngoing.setBackgroundResource(R.drawable.shape_white_size5_left);
                    tvAnnounced.setBackgroundResource(R.drawable.shape_white_line_size5_right);
                    // Bold is toggled on each TextView's paint. The other tab is un-bolded every
                    // time, so only the current tab appears bold.
                    TextPaint tp = tvOngoing.getPaint();
                    tp.setFakeBoldText(true);
                    tvAnnounced.getPaint().setFakeBoldText(false);
                    tvOngoing.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvAnnounced.setTextColor(getResources().getColor(R.color.white));
                } else {

                    // This branch mirrors the one above with the left and right backgrounds and
                    // the colors swapped.
                    tvOngoing.setBackgroundResource(R.drawable.shape_white_line_size5_left);
                    tvAnnounced.setBackgroundResource(R.drawable.shape_white_size5_right);

                    TextPaint tp = tvAnnounced.getPaint();
                    tp.setFakeBoldText(true);
                    tvOngoing.getPaint().setFakeBoldText(false);
                    tvOngoing.setTextColor(getResources().getColor(R.color.white));
                    tvAnnounced.setTextColor(getResources().getColor(R.color.colorAccent));


                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


    }


    @OnClick({R.id.back, R.id.tv_ongoing, R.id.tv_announced})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.tv_ongoing:
                // setCurrentItem animates the scroll, and the scroll drives onPageScrolled, which
                // restyles the headers.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_announced:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
