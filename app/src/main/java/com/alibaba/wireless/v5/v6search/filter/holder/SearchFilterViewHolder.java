/*
 * View holder for one filter tag. It finds the tag's TextView once in the constructor, and
 * updateDate copies the model's name and selected flag onto that view, so the view's selected
 * state mirrors the model.
 */
package com.alibaba.wireless.v5.v6search.filter.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;

public class SearchFilterViewHolder extends NestListView.ViewHolder {
    protected TextView textView;

    public SearchFilterViewHolder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.v6_search_filter_attribute_tv);
    }

    /**
     * Both the text and the selection are rewritten on every bind, so a recycled holder keeps
     * nothing from its last tag.
     */
    public void updateDate(SearchFilterTagModel searchTagModel){
        textView.setText(searchTagModel.getName());
        textView.setSelected(searchTagModel.isSelected());
    }
}
