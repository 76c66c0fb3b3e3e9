/*
 * Binds a popup list that mixes group titles (SNTitle) and selectable values (SNValue), each with
 * its own layout but both built on the same text view id. Titles only show text in the config's
 * popup text color. Values carry the item as the view tag and send clicks to the shared listener.
 * Their background and text color follow isSelected on every bind, so the caller changes the
 * selection flag and refreshes the adapter to restyle a row.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNFilterPopupWindowItem;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNTitle;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 快消筛选多选弹框适配器
 */
public class SNMultiPopupWindowAdapter extends BaseNormalAdapter<SNFilterPopupWindowItem> {
    /**
     * Attached only to value rows; the tapped SNValue can be read from the view tag.
     */
    private View.OnClickListener onClickListener;

    public SNMultiPopupWindowAdapter(ArrayList<SNFilterPopupWindowItem> list, View.OnClickListener onClickListener,
                                     SNFilterConfig snFilterConfig) {
        super(list);
        this.onClickListener = onClickListener;
        this.snFilterConfig = snFilterConfig;
    }

    /**
     * Returned by getItemViewType and mapped to layouts in getLayoutId.
     */
    public static final int TYPE_TITLE_ITEM = 1;
    public static final int TYPE_VALUE_ITEM = 2;

    @Override
    public void bindViewHolder(ViewHolder holder, SNFilterPopupWindowItem item, int position) {
        int viewType = getItemViewType(position);
        // Title rows also get the item as a tag, but no click listener, so tapping them does
        // nothing here.
        if (viewType == TYPE_TITLE_ITEM && item instanceof SNTitle) {
            SNTitle snTitle = (SNTitle) item;
            holder.setText(R.id.item_pop_fastener_only_tv, snTitle.getTitle())
                    .setTag(R.id.item_pop_fastener_only_tv, item)
                    .setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterPopItemTxtColor());
        } else if (viewType == TYPE_VALUE_ITEM) {
            // The cast has no instanceof check; it relies on getItemViewType returning this type
            // only for SNValue items.
            SNValue snValue = (SNValue) item;
            holder.setText(R.id.item_pop_fastener_only_tv, snValue.getName())
                    .setTag(R.id.item_pop_fastener_only_tv, item)
                    .setClickListener(R.id.item_pop_fastener_only_tv, onClickListener);

            // Both selection states are set on every bind, so a reused holder never keeps the
            // previous row's style.
            if (snValue.isSelected()) {
                holder.setBackgroundResource(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterPopOnlyTxtSelectBg())
                        .setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterTextSelectColor());
            } else {
                holder.setBackgroundResource(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterPopOnlyTxtNormalBg())
                        .setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterTextNormalColor());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are neither SNTitle nor SNValue get the base type, for which getLayoutId
        // returns 0.
        if (!getData().isEmpty()) {
            SNFilterPopupWindowItem item = getData().get(position);
            if (item instanceof SNTitle) {
                return TYPE_TITLE_ITEM;
            } else if (item instanceof SNValue) {
                return TYPE_VALUE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int type) {
        if (type == TYPE_TITLE_ITEM) {
            return R.layout.ak_item_pop_group_title;
        } else if (type == TYPE_VALUE_ITEM) {
            return R.layout.ak_item_pop_value_text;
        }
        return 0;
    }

    private SNFilterConfig snFilterConfig;
}
