/*
 * Shows one of three tabbed record screens, picked by the integer "flag" intent extra (100, 101 or
 * 102, defaulting to 100). initView sets the title and fills mFragments and the parallel title
 * list stringList. It then attaches ViewPagerAdapter to the ViewPager and links the
 * SlidingTabLayout to it. The adapter reads both lists by position, so each branch must add as
 * many titles as fragments.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.ui.mine.fragment.OrderAwardRecordFragment;
import com.jason.nationalpurchase.ui.mine.fragment.OrderBaskRecordFragment;
import com.jason.nationalpurchase.ui.mine.fragment.OrderGiftRecordFragment;
import com.jason.nationalpurchase.utils.Storge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Award_Bask_GiftRecordActivity extends AppCompatActivity {

    /**
     * Accepted values of the "flag" extra; any other value matches no branch in initView, leaving
     * the pager without an adapter and the title unchanged.
     */
    public final static int AwradRecord = 100;  //获得商品
    public final static int BaskRecord = 101;   //晒单记录
    public final static int MyGiftRecord = 102; //我的商品

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.txTitle)
    TextView txTitle;
    /**
     * These arrays only set how many fragments the award and gift branches build, through
     * dataList.size(); the tab captions come from stringList instead.
     */
    private String[] strAwradDatas = new String[]{"全部", "待领奖", "待晒单", "已赠与"};
    private String[] strBaskDatas = new String[]{"全部", "已发布", "审核中", "未通过"};
    private String[] strMyGiftDatas = new String[]{"全部", "待发货", "待收货"};

    /**
     * Pages in tab order, filled once in initView and read by ViewPagerAdapter for items and
     * count.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> dataList = new ArrayList<>();
    /**
     * Tab captions read by getPageTitle; must hold one entry per fragment in mFragments or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    List<String> stringList;

    private int flag = AwradRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award__bask__gift_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Read before branching; for example flag 101 takes the BaskRecord branch, titles the
        // screen 晒单记录 and builds four OrderBaskRecordFragment pages.
        flag = getIntent().getIntExtra("flag", AwradRecord);
        if (flag == AwradRecord) {
            txTitle.setText("获得商品");
            dataList = Arrays.asList(strAwradDatas);
            // The loop index is passed as the fragment's tab position, so the four award pages get
            // 0 to 3 in the same order as their captions.
            for (int i = 0; i < dataList.size(); i++)
                mFragments.add(OrderAwardRecordFragment.newInstance(Storge.getInstanced(this).getToken(), i));
            stringList = new ArrayList<>();
            stringList.add("全部");
            stringList.add("待领奖");
            stringList.add("待晒单");
            stringList.add("已转赠");
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setViewPager(viewPager);
        } else if (flag == BaskRecord) {
            txTitle.setText("晒单记录");
            dataList = Arrays.asList(strBaskDatas);
            // Bask pages are told apart by a string key instead of an index; their order here must
            // match the captions added below.
            mFragments.add(OrderBaskRecordFragment.newInstance("all", "token"));
            mFragments.add(OrderBaskRecordFragment.newInstance("fabu", "token"));
            mFragments.add(OrderBaskRecordFragment.newInstance("shenhe", "token"));
            mFragments.add(OrderBaskRecordFragment.newInstance("shibai", "token"));
            stringList = new ArrayList<>();
            stringList.add("全部");
            stringList.add("已发布");
            stringList.add("审核中");
            stringList.add("未通过");
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setViewPager(viewPager);
        } else if (flag == MyGiftRecord) {
            txTitle.setText("我的商品");
            dataList = Arrays.asList(strMyGiftDatas);
            for (int i = 0; i < dataList.size(); i++) {
                // Same index scheme as the award branch, giving the gift pages positions 0 to 2.
                mFragments.add(OrderGiftRecordFragment.newInstance(Storge.getInstanced(this).getToken(), i));
            }
            stringList = new ArrayList<>();
            stringList.add("全部");
            stringList.add("待发货");
            stringList.add("待收货");
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Serves pages straight from the activity's mFragments and stringList, and keeps each fragment
     * attached by hiding and showing it instead of letting the base class detach it.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Kept so instantiateItem and destroyItem can run their own show and hide transactions on
         * the manager passed to the base class.
         */
        FragmentManager fm;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringList.get(position);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // The base call returns the fragment already added under this position, or adds it.
            // Showing it afterwards is needed because destroyItem may have hidden it earlier.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // commitAllowingStateLoss lets this commit go through even after the activity state
            // has been saved, where commit would throw.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();

            return fragment;
        }

        // Hide instead of destroying so the fragment keeps its state
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the fragment up in mFragments instead of casting the object argument; the two
            // are the same instance because getItem returns list entries.
            Fragment fragment = mFragments.get(position);
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
