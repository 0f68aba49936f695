/*
 * Base for activities that bind views as soon as their content is set and then build their screen
 * in initView. A subclass only calls setContentView with its layout, and its bound fields are
 * ready by the time initView runs.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the views once the content is set, then calls initView(); subclasses load their data
 * from initView() through initGetData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        // initView runs inside setContentView, so it must not depend on anything the subclass sets
        // up later in onCreate.
        initView();
    }

    protected void initToolBar(Toolbar toolbar, boolean showBack, TextView titleView, String title) {
        titleView.setText(title);
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Without a back action the navigation icon is removed, so no back arrow is shown.
            toolbar.setNavigationIcon(null);
        }
    }

    public abstract void initView();

    public abstract void initGetData();
}
