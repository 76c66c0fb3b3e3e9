/*
 * Shows one sort or filter option. update resets the arrow and background, picks an arrow and
 * highlight from the bound PropertyValue, then sets the title. A price sort group gets a down or
 * up arrow depending on which child value is selected; any other PropertyGroup shows its expanded
 * state through the arrow and a rounded background. A click hands the last bound value to the
 * listener given at construction.
 */
package com.alibaba.wireless.search.refactor.sortandfilter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.taobao.uikit.component.listener.OnItemClickListener;

public class SortViewHolder extends NestListView.ViewHolder implements View.OnClickListener {

    protected OnItemClickListener<PropertyValue> mOnItemClickListener;
    /**
     * Last bound value; it is null until update runs and is passed unchanged to the listener on
     * click.
     */
    protected PropertyValue mPropertyValue;
    // 选项名称
    protected TextView mTvTitle;
    // 排序方向指示
    protected ImageView mIvSortDesc;

    protected LinearLayout mItemBackground;

    public SortViewHolder(View itemView, OnItemClickListener<PropertyValue> onItemClickListener) {
        super(itemView);
        mOnItemClickListener = onItemClickListener;
        init(itemView);
    }

    protected void init(View itemView) {
        mTvTitle = itemView.findViewById(R.id.tv_sort_title);
        mIvSortDesc = itemView.findViewById(R.id.iv_sort_desc);
        mItemBackground = itemView.findViewById(R.id.layout_item);
        itemView.setOnClickListener(this);
    }

    protected void update(PropertyValue entity) {
        mPropertyValue = entity;
        // Holders are recycled, so the arrow and background are reset first; plain values keep
        // this cleared state.
        mIvSortDesc.setVisibility(View.GONE);
        if (mItemBackground != null) {
            mItemBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        boolean isExpand = false;
        if ("sortType".equals(entity.getKey()) && "price".equals(entity.getValue()) && entity instanceof PropertyGroup) {
            PropertyGroup propertyGroup = (PropertyGroup) entity;
            // Down arrow when both the group and its first child are selected; index 0 is read
            // whenever the group is selected.
            if (mPropertyValue.getSelected() && propertyGroup.getPropertyValues().get(0).getSelected()) {
                mIvSortDesc.setVisibility(View.VISIBLE);
                mIvSortDesc.setImageResource(R.drawable.v8_search_tab_arrow_down);
            } else if (mPropertyValue.getSelected() && (!propertyGroup.hasSelectedValue() || propertyGroup.getPropertyValues().get(1).getSelected())) {
                mIvSortDesc.setVisibility(View.VISIBLE);
                mIvSortDesc.setImageResource(R.drawable.v8_search_tab_arrow_up);
            }
        } else if (entity instanceof PropertyGroup) {
            PropertyGroup propertyGroup = (PropertyGroup) entity;
            isExpand = propertyGroup.isExpand();
            // The background is set in both branches because a recycled view may hold the other
            // state. Other items have the background cleared above.
            if (isExpand) {
                mItemBackground.setBackgroundResource(R.drawable.bg_search_filter_round_rect);
                mIvSortDesc.setVisibility(View.VISIBLE);
                mIvSortDesc.setImageResource(R.drawable.v8_search_tab_arrow_up);
            } else {
                mItemBackground.setBackgroundColor(Color.TRANSPARENT);
                mIvSortDesc.setVisibility(View.VISIBLE);
                mIvSortDesc.setImageResource(R.drawable.v8_search_tab_arrow_down);
            }
        }

        if (mTvTitle != null) {
            mTvTitle.setText(entity.getTitle());
            // Highlighted when expanded or selected, so an expanded but unselected group still
            // shows as selected.
            mTvTitle.setSelected(isExpand || mPropertyValue.getSelected());
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(v, mPropertyValue);
        }
    }
}
