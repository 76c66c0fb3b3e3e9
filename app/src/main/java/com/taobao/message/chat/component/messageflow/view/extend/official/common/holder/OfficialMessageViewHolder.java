/*
 * Minimal RecyclerView holder for official message rows that keeps the item view in a public field
 * for binding code.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OfficialMessageViewHolder extends RecyclerView.ViewHolder {

    public View view;

    public OfficialMessageViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }
}
