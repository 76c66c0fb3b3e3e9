package com.alibaba.wireless.widget.view.recyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;

public class SparseArrayViewHolder extends RecyclerView.ViewHolder {
    private static transient ISurgeon $surgeonFlag;

    public SparseArrayViewHolder(View view) {
        super(view);
        // The SparseArray is built and dropped at once; the holder keeps no reference to it.
        new SparseArray<>();
    }
}
