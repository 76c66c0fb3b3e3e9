/*
 * Holds one filter tag's TextView and paints it from a SearchFilterTagModel. The text is the tag
 * name, the view's selected state drives the background selector, and the text color comes from
 * one of two protected getters that subclasses can override to restyle the item.
 */
package com.alibaba.wireless.search.v6search.filter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchFilterViewHolder extends NestListView.ViewHolder{

    protected TextView textView;

    static {
        ReportUtil.addClassCallTime(1712496973);
    }

    public SearchFilterViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.v6_search_filter_attribute_tv);
        textView.setBackgroundResource(getFilterItemDrawable());
    }

    /**
     * Selected state and text color are both set on every bind, so a reused holder never keeps a
     * previous tag's look.
     */
    public void updateDate(SearchFilterTagModel mode){

        textView.setText(mode.getName());

        textView.setSelected(mode.isSelected());

        if (mode.isSelected()){
            textView.setTextColor(getSelectedTextColor());
        }else{
            textView.setTextColor(getNormalTextColor());
        }
    }

    protected int getFilterItemDrawable() {
        return R.drawable.v6_search_filter_attribute_bg_selector;
    }

    protected int getNormalTextColor() {
        return Color.parseColor("#333333");
    }

    protected int getSelectedTextColor() {
        return Color.parseColor("#FF7300");
    }


}
