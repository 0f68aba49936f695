/*
 * Runs a home screen that fetches banner images, scrolling notices and a paged goods list from
 * three POST endpoints, and shows the goods in a two-column grid whose header holds the banner, a
 * notice marquee, sort tabs and shortcut links. The fields page and tab_flag are shared state: tab
 * selection, pull-to-refresh, load-more, becoming visible and an order-pay event all set them or
 * read them and then call getGoods. The order matters: onCreateView registers with EventBus and
 * binds views, onViewCreated sets isViewCreated and builds the header, which triggers the first
 * fetches, and onDestroyView reverses all three steps.
 */
package com.jason.nationalpurchase.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MainPageChangeEvent;
import com.jason.nationalpurchase.event.OrderPayEvent;
import com.jason.nationalpurchase.event.RefreshErrorEvent;
import com.jason.nationalpurchase.model.MainModel;
import com.jason.nationalpurchase.model.TabEntity;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.main.activity.FindActivity;
import com.jason.nationalpurchase.ui.main.activity.ShareListActivity;
import com.jason.nationalpurchase.ui.main.adapter.MainAdapter;
import com.jason.nationalpurchase.ui.main.adapter.MarqueeViewAdapter;
import com.jason.nationalpurchase.ui.mine.activity.LotteryActivity;
import com.jason.nationalpurchase.ui.mine.activity.MessageActivity;
import com.jason.nationalpurchase.ui.mine.activity.RechargeCenterActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.utils.DividerGridItemDecoration;
import com.jason.nationalpurchase.utils.StatusBarUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class MainFragment extends Fragment implements PtrHandler, BGABanner.Adapter<ImageView, MainModel.MainBanner.ListBean>, MarqueeFactory.OnItemClickListener<View, MainModel.MainNotice.ListBean>, View.OnClickListener {
    @BindView(R.id.layout_top_status)
    RelativeLayout layoutTopStatus;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MainAdapter adapter;
    private BGABanner banner;
    private MarqueeView marqueeView;
    private CommonTabLayout tabLayout;
    private LinearLayout layHeight;
    private MarqueeViewAdapter mAdapter;
    /**
     * Backing list of the goods grid; after a first-page response it is replaced by the response
     * list, which is also handed to the adapter, and the grid click handler reads goods ids from
     * it.
     */
    private List<MainModel.MainGoods.ListBean> list = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<MainModel.MainBanner.ListBean> bannerList = new ArrayList<>();
    private List<MainModel.MainNotice.ListBean> noticeList = new ArrayList<>();
    /**
     * One-based page number sent to the goods endpoint; a value of 1 makes the next goods response
     * replace the list rather than append to it.
     */
    private int page = 1;
    /**
     * Parallel to tabsFlag: the tab at index i shows tabs[i] and sends tabsFlag[i] as the sort
     * key.
     */
    private static final String[] tabs = new String[]{"人气最旺","进度","价格","最新"};
    private static final String[] tabsFlag = new String[]{"pos","remain","price_down","zuixin"};
    /**
     * Sort key sent as the "tab" parameter; it stays empty until a tab is first selected.
     */
    private String tab_flag = "";
    Unbinder unbinder;
    /**
     * Set after the view exists and cleared when it is destroyed, so visibility changes and late
     * goods responses do nothing without a view to update.
     */
    private boolean isViewCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads only when the view already exists, since this can be called before onCreateView;
        // page goes back to 1 but the chosen tab's sort key is kept.
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated && getUserVisibleHint()){
            page = 1;
            getBanner();
            getNotice();
            getGoods();
        }
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroyView, so events are only
        // received while the view and its bound fields exist.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initView();
    }

    private void initView() {
        // This fragment acts as its own pull-to-refresh handler, through checkCanDoRefresh and
        // onRefreshBegin.
        ptrFrameLayout.setPtrHandler(this);
        //设置顶部布局高度为手机状态栏的高度
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) layoutTopStatus.getLayoutParams();
        topLayoutParams.height = StatusBarUtils.getStatusBar(getActivity());
        layoutTopStatus.setLayoutParams(topLayoutParams);
        //recyclerView添加header
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);
        // The header is built, and its data requests sent, before the adapter exists; it is
        // attached to the adapter just below.
        initTopView(headerView);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        adapter = new MainAdapter(list);
        recyclerView.setAdapter(adapter);
        //添加HeaderView
        adapter.addHeaderView(headerView);
        //添加分割线
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        //item点击事件监听
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(getActivity(), GoodDetailActivity.class);
                // The position indexes into list, the same data the adapter shows, to get the
                // goods id passed to the detail screen.
                i.putExtra("id", list.get(position).getGid());
                startActivity(i);
            }
        });
        //上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Derives the next page from the loaded item count at 10 per page, e.g. 20 items
                // give 20 / 10 + 1 = 3; integer division makes 25 items give page 3 as well.
                page = adapter.getData().size() / 10 + 1;
                getGoods();
            }
        },recyclerView);
    }

    private void initTopView(View headerView) {
        TextView tv_recharge = headerView.findViewById(R.id.tv_recharge);
        TextView tv_announce = headerView.findViewById(R.id.tv_announce);
        TextView tv_share = headerView.findViewById(R.id.tv_share);
        TextView tv_more = headerView.findViewById(R.id.tv_more);

        banner = headerView.findViewById(R.id.banner);
        layHeight = headerView.findViewById(R.id.layHeight);
        //设置banner
        banner.setFocusable(false);//不获取焦点
        banner.setAdapter(this);
        banner.setAutoPlayInterval(3000);//自动轮播时间
        banner.setAutoPlayAble(true);//设置是否轮播
        //设置banner宽度铺满屏幕
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Stretches the banner to the full display width whatever the layout file declares.
        layoutParams.width = screenWidth;//设置banner宽度为屏幕宽度
        banner.setLayoutParams(layoutParams);

        //滚动公告
        marqueeView = headerView.findViewById(R.id.marqueeView);
        //选项卡
        tabLayout = headerView.findViewById(R.id.tabLayout);

        //设置滚动公告栏数据
        mAdapter = new MarqueeViewAdapter(getActivity());
        marqueeView.setMarqueeFactory(mAdapter);
        marqueeView.startFlipping();
        mAdapter.setOnItemClickListener(this);
        // Starts with the empty noticeList; getNotice later swaps in the fetched list.
        mAdapter.setData(noticeList);

        //选项卡
        mTabEntities.clear();
        for (int i = 0; i < tabs.length; i++) {
            mTabEntities.add(new TabEntity(tabs[i], R.drawable.arr_down_red, R.drawable.arr_down_gray));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new sort order starts again from the first page, so the response replaces the
                // list.
                page = 1;
                tab_flag = tabsFlag[position];
                getGoods();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //点击事件
        tv_recharge.setOnClickListener(this);
        tv_announce.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        //获取轮播列表
        getBanner();
        //获取公告信息
        getNotice();
        //获取商品列表
        getGoods();
    }

    private void getGoods() {
        HashMap<String,String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("tab",tab_flag);
        map.put("pagesize","10");
        // Requests 10 goods per page with the current page and sort key; the callback below
        // updates the grid only on success.
        OkGoUtils.post(getActivity(),"https://www.purchase.example/Wap/Api/goodsList",map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        // The response can arrive after onDestroyView, when the adapter and
                        // refresh layout no longer belong to a live view.
                        if (!isViewCreated) return;
                        MainModel.MainGoods mainGoods = new Gson().fromJson(s,MainModel.MainGoods.class);
                        // Page 1 replaces the grid contents with the response list; any other page
                        // appends to what is shown.
                        if (page == 1){
                            list.clear();
                            list = mainGoods.getList();
                            adapter.setNewData(list);
                        }else {
                            adapter.addData(mainGoods.getList());
                        }
                        // When the returned current page equals the returned total page count,
                        // e.g. now 3 of 3, the footer switches to "no more data" and further
                        // load-more calls stop.
                        if (mainGoods.getPage().getNow() == mainGoods.getPage().getPage()){
                            adapter.loadMoreEnd();
                        }
                        // Ends whichever of pull-to-refresh or load-more triggered this request;
                        // only the goods request does this, not the banner or notice requests.
                        dataComplete();
                    }
                });

    }

    /**
     * ptr刷新出错取消刷新状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshErrorEvent event){
        // Lets a failed request elsewhere stop the spinning refresh and load-more indicators
        // instead of leaving them running.
        dataComplete();
    }

    /**
     * 下单支付后刷新商品
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPayEvent event){
        // Reuses the current page and tab, so with page 1 the list is replaced and otherwise that
        // page is appended.
        getGoods();
    }

    /**
     * 获取公告
     */
    private void getNotice() {
        OkGoUtils.post(getActivity(),"https://www.purchase.example/Wap/Api/getNotice",new HashMap<String, String>())
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        MainModel.MainNotice notice = new Gson().fromJson(s,MainModel.MainNotice.class);
                        // Replaces the shared notice list and gives the new list to the marquee
                        // adapter, which rebuilds its items from it.
                        noticeList = notice.getList();
                        mAdapter.setData(noticeList);
                    }
                });
    }

    /**
     * 获取轮播
     */
    private void getBanner() {
        OkGoUtils.post(getActivity(),"https://www.purchase.example/Wap/Single/bannerList",new HashMap<String, String>())
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        MainModel.MainBanner mainBanner = new Gson().fromJson(s,MainModel.MainBanner.class);
                        // The banner gets the list with null tips, so no caption is shown under
                        // the images.
                        bannerList = mainBanner.getList();
                        //设置banner数据，无标签
                        banner.setData(bannerList,null);
                    }
                });
    }

    /**数据刷新完毕*/
    private void dataComplete() {
        //刷新完成
        if (ptrFrameLayout.isRefreshing()) {
            // Each indicator is stopped only if it is active, so one call serves both a refresh
            // and a load-more finishing.
            ptrFrameLayout.refreshComplete();
        }
        //加载更多完成
        if (adapter.isLoading()){
            adapter.loadMoreComplete();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration and binding made in onCreateView; clearing the flag makes any
        // pending goods callback return early.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        isViewCreated = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                //发送事件切换主页面
                EventBus.getDefault().post(new MainPageChangeEvent(1));
                break;
            case R.id.tv_recharge:
                startActivity(new Intent(getActivity(), RechargeCenterActivity.class));
                break;
            case R.id.tv_announce:
                startActivity(new Intent(getActivity(), LotteryActivity.class));
                break;
            case R.id.tv_share:
                startActivity(new Intent(getActivity(), ShareListActivity.class));
                break;
        }
    }

    /**
     * These two icons sit in the bound layout rather than in the list header, so ButterKnife wires
     * them here instead of onClick.
     */
    @OnClick({R.id.iv_find, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_find://发现
                startActivity(new Intent(getActivity(), FindActivity.class));
                break;
            case R.id.iv_message://消息中心
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list is scrolled to its top, so a downward drag mid-list
        // scrolls instead of refreshing.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets to the first page so the goods response replaces the list; the indicator stops
        // when that goods request succeeds.
        page = 1;
        getNotice();
        getBanner();
        getGoods();
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, MainModel.MainBanner.ListBean model, int position) {
        // FIT_XY stretches each image to fill the full-width banner, ignoring its aspect ratio.
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner)
                .error(R.drawable.banner);
        // Binding Glide to this fragment ties the image request to the fragment's lifecycle; the
        // banner drawable shows both while loading and on failure.
        Glide.with(this)
                .load(model.getImages())
                .apply(options)
                .into(itemView);
    }

    @Override
    public void onItemClickListener(MarqueeFactory.ViewHolder<View, MainModel.MainNotice.ListBean> holder) {
        Intent i = new Intent(getActivity(), GoodDetailActivity.class);
        // Each notice carries a goods id, so tapping a scrolling notice opens the same detail
        // screen as a grid item.
        i.putExtra("id",holder.data.getGid());
        startActivity(i);
    }
}
