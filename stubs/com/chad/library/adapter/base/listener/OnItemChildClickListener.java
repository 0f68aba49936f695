/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemChildClickListener: taps on registered children (see SimpleClickListener). */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }
}
