/*
 * Reuses the parent filter holder but points its inherited textView at the quick-filter attribute
 * view, which is assigned after the parent constructor returns.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.v6search.filter.holder.SearchFilterViewHolder;

public class SearchQuickFilterViewHolder extends SearchFilterViewHolder {
    public SearchQuickFilterViewHolder(View itemView) {
        super(itemView);
        textView = (TextView)itemView.findViewById(R.id.v6_search_quick_filter_attribute_tv);
    }
}
