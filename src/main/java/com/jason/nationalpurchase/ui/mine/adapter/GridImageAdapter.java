/*
 * Draws a grid of up to three picked pictures, followed by an "add" cell while fewer than three
 * are picked. Adapter positions line up with list indexes, and the one extra position equal to
 * list.size() is the add cell. A tap on the add cell calls the add-picture listener. A tap on a
 * picture's delete button removes it from the list, redraws the grid and then reports the old
 * index. Callers therefore see the removal in their own list.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jason.nationalpurchase.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture picker grid: the chosen pictures, each with a delete button (ll_del), then an "add"
 * cell while fewer than 3 are chosen. setList keeps the caller's list, and a delete removes the
 * picture from that same list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    /**
     * The most pictures the grid offers; it decides whether the add cell is shown.
     */
    private static final int selectMax = 3;

    private LayoutInflater inflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Called without a null check, so the constructor must get a listener.
     */
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onItemChildClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // With 2 pictures this gives 3 cells, the last one being the add cell. With 3 pictures it
        // gives 3 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the cell just past the last picture is the add cell; with 3 pictures no position
        // equals 3, so none appears.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both cell kinds share one layout; onBindViewHolder shows or hides its parts for each
        // kind.
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Holders are reused between kinds, so a recycled picture cell must have its old image
            // cleared here.
            holder.imgPic.setImageDrawable(null);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.llDel.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        holder.tvAdd.setVisibility(View.GONE);
        holder.llDel.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView.getContext()).load(list.get(position).getPath()).into(holder.imgPic);
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from bind time, because earlier
                // deletions can shift this cell.
                int index = holder.getAdapterPosition();
                list.remove(index);
                // A full redraw re-decides which cell is the add cell, e.g. deleting one of 3
                // pictures brings the add cell back.
                notifyDataSetChanged();
                if (mItemClickListener != null)
                    mItemClickListener.onItemChildClick(index, v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        View tvAdd;
        View llDel;

        ViewHolder(View view) {
            super(view);
            imgPic = view.findViewById(R.id.iv_pic);
            tvAdd = view.findViewById(R.id.tv_add);
            llDel = view.findViewById(R.id.ll_del);
        }
    }
}
