/*
 * Shows one picture per list item by loading its URL with Glide into the cell's image view. The
 * same drawable is used as placeholder while the picture loads and as the fallback when loading
 * fails.
 */
package com.jason.nationalpurchase.ui.main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;

import java.util.List;

/**
 * Thumbnails of a shared order's pictures, one image URL per cell.
 */
public class BaskImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BaskImageAdapter(List<String> data) {
        super(R.layout.item_bask_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Placeholder and error image are the same resource, so a cell still loading looks the
        // same as one that failed.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.picture).error(R.drawable.picture);
        Glide.with(helper.itemView.getContext()).load(item).apply(options).into((ImageView) helper.getView(R.id.iv_image));
    }
}
