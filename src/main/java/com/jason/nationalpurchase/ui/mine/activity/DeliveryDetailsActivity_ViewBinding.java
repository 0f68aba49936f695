package com.jason.nationalpurchase.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyachi.stepview.VerticalStepView;
import com.jason.nationalpurchase.R;

public class DeliveryDetailsActivity_ViewBinding implements Unbinder {
  private DeliveryDetailsActivity target;

  @UiThread
  public DeliveryDetailsActivity_ViewBinding(DeliveryDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryDetailsActivity_ViewBinding(DeliveryDetailsActivity target, View source) {
    this.target = target;

    target.txTitle = Utils.findRequiredViewAsType(source, R.id.txTitle, "field 'txTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.txGoodsName = Utils.findRequiredViewAsType(source, R.id.txGoodsName, "field 'txGoodsName'", TextView.class);
    target.txPrice = Utils.findRequiredViewAsType(source, R.id.txPrice, "field 'txPrice'", TextView.class);
    target.txLuckNum = Utils.findRequiredViewAsType(source, R.id.txLuckNum, "field 'txLuckNum'", TextView.class);
    target.txDeliveryFactory = Utils.findRequiredViewAsType(source, R.id.txDeliveryFactory, "field 'txDeliveryFactory'", TextView.class);
    target.txDeliveryNumber = Utils.findRequiredViewAsType(source, R.id.txDeliveryNumber, "field 'txDeliveryNumber'", TextView.class);
    target.txDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.txDeliveryStatus, "field 'txDeliveryStatus'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", VerticalStepView.class);
    target.tvNoLogistics = Utils.findRequiredViewAsType(source, R.id.tv_no_logistics, "field 'tvNoLogistics'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.toolbar = null;
    target.imgGoods = null;
    target.txGoodsName = null;
    target.txPrice = null;
    target.txLuckNum = null;
    target.txDeliveryFactory = null;
    target.txDeliveryNumber = null;
    target.txDeliveryStatus = null;
    target.stepView = null;
    target.tvNoLogistics = null;
    target.recyclerView = null;
  }
}
