package com.taobao.message.chat.component.category.view.conversation;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.DXRootView;

/**
 * Holder whose item view is a FrameLayout host. pelriToView stays null until a template view is
 * created and added to it.
 */
public class DinamicViewHolder extends RecyclerView.ViewHolder {
    public DXRootView pelriToView;
    public FrameLayout parent;
    public DinamicViewHolder(FrameLayout itemView) {
        super(itemView);
        parent=itemView;
    }
}
