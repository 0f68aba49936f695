package com.jason.nationalpurchase.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jason.nationalpurchase.R;

public class AwardAcceptActivity_ViewBinding implements Unbinder {
  private AwardAcceptActivity target;

  private View viewLayAddressY;

  private View viewLayAddressN;

  private View viewBtnAcceptAward;

  @UiThread
  public AwardAcceptActivity_ViewBinding(AwardAcceptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardAcceptActivity_ViewBinding(final AwardAcceptActivity target, View source) {
    this.target = target;

    View view;
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.txTitle, "field 'txTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txQiShu = Utils.findRequiredViewAsType(source, R.id.txQiShu, "field 'txQiShu'", TextView.class);
    target.txTime = Utils.findRequiredViewAsType(source, R.id.txTime, "field 'txTime'", TextView.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.txGoodsName = Utils.findRequiredViewAsType(source, R.id.txGoodsName, "field 'txGoodsName'", TextView.class);
    target.txLuckNum = Utils.findRequiredViewAsType(source, R.id.txLuckNum, "field 'txLuckNum'", TextView.class);
    target.txJoinNum = Utils.findRequiredViewAsType(source, R.id.txJoinNum, "field 'txJoinNum'", TextView.class);
    target.layoutVirtualN = Utils.findRequiredViewAsType(source, R.id.layout_virtual_n, "field 'layoutVirtualN'", LinearLayout.class);
    target.txCardNumber = Utils.findRequiredViewAsType(source, R.id.txCardNumber, "field 'txCardNumber'", TextView.class);
    target.txCardPass = Utils.findRequiredViewAsType(source, R.id.txCardPass, "field 'txCardPass'", TextView.class);
    target.layoutVirtualY = Utils.findRequiredViewAsType(source, R.id.layout_virtual_y, "field 'layoutVirtualY'", LinearLayout.class);
    target.layCard = Utils.findRequiredViewAsType(source, R.id.layCard, "field 'layCard'", LinearLayout.class);
    target.txName = Utils.findRequiredViewAsType(source, R.id.txName, "field 'txName'", TextView.class);
    target.txMobile = Utils.findRequiredViewAsType(source, R.id.txMobile, "field 'txMobile'", TextView.class);
    target.txAddressDetail = Utils.findRequiredViewAsType(source, R.id.txAddressDetail, "field 'txAddressDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layAddress_y, "field 'layAddressY' and method 'onViewClicked'");
    target.layAddressY = Utils.castView(view, R.id.layAddress_y, "field 'layAddressY'", RelativeLayout.class);
    viewLayAddressY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layAddress_n, "field 'layAddressN' and method 'onViewClicked'");
    target.layAddressN = Utils.castView(view, R.id.layAddress_n, "field 'layAddressN'", RelativeLayout.class);
    viewLayAddressN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layAccept = Utils.findRequiredViewAsType(source, R.id.layAccept, "field 'layAccept'", LinearLayout.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAcceptAward, "field 'btnAcceptAward' and method 'onViewClicked'");
    target.btnAcceptAward = Utils.castView(view, R.id.btnAcceptAward, "field 'btnAcceptAward'", Button.class);
    viewBtnAcceptAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgGo = Utils.findRequiredViewAsType(source, R.id.imgGo, "field 'imgGo'", ImageView.class);
    target.txNoAddress = Utils.findRequiredViewAsType(source, R.id.txNoAddress, "field 'txNoAddress'", TextView.class);
    target.textView43 = Utils.findRequiredViewAsType(source, R.id.textView43, "field 'textView43'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardAcceptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.toolbar = null;
    target.txQiShu = null;
    target.txTime = null;
    target.imgGoods = null;
    target.txGoodsName = null;
    target.txLuckNum = null;
    target.txJoinNum = null;
    target.layoutVirtualN = null;
    target.txCardNumber = null;
    target.txCardPass = null;
    target.layoutVirtualY = null;
    target.layCard = null;
    target.txName = null;
    target.txMobile = null;
    target.txAddressDetail = null;
    target.layAddressY = null;
    target.layAddressN = null;
    target.layAccept = null;
    target.tvDefault = null;
    target.btnAcceptAward = null;
    target.imgGo = null;
    target.txNoAddress = null;
    target.textView43 = null;

    viewLayAddressY.setOnClickListener(null);
    viewLayAddressY = null;
    viewLayAddressN.setOnClickListener(null);
    viewLayAddressN = null;
    viewBtnAcceptAward.setOnClickListener(null);
    viewBtnAcceptAward = null;
  }
}
