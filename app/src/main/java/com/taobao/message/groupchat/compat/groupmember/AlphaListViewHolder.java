/*
 * Caches the two views of a separator row in the member list: the outer area, and the TextView
 * that GroupMemberListAdapter fills from an AlphaListDataObject.
 */
package com.taobao.message.groupchat.compat.groupmember;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

public class AlphaListViewHolder extends RecyclerView.ViewHolder {
    public TextView mContentView;
    public View mRootView;
    public AlphaListViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView.findViewById(R.id.seperateAlpha_area);
        mContentView = (TextView)itemView.findViewById(R.id.seperateAlpha);
    }
}
