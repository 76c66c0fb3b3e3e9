/*
 * Holds one grid cell's image, operation icon text and content text, looked up by id once in the
 * constructor so the adapter can bind cells without searching the view tree again.
 */
package com.taobao.message.groupchat.component.groupjoin.grid;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OverviewListViewHolder extends RecyclerView.ViewHolder {

    public TUrlImageView headView;

    public TIconFontTextView operationLayout;

    public TextView contentTV;

    public OverviewListViewHolder(View itemView) {
        super(itemView);
        // Any id missing from the item layout leaves that field null.
        headView = (TUrlImageView)itemView.findViewById(R.id.overview_listitem_headurl);
        operationLayout = (TIconFontTextView)itemView.findViewById(R.id.overview_listitem_operation);
        contentTV = (TextView)itemView.findViewById(R.id.overview_listitem_content);
    }
}
