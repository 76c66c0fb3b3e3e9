/*
 * Row holder for a chat time row: initViews finds the talking_item_time TextView, and callers set
 * the shown time through timeTV.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

public class TimeViewHolder extends AliRecyclerAdapter.AliViewHolder {
    /**
     * Null until initViews has run.
     */
    public TextView timeTV;

    public TimeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertview) {
        timeTV = (TextView) convertview.findViewById(R.id.talking_item_time);
    }

}
