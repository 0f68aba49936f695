/*
 * Builds one view per notice for a scrolling marquee. MarqueeFactory calls generateMarqueeItemView
 * for each data item, and each call inflates a fresh row and fills it with the user name and the
 * notice title.
 */
package com.jason.nationalpurchase.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MainModel;

public class MarqueeViewAdapter extends MarqueeFactory<View, MainModel.MainNotice.ListBean> {

    private Context context;
    private LayoutInflater inflater;

    public MarqueeViewAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //自定义UI逻辑
    @Override
    protected View generateMarqueeItemView(MainModel.MainNotice.ListBean data) {
        // Inflated with a null root, so the layout params in the item XML are not applied and the
        // marquee container decides the row's size.
        View mView = inflater.inflate(R.layout.header_home_marquee_item, null);
        ((TextView) mView.findViewById(R.id.txName)).setText(data.getUsername());
        ((TextView) mView.findViewById(R.id.txMessage)).setText(data.getTitle());
        return mView;
    }
}
