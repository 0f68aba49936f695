package com.jason.nationalpurchase.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jason.nationalpurchase.R;

public class AwardGiveOtherActivity_ViewBinding implements Unbinder {
  private AwardGiveOtherActivity target;

  private View btnGiveOtherView;

  @UiThread
  public AwardGiveOtherActivity_ViewBinding(AwardGiveOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardGiveOtherActivity_ViewBinding(final AwardGiveOtherActivity target, View source) {
    this.target = target;

    View view;
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.txTitle, "field 'txTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.editMobile, "field 'editMobile'", EditText.class);
    target.activityAwardHandle = Utils.findRequiredViewAsType(source, R.id.activity_award_handle, "field 'activityAwardHandle'", LinearLayout.class);
    target.layGiveInfo = Utils.findRequiredViewAsType(source, R.id.layGiveInfo, "field 'layGiveInfo'", LinearLayout.class);
    target.tvTrueName = Utils.findRequiredViewAsType(source, R.id.tv_true_name, "field 'tvTrueName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnGiveOther, "field 'btnGiveOther' and method 'onViewClicked'");
    target.btnGiveOther = Utils.castView(view, R.id.btnGiveOther, "field 'btnGiveOther'", Button.class);
    btnGiveOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txFunc = Utils.findRequiredViewAsType(source, R.id.txFunc, "field 'txFunc'", TextView.class);
    target.txQiShu = Utils.findRequiredViewAsType(source, R.id.txQiShu, "field 'txQiShu'", TextView.class);
    target.txTime = Utils.findRequiredViewAsType(source, R.id.txTime, "field 'txTime'", TextView.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.txGoodsName = Utils.findRequiredViewAsType(source, R.id.txGoodsName, "field 'txGoodsName'", TextView.class);
    target.textView36 = Utils.findRequiredViewAsType(source, R.id.textView36, "field 'textView36'", TextView.class);
    target.txPrice = Utils.findRequiredViewAsType(source, R.id.txPrice, "field 'txPrice'", TextView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.txLuckNum = Utils.findRequiredViewAsType(source, R.id.txLuckNum, "field 'txLuckNum'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.txJoinNum = Utils.findRequiredViewAsType(source, R.id.txJoinNum, "field 'txJoinNum'", TextView.class);
    target.textView38 = Utils.findRequiredViewAsType(source, R.id.textView38, "field 'textView38'", TextView.class);
    target.layInputGiveInfo = Utils.findRequiredViewAsType(source, R.id.layInputGiveInfo, "field 'layInputGiveInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardGiveOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.toolbar = null;
    target.editMobile = null;
    target.activityAwardHandle = null;
    target.layGiveInfo = null;
    target.tvTrueName = null;
    target.btnGiveOther = null;
    target.txFunc = null;
    target.txQiShu = null;
    target.txTime = null;
    target.imgGoods = null;
    target.txGoodsName = null;
    target.textView36 = null;
    target.txPrice = null;
    target.textView1 = null;
    target.txLuckNum = null;
    target.textView3 = null;
    target.txJoinNum = null;
    target.textView38 = null;
    target.layInputGiveInfo = null;

    btnGiveOtherView.setOnClickListener(null);
    btnGiveOtherView = null;
  }
}
