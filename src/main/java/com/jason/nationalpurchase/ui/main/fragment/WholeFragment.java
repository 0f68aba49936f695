/*
 * Shows goods categories as vertical tabs, each backed by a GoodsListFragment for that category id
 * inside a ViewPager. The category list is fetched when the view is created and again each time
 * the fragment becomes visible. Once list holds fragments, later fetches only post a GoodListEvent
 * instead of rebuilding the pages. The inner adapter reads both list and tabs by position, so the
 * two must keep the same length and order.
 */
package com.jason.nationalpurchase.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.GoodListEvent;
import com.jason.nationalpurchase.model.WholeModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.announce.fragment.GoodsListFragment;
import com.jason.nationalpurchase.ui.main.activity.FindActivity;
import com.jason.nationalpurchase.ui.mine.activity.MessageActivity;
import com.jason.nationalpurchase.utils.NoScrollViewPager;
import com.jason.nationalpurchase.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class WholeFragment extends Fragment {
    @BindView(R.id.tablayout)
    VerticalTabLayout tablayout;
    Unbinder unbinder;
    private MyViewPagerAdapter adapter;
    /**
     * Child pages, one per category; they are filled on the first fetch that returns categories
     * and never replaced.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Replaced on every successful fetch; tab titles are read from it by position.
     */
    private List<WholeModel.GoodsClassify.ListBean> tabs = new ArrayList<>();
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.layout_top_status)
    RelativeLayout layoutTopStatus;
    /**
     * True only between onCreateView and onDestroyView; the fetch callback checks it before
     * touching views.
     */
    private boolean isViewCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//setUserVisibleHint()在Fragment创建时会先被调用一次，传入isVisibleToUser = false
        //如果当前Fragment可见，进行数据加载
        super.setUserVisibleHint(isVisibleToUser);
        // There is no load-once flag here, so every switch to visible with a live view fetches
        // again.
        if (isViewCreated && getUserVisibleHint()) {
            getDatas();
        }
    }

    public static WholeFragment newInstance() {
        WholeFragment fragment = new WholeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_whole, null);
        unbinder = ButterKnife.bind(this, view);
        isViewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutTopStatus.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBar(getActivity());
        layoutTopStatus.setLayoutParams(layoutParams);
        // First category fetch, made once the views are bound.
        getDatas();
    }

    private void getDatas() {
        // The category request carries no parameters, so the map is empty.
        OkGoUtils.post(getActivity(), "https://www.shop.example/Wap/Jason/getAllCate", new HashMap<String, String>())
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewCreated) return;
                        WholeModel.GoodsClassify classify = new Gson().fromJson(s, WholeModel.GoodsClassify.class);
                        tabs = classify.getList();
                        // Pages are built only while list is empty; if the response has no
                        // categories, nothing is added and the next fetch tries again.
                        if (list.size() < 1) {
                            for (int i = 0; i < tabs.size(); i++) {
                                list.add(GoodsListFragment.newInstance(tabs.get(i).getCid()));
                            }
                            // Uses the child fragment manager so the pages belong to this fragment
                            // rather than to the activity.
                            adapter = new MyViewPagerAdapter(getChildFragmentManager());
                            viewPager.setAdapter(adapter);
                            tablayout.setupWithViewPager(viewPager);
                        } else {
                            // Existing pages are kept and subscribers are told through
                            // GoodListEvent; tabs has already been replaced above, so titles come
                            // from the newest response.
                            EventBus.getDefault().post(new GoodListEvent());
                        }
                    }
                });
    }

    @OnClick({R.id.tv_find, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_find://搜索
                startActivity(new Intent(getActivity(), FindActivity.class));
                break;
            case R.id.iv_message://消息通知
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isViewCreated = false;
    }

    /**
     * Serves pages and tab titles from the outer list and tabs, and hides or shows page fragments
     * instead of detaching them.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter implements TabAdapter {
        /**
         * Kept so instantiateItem and destroyItem can run their own show and hide transactions.
         */
        private FragmentManager fm;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public ITabView.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public ITabView.TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public ITabView.TabTitle getTitle(final int position) {
            // Uses the category name as the title at text size 12, passing colorAccent and then
            // colorGray1 as the tab's two text colours.
            return new ITabView.TabTitle.Builder()
                    .setContent(tabs.get(position).getName())
                    .setTextSize(12)
                    .setTextColor(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorGray1))
                    .build();
        }

        @Override
        public int getBackground(int position) {
            return 0;
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Shows the fragment again in case destroyItem hid it earlier; commitAllowingStateLoss
            // lets the transaction run even after state has been saved.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the page instead of calling super, so the fragment stays added and keeps its
            // view until instantiateItem shows it again.
            Fragment fragment = list.get(position);
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
