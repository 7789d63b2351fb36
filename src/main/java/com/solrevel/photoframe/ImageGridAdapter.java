/*
 * Backs a RecyclerView of image_item rows from a list of anything Glide can load, such as drawable
 * ids or uris, and reports taps to the caller's listener as adapter positions. The list reference
 * is kept as given, so the caller's indexes match the grid's.
 */
package com.solrevel.photoframe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrevel.tshirtphotoframes.R;

import java.util.List;

/**
 * Grid of images (drawable ids or uris) in image_item rows, shared by frame choice and the gallery; a tap hands on
 * its position.
 */
class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    interface OnItemClick {
        void onItemClick(int position);
    }

    private final List<?> items;
    private final OnItemClick listener;

    ImageGridAdapter(List<?> items, OnItemClick listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass; the position is read when
        // tapped, not when bound, so it matches the item's current place.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs the root of image_item to be an ImageView.
        Glide.with(holder.itemView).load(items.get(position)).into((ImageView) holder.itemView);
    }
}
