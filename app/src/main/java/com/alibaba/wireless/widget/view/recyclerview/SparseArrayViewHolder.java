/*
 * Caches an item view's children by id so that each findViewById runs once per holder, and offers
 * chained setters that fill in or wire up those children.
 */
package com.alibaba.wireless.widget.view.recyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;

public class SparseArrayViewHolder extends RecyclerView.ViewHolder {
    private static transient ISurgeon $surgeonFlag;

    /** The item's child views found so far, by id. */
    private final SparseArray<View> views;

    public SparseArrayViewHolder(View view) {
        super(view);
        views = new SparseArray<>();
    }

    /** The child view with the given id, looked up once and then kept. */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null entry means the id was not yet looked up. An id missing from the layout also
        // stores null, so it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public SparseArrayViewHolder setText(int viewId, CharSequence text) {
        // The view with this id must be a TextView; any other type fails here with a
        // ClassCastException.
        android.widget.TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public SparseArrayViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
