package com.jason.nationalpurchase.ui.shopcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.iwgang.countdownview.CountdownView;

import com.jason.nationalpurchase.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds GoodDetailActivity's view fields and click handlers. unbind() reverses every step.
 */
public class GoodDetailActivity_ViewBinding implements Unbinder {
  private GoodDetailActivity target;

  /**
   * Each of these fields holds a view that was given a click listener, so unbind() can detach it.
   * Views without listeners are not kept here.
   */
  private View view2131689730;

  private View view2131689734;

  private View view2131689989;

  private View view2131689773;

  private View view2131689999;

  private View view2131690001;

  private View view2131690002;

  private View view2131689728;

  private View view2131689992;

  private View view2131689729;

  private View view2131689723;

  private View view2131689726;

  @UiThread
  public GoodDetailActivity_ViewBinding(GoodDetailActivity target) {
    // Looks ids up from the window's decor view, so setContentView must already have run. The
    // required lookups fail on any id that is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodDetailActivity_ViewBinding(final GoodDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets both a field and a listener.
    View view;
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.txTitle, "field 'txTitle'", TextView.class);
    target.txFunc = Utils.findRequiredViewAsType(source, R.id.txFunc, "field 'txFunc'", TextView.class);
    target.txNewActive = Utils.findRequiredViewAsType(source, R.id.txNewActive, "field 'txNewActive'", TextView.class);
    target.txBottomRemainNumber = Utils.findRequiredViewAsType(source, R.id.txBottomRemainNumber, "field 'txBottomRemainNumber'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    // The view is looked up once as a plain View, then cast for the field. The same instance is
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.btnJoin, "field 'btnJoin' and method 'onViewClicked'");
    target.btnJoin = Utils.castView(view, R.id.btnJoin, "field 'btnJoin'", Button.class);
    view2131689730 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been dispatched. This holds across all debouncing listeners, not just this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to the single onViewClicked(View), so the activity must
        // branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnJoin1, "field 'btnJoin1' and method 'onViewClicked'");
    target.btnJoin1 = Utils.castView(view, R.id.btnJoin1, "field 'btnJoin1'", Button.class);
    view2131689734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout_ongoing = Utils.findRequiredViewAsType(source, R.id.layout_ongoing, "field 'layout_ongoing'", LinearLayout.class);
    target.layout_finish = Utils.findRequiredViewAsType(source, R.id.layout_finish, "field 'layout_finish'", LinearLayout.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.txGoodsName = Utils.findRequiredViewAsType(source, R.id.txGoodsName, "field 'txGoodsName'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    view = Utils.findRequiredView(source, R.id.layTime, "field 'layTime' and method 'onViewClicked'");
    target.layTime = Utils.castView(view, R.id.layTime, "field 'layTime'", LinearLayout.class);
    view2131689989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txLuckNum = Utils.findRequiredViewAsType(source, R.id.txLuckNum, "field 'txLuckNum'", TextView.class);
    target.txJoinNum = Utils.findRequiredViewAsType(source, R.id.txJoinNum, "field 'txJoinNum'", TextView.class);
    target.txAnnounceTime = Utils.findRequiredViewAsType(source, R.id.txAnnounceTime, "field 'txAnnounceTime'", TextView.class);
    target.txUserName = Utils.findRequiredViewAsType(source, R.id.txUserName, "field 'txUserName'", TextView.class);
    target.layResult = Utils.findRequiredViewAsType(source, R.id.layResult, "field 'layResult'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txRemainflag = Utils.findRequiredViewAsType(source, R.id.txRemainflag, "field 'txRemainflag'", TextView.class);
    // The layout id (txRemain_Ing) and the field name (txRemainIng) differ. Renaming either side
    // must keep this mapping.
    target.txRemainIng = Utils.findRequiredViewAsType(source, R.id.txRemain_Ing, "field 'txRemainIng'", TextView.class);
    target.layRemain = Utils.findRequiredViewAsType(source, R.id.layRemain, "field 'layRemain'", RelativeLayout.class);
    target.txWidthIng = Utils.findRequiredViewAsType(source, R.id.txWidth_Ing, "field 'txWidthIng'", TextView.class);
    target.textView32 = Utils.findRequiredViewAsType(source, R.id.textView32, "field 'textView32'", TextView.class);
    target.txGiftName = Utils.findRequiredViewAsType(source, R.id.txGiftName, "field 'txGiftName'", TextView.class);
    target.txGiftTips = Utils.findRequiredViewAsType(source, R.id.txGiftTips, "field 'txGiftTips'", TextView.class);
    target.txGiftPrice = Utils.findRequiredViewAsType(source, R.id.txGiftPrice, "field 'txGiftPrice'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    view2131689773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layIng = Utils.findRequiredViewAsType(source, R.id.layIng, "field 'layIng'", LinearLayout.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layLotteryTrend, "field 'layLotteryTrend' and method 'onViewClicked'");
    target.layLotteryTrend = Utils.castView(view, R.id.layLotteryTrend, "field 'layLotteryTrend'", RelativeLayout.class);
    view2131689999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layAnnounce, "field 'layAnnounce' and method 'onViewClicked'");
    target.layAnnounce = Utils.castView(view, R.id.layAnnounce, "field 'layAnnounce'", RelativeLayout.class);
    view2131690001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout_progress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout_progress'", RelativeLayout.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layIntroDetails, "field 'layIntroDetails' and method 'onViewClicked'");
    target.layIntroDetails = Utils.castView(view, R.id.layIntroDetails, "field 'layIntroDetails'", RelativeLayout.class);
    view2131690002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layout_loading'", RelativeLayout.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    // castView fails when the layout's view is not a ScrollView, so the field type and the layout
    // element must agree.
    target.activityGoodsDetails = Utils.findRequiredViewAsType(source, R.id.activity_goods_details, "field 'activityGoodsDetails'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_shopcar, "field 'tvShopcar' and method 'onViewClicked'");
    target.tvShopcar = Utils.castView(view, R.id.tv_shopcar, "field 'tvShopcar'", TextView.class);
    view2131689728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user, "field 'layout_user' and method 'onViewClicked'");
    target.layout_user = Utils.castView(view, R.id.layout_user, "field 'layout_user'", FrameLayout.class);
    view2131689992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btnBuy, "field 'btnBuy'", Button.class);
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_recharge and tv_more only get a listener and have no field on the activity. The kept
    // view is their only reference for unbind().
    view = Utils.findRequiredView(source, R.id.layout_recharge, "method 'onViewClicked'");
    view2131689723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    view2131689726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodDetailActivity target = this.target;
    // Clearing target first makes a second unbind() fail immediately instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these activity fields yields null, so the activity must not touch
    // views once unbound.
    target.txTitle = null;
    target.txFunc = null;
    target.txNewActive = null;
    target.txBottomRemainNumber = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.ptrFrameLayout = null;
    target.btnJoin = null;
    target.btnJoin1 = null;
    target.layout_ongoing = null;
    target.layout_finish = null;
    target.imgStatus = null;
    target.banner = null;
    target.txGoodsName = null;
    target.countdownView = null;
    target.layTime = null;
    target.txLuckNum = null;
    target.txJoinNum = null;
    target.txAnnounceTime = null;
    target.txUserName = null;
    target.layResult = null;
    target.progressBar = null;
    target.txRemainflag = null;
    target.txRemainIng = null;
    target.layRemain = null;
    target.txWidthIng = null;
    target.textView32 = null;
    target.txGiftName = null;
    target.txGiftTips = null;
    target.txGiftPrice = null;
    target.layoutInfo = null;
    target.tvRule = null;
    target.layIng = null;
    target.textView2 = null;
    target.layLotteryTrend = null;
    target.layAnnounce = null;
    target.layout_progress = null;
    target.textView4 = null;
    target.layIntroDetails = null;
    target.layout_loading = null;
    target.textView5 = null;
    target.activityGoodsDetails = null;
    target.tvShopcar = null;
    target.layout_user = null;
    target.btnBuy = null;

    // Each anonymous listener captures target. Detaching the listeners drops those references
    // along with the views.
    view2131689730.setOnClickListener(null);
    view2131689730 = null;
    view2131689734.setOnClickListener(null);
    view2131689734 = null;
    view2131689989.setOnClickListener(null);
    view2131689989 = null;
    view2131689773.setOnClickListener(null);
    view2131689773 = null;
    view2131689999.setOnClickListener(null);
    view2131689999 = null;
    view2131690001.setOnClickListener(null);
    view2131690001 = null;
    view2131690002.setOnClickListener(null);
    view2131690002 = null;
    view2131689728.setOnClickListener(null);
    view2131689728 = null;
    view2131689992.setOnClickListener(null);
    view2131689992 = null;
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
    view2131689723.setOnClickListener(null);
    view2131689723 = null;
    view2131689726.setOnClickListener(null);
    view2131689726 = null;
  }
}
