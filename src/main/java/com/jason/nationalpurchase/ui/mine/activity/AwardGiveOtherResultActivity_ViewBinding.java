package com.jason.nationalpurchase.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jason.nationalpurchase.R;

public class AwardGiveOtherResultActivity_ViewBinding implements Unbinder {
  private AwardGiveOtherResultActivity target;

  @UiThread
  public AwardGiveOtherResultActivity_ViewBinding(AwardGiveOtherResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardGiveOtherResultActivity_ViewBinding(AwardGiveOtherResultActivity target, View source) {
    this.target = target;

    target.txTitle = Utils.findRequiredViewAsType(source, R.id.txTitle, "field 'txTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txQiShu = Utils.findRequiredViewAsType(source, R.id.txQiShu, "field 'txQiShu'", TextView.class);
    target.txTime = Utils.findRequiredViewAsType(source, R.id.txTime, "field 'txTime'", TextView.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.txGoodsName = Utils.findRequiredViewAsType(source, R.id.txGoodsName, "field 'txGoodsName'", TextView.class);
    target.txPrice = Utils.findRequiredViewAsType(source, R.id.txPrice, "field 'txPrice'", TextView.class);
    target.txLuckNum = Utils.findRequiredViewAsType(source, R.id.txLuckNum, "field 'txLuckNum'", TextView.class);
    target.txJoinNum = Utils.findRequiredViewAsType(source, R.id.txJoinNum, "field 'txJoinNum'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.activityAwardHandle = Utils.findRequiredViewAsType(source, R.id.activity_award_handle, "field 'activityAwardHandle'", LinearLayout.class);
    target.layoutGiveUserinfo = Utils.findRequiredViewAsType(source, R.id.layout_give_userinfo, "field 'layoutGiveUserinfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardGiveOtherResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.toolbar = null;
    target.txQiShu = null;
    target.txTime = null;
    target.imgGoods = null;
    target.txGoodsName = null;
    target.txPrice = null;
    target.txLuckNum = null;
    target.txJoinNum = null;
    target.tvPhone = null;
    target.tvName = null;
    target.activityAwardHandle = null;
    target.layoutGiveUserinfo = null;
  }
}
