/*
 * Adapter for the price-type option list, with one row per PropertyValue. Each row is tagged with
 * its item and routes clicks to the shared listener, whose check on layout_container_detail tells
 * these rows apart from province cells. Title and desc are hidden when empty, and a selected row
 * is colored and shows a check mark.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.view;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;

import java.util.ArrayList;

public class SortMultiPopupWindowAdapter extends BaseNormalAdapter<PropertyValue> {
    /**
     * The popup window itself; taps on rows reach its onClick with the row's item as the view tag.
     */
    private View.OnClickListener mOnClickListener;
    public static final int TYPE_VALUE_ITEM = 1;

    public SortMultiPopupWindowAdapter(ArrayList<PropertyValue> list, View.OnClickListener onClickListener) {
        super(list);
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (!(getData().isEmpty())) {
            PropertyValue propertyValue = getData().get(position);
            if (propertyValue != null) {
                return TYPE_VALUE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }


    @Override
    public int getLayoutId(int position) {
        // Maps TYPE_VALUE_ITEM to the row layout; any other value yields 0.
        if (position == TYPE_VALUE_ITEM) {
            return R.layout.ak_item_pop_single_detail_value_text;
        }
        return 0;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, PropertyValue item, int position) {
       int type = getItemViewType(position);
       if (type == TYPE_VALUE_ITEM) {
           // The tag and listener are reset on every bind, so a recycled row always reports its
           // current item.
           holder.setTag(R.id.layout_container_detail, item)
                   .setClickListener(R.id.layout_container_detail, mOnClickListener);
           if (!TextUtils.isEmpty(item.getTitle())) {
               holder.setText(R.id.item_pop_fastener_only_tv, item.getTitle())
                   .visible(R.id.item_pop_fastener_only_tv);
           } else {
               holder.inVisible(R.id.item_pop_fastener_only_tv);

           }

           // The description line is shown only for options that carry a non-empty desc.
           if (!TextUtils.isEmpty(item.getDesc())) {
               holder.setText(R.id.item_pop_fastener_only_desc, item.getDesc())
                   .visible(R.id.item_pop_fastener_only_desc);
           } else {
               holder.inVisible(R.id.item_pop_fastener_only_desc);
           }

           // The selected color comes from a color resource, while the unselected state uses the
           // literal "#333333" for both texts and hides the check mark.
           if (item.getSelected()) {
               holder.setTextColor(R.id.item_pop_fastener_only_tv, R.color.color_search_input_main)
                       .setTextColor(R.id.item_pop_fastener_only_desc, R.color.color_search_input_main)
                       .visible(R.id.item_pop_single_check_iv);
           } else {
               holder.setTextColor(R.id.item_pop_fastener_only_tv, "#333333")
                       .setTextColor(R.id.item_pop_fastener_only_desc, "#333333")
                       .inVisible(R.id.item_pop_single_check_iv);
           }
        }
    }
}
