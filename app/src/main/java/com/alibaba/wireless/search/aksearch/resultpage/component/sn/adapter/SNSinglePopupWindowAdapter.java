/*
 * Shows a single-choice list of SNValue options, each as one text row with a check icon and a
 * divider. Every row uses the same layout. The row's text view carries the value as its tag and
 * forwards taps to the shared listener. Normal and selected text colors come from the
 * SNFilterConfig given to the constructor.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNFilterPopupWindowItem;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;

import java.util.ArrayList;
import java.util.List;

public class SNSinglePopupWindowAdapter extends BaseNormalAdapter<SNValue> {

    public static final int TYPE_VALUE_ITEM = 1;
    private View.OnClickListener onClickListener;
    /**
     * Source of the normal and selected text colors; it is dereferenced on every bind, so it must
     * be non-null.
     */
    private SNFilterConfig snFilterConfig;

    public SNSinglePopupWindowAdapter(ArrayList<SNValue> data, View.OnClickListener onClickListener, SNFilterConfig snFilterPopupWindowConfig) {
        super(data);
        this.onClickListener = onClickListener;
        this.snFilterConfig = snFilterPopupWindowConfig;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, SNValue item, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_VALUE_ITEM) {
            holder.setText(R.id.item_pop_fastener_only_tv, item.getName())
                    .setTag(R.id.item_pop_fastener_only_tv, item)
                    .setClickListener(R.id.item_pop_fastener_only_tv, onClickListener);
            // A selected value gets the configured select color and a visible check mark.
            // Otherwise it gets the normal color and an invisible check mark that still keeps its
            // space.
            if (item.isSelected()) {
             holder.setTextColor(R.id.item_pop_fastener_only_tv,snFilterConfig.getFilterTextSelectColor())
                             .visible(R.id.item_pop_single_check_iv);
                            } else {
             holder.setTextColor(R.id.item_pop_fastener_only_tv,snFilterConfig.getFilterTextNormalColor())
                             .inVisible(R.id.item_pop_single_check_iv);
                            }
            // Dividers show under every row but the last; with 3 values, positions 0 and 1 show
            // one and position 2 hides it.
            if (position < getData().size() - 1) {
                holder.visible(R.id.divider);
            } else {
                holder.inVisible(R.id.divider);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!getData().isEmpty()) {
            // Each item is cast to SNFilterPopupWindowItem, and any non-null item gets
            // TYPE_VALUE_ITEM; a null entry or an empty list falls back to the base type.
            SNFilterPopupWindowItem item = (SNFilterPopupWindowItem) getData().get(position);
            if (item != null) {
                return TYPE_VALUE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_VALUE_ITEM) {
            return R.layout.ak_item_pop_single_value_text;
        }
        // Other types give 0, meaning no layout.
        return 0;
    }
}
