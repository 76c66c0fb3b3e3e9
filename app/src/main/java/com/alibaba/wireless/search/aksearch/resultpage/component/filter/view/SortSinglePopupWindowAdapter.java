/*
 * Binds property values into single-choice rows for the sort popup. Each non-null value gets the
 * row layout with its title, description, a check mark when selected, and a divider on every row
 * except the last. Row clicks go to the listener given at construction, with the value attached as
 * the row's tag.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.view;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;

import java.util.ArrayList;

public class SortSinglePopupWindowAdapter extends BaseNormalAdapter<PropertyValue> {

    public static final int TYPE_VALUE_ITEM = 1;

    /**
     * Receives row taps; the popup window passes itself here and casts the tag back to a
     * PropertyValue.
     */
    private View.OnClickListener mOnClickListener;

    public SortSinglePopupWindowAdapter(ArrayList<PropertyValue> data, View.OnClickListener clickListener){
        super(data);
        mOnClickListener = clickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType == TYPE_VALUE_ITEM){
            return R.layout.ak_item_pop_single_value_text;
        }else {
            // Only TYPE_VALUE_ITEM has a layout; every other view type gets 0.
            return 0;
        }
    }

    @Override
    public void bindViewHolder(ViewHolder holder, PropertyValue value, int position) {
        int viewType = getItemViewType(position);
        if(viewType == TYPE_VALUE_ITEM){
            // The tag and listener are set on the whole row container, so a tap anywhere in the
            // row picks this value.
            holder.setTag(R.id.layout_container, value).setClickListener(R.id.layout_container,mOnClickListener);

            // A null or empty title or description hides its text view instead of showing blank
            // text.
            if(!TextUtils.isEmpty(value.getTitle())) {
                holder.setText(R.id.item_pop_fastener_only_tv, value.getTitle()).visible(R.id.item_pop_fastener_only_tv);
            } else {
                holder.inVisible(R.id.item_pop_fastener_only_tv);
            }
            if(!TextUtils.isEmpty(value.getDesc())) {
                holder.setText(R.id.item_pop_fastener_only_desc, value.getDesc()).visible(R.id.item_pop_fastener_only_desc);
            } else {
                holder.inVisible(R.id.item_pop_fastener_only_desc);
            }

            // Both branches set the text colors and the check mark, so a recycled row never keeps
            // the state of the value it showed before. Selected rows use the highlight color, and
            // the others use dark gray.
            if (value.getSelected()) {
                holder.setTextColor(R.id.item_pop_fastener_only_tv, R.color.color_search_input_main)
                        .setTextColor(R.id.item_pop_fastener_only_desc,R.color.color_search_input_main)
                        .visible(R.id.item_pop_single_check_iv);
            } else {
                holder.setTextColor(R.id.item_pop_fastener_only_tv, "#333333")
                      .setTextColor(R.id.item_pop_fastener_only_desc, "#333333")
                        .inVisible(R.id.item_pop_single_check_iv);
            }

            // Dividers appear only between rows: with 3 values, positions 0 and 1 show one and
            // position 2 hides it.
            if(position < getData().size() - 1) {
                holder.visible(R.id.divider);
            } else {
                holder.inVisible(R.id.divider);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Non-null values map to TYPE_VALUE_ITEM; an empty list or a null entry falls back to the
        // base adapter's type.
        if(!getData().isEmpty()){
            PropertyValue value = getData().get(position);
            if (value != null) {
                return TYPE_VALUE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }
}
