/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemClickListener: row taps (see SimpleClickListener). */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
