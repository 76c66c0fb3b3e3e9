/*
 * Concrete ViewHolder that only wraps an item view, with no fields or binding of its own.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
