package com.jason.nationalpurchase.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jason.nationalpurchase.R;

public class RechargeGameActivity_ViewBinding implements Unbinder {
  private RechargeGameActivity target;

  private View buttonLogoutView;

  @UiThread
  public RechargeGameActivity_ViewBinding(RechargeGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeGameActivity_ViewBinding(final RechargeGameActivity target, View source) {
    this.target = target;

    View view;
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.txTitle, "field 'txTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.editAccount, "field 'editAccount'", EditText.class);
    target.txGameBean = Utils.findRequiredViewAsType(source, R.id.txGameBean, "field 'txGameBean'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_logout, "field 'button_logout' and method 'onViewClicked'");
    target.button_logout = Utils.castView(view, R.id.button_logout, "field 'button_logout'", Button.class);
    buttonLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rbChange1 = Utils.findRequiredViewAsType(source, R.id.rb_change1, "field 'rbChange1'", RadioButton.class);
    target.rbChange2 = Utils.findRequiredViewAsType(source, R.id.rb_change2, "field 'rbChange2'", RadioButton.class);
    target.rgChange = Utils.findRequiredViewAsType(source, R.id.rg_change, "field 'rgChange'", RadioGroup.class);
    target.layout_exchange = Utils.findRequiredViewAsType(source, R.id.layout_exchange, "field 'layout_exchange'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.editAccount = null;
    target.txGameBean = null;
    target.button_logout = null;
    target.rbChange1 = null;
    target.rbChange2 = null;
    target.rgChange = null;
    target.layout_exchange = null;

    buttonLogoutView.setOnClickListener(null);
    buttonLogoutView = null;
  }
}
