/* Stand-in for marqueen's MarqueeFactory: makes one item view per datum for a MarqueeView and
   reports clicks on them. */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private final List<ViewHolder<T, E>> holders = new ArrayList<>();
    private OnItemClickListener<T, E> listener;
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        holders.clear();
        for (int i = 0; i < data.size(); i++) {
            final ViewHolder<T, E> holder = new ViewHolder<>(generateMarqueeItemView(data.get(i)), data.get(i));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClickListener(holder);
                }
            });
            holders.add(holder);
        }
        if (marqueeView != null) marqueeView.refresh();
    }

    List<View> getMarqueeViews() {
        List<View> views = new ArrayList<>();
        for (ViewHolder<T, E> h : holders) views.add(h.mView);
        return views;
    }

    void attach(MarqueeView view) {
        marqueeView = view;
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    public static class ViewHolder<V extends View, P> {
        public V mView;
        public P data;

        public ViewHolder(V mView, P data) {
            this.mView = mView;
            this.data = data;
        }
    }
}
