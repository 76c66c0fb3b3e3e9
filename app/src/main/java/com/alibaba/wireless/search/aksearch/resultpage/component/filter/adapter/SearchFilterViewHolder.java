/*
 * Shows one quick-sort filter item as a title and an optional sort-direction icon. Selected items
 * take the selected text color, and only a selected item whose sortType is "price" shows the icon;
 * the icon's direction comes from the shared FilterManager for the current tab code. The color and
 * icon getters are protected so that subclasses can restyle the row.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchFilterViewHolder extends NestListView.ViewHolder {
    private TextView textView;
    private ImageView icon;

    static {
        ReportUtil.addClassCallTime(-1767333319);
    }

    public SearchFilterViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        textView = view.findViewById(R.id.tv_filter_item);
        icon = view.findViewById(R.id.iv_price_sort);
    }

    public void setData(FilterComponentData.QuickSortItem quickSortItem) {
        if (quickSortItem == null) return;
        textView.setText(quickSortItem.title);
        // setSelected lets state-based drawables on the text view follow the item, alongside the
        // explicit text color set below.
        textView.setSelected(quickSortItem.selected);
        if (quickSortItem.selected) {
            textView.setTextColor(getSelectedTextColor());
            icon.setVisibility("price".equals(quickSortItem.sortType) ? View.VISIBLE : View.GONE);
            // A descending-order flag of true gives the up icon and false gives the down icon; the
            // resource is set even when the icon is hidden for non-price items.
            icon.setImageResource(FilterManager.getInstance().getDescendOrder(FilterManager.getInstance().getTabCode()) ? priceUpIcon() : priceDownIcon());
        } else {
            // Unselected items hide the icon, so a recycled holder does not keep showing it.
            textView.setTextColor(getNormalTextColor());
            icon.setVisibility(View.GONE);
        }
    }
    protected int getNormalTextColor(){
        return Color.parseColor("#666666");
    }
    protected int getSelectedTextColor(){
        return Color.parseColor("#FF4000");
    }
    protected int priceUpIcon(){
        return R.drawable.v8_search_tab_arrow_up;
    }

    protected int priceDownIcon(){
        return R.drawable.v8_search_tab_arrow_down;
    }
}
