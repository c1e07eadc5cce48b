package com.telvenix.shuoshuosousou.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the short-video holders: keeps the adapter that bound it, so a holder can redraw the
 * whole list (getRecyclerBaseAdapter().notifyDataSetChanged()).
 */
public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public RecyclerView.Adapter getRecyclerBaseAdapter() {
        return recyclerBaseAdapter;
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }
}
