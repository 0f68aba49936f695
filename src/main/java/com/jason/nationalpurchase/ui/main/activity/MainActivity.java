/*
 * Builds the five-page home screen and keeps a ViewPager and a bottom RadioGroup in step. A swipe
 * checks the matching radio button, and a checked button moves the pager without animation and
 * recolours the labels. A MainPageChangeEvent moves the pager, which then checks the button in
 * turn. Pages and buttons are linked only by index, so the fragment order must match the order of
 * the RadioGroup's children.
 */
package com.jason.nationalpurchase.ui.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MainPageChangeEvent;
import com.jason.nationalpurchase.ui.main.adapter.ViewPagerAdapter;
import com.jason.nationalpurchase.ui.main.fragment.AnnounceFragment;
import com.jason.nationalpurchase.ui.main.fragment.MainFragment;
import com.jason.nationalpurchase.ui.main.fragment.MineFragment;
import com.jason.nationalpurchase.ui.main.fragment.ShopCarFragment;
import com.jason.nationalpurchase.ui.main.fragment.WholeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: five tabs in a pager (all kept alive) with a bottom tab bar. The tabs draw
 * under a translucent status bar. MainPageChangeEvent switches the tab.
 */
public class MainActivity extends AppCompatActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the content is set, so the layout is drawn under the translucent status bar
        // from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registered after binding, so a delivered event already finds viewPager bound.
        EventBus.getDefault().register(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MainFragment.newInstance());
        fragments.add(WholeFragment.newInstance());
        fragments.add(AnnounceFragment.newInstance());
        fragments.add(ShopCarFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // With five pages, a limit of 4 keeps every other page alive, so no tab's fragment view is
        // torn down on switching.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // RadioGroup ignores a check of the already checked id, so a move started by a tab
                // click does not loop back here.
                rgTab.check(rgTab.getChildAt(position).getId());
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned back into a child index: the third button gives
                // position 2, the third fragment.
                int position = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(position, false);
                colorTabs(position);
            }
        });
        // The checked-change listener does not fire for the starting state, so the first label is
        // coloured by hand.
        colorTabs(0);
    }

    private void colorTabs(int position) {
        for (int i = 0; i < rgTab.getChildCount(); i++) {
            ((RadioButton) rgTab.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.colorAccent : R.color.colorGray1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageChange(MainPageChangeEvent event) {
        viewPager.setCurrentItem(event.position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
