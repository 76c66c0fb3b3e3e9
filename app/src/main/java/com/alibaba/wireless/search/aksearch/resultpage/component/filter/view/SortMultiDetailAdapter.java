/*
 * Adapter for the province grid, which shows a mixed list of description, title and province
 * entries. getItemViewType picks a type from each entry's class, getLayoutId maps a type to a
 * layout, and bindViewHolder fills the view. The popup's span lookup relies on TYPE_ITEM, so only
 * province cells share a row.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.view;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.IProperty;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.model.Desc;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.model.Title;
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;

import java.util.ArrayList;

public class SortMultiDetailAdapter extends BaseNormalAdapter<IProperty> {

    /**
     * The popup window itself; it receives taps on province cells through the layout_container id.
     */
    private View.OnClickListener mOnClickListener;
    public static final int TYPE_DESC = 0;
    public static final int TYPE_MAIN_SELECTION = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_ITEM = 3;

    public SortMultiDetailAdapter(ArrayList<IProperty> list, View.OnClickListener onClickListener) {
        super(list);
        this.mOnClickListener = onClickListener;
    }

    /**
     * The type comes from the entry's class. An empty list or an entry of another class falls back
     * to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (!(getData().isEmpty())) {
            IProperty iProperty = getData().get(position);
            if (iProperty instanceof Desc) {
                return TYPE_DESC;
            }
            if (iProperty instanceof Title) {
                return TYPE_TITLE;
            }
            if (iProperty instanceof PropertyValue) {
                return TYPE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }


    /**
     * The argument is compared against the TYPE_ constants; any other value yields 0.
     */
    @Override
    public int getLayoutId(int position) {
        if (position == TYPE_DESC) {
            return R.layout.ak_price_type_desc_layout;
        }
        if (position == TYPE_TITLE || position == TYPE_MAIN_SELECTION) {
            return R.layout.ak_price_type_title_layout;
        }
        if (position == TYPE_ITEM) {
            return R.layout.ak_item_pop_pro_value_text;
        }
        return 0;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, IProperty model, int position) {
        // The type is recomputed from the position, so the casts below match the class checks in
        // getItemViewType.
        int type = getItemViewType(position);
        if (type == TYPE_DESC) {
            holder.setText(R.id.tv_desc, ((Desc) model).getDesc());
        } else if (type == TYPE_TITLE) {
            holder.setText(R.id.tv_title, ((Title) model).getTitle());
        } else if (type == TYPE_ITEM) {
            PropertyValue item = (PropertyValue) model;
            // An entry without a title gets empty text and no tag or listener, so a recycled cell
            // cannot report the previous entry's tap.
            if (item.getTitle() != null) {
                holder.setText(R.id.item_title, item.getTitle())
                        .setTag(R.id.layout_container, item)
                        .setClickListener(R.id.layout_container, mOnClickListener);
            } else {
                holder.setText(R.id.item_title, "");
                holder.getView(R.id.layout_container).setTag(null);
                holder.getView(R.id.layout_container).setOnClickListener(null);
            }
            // The check icon and the container's selected state both follow the entry's selected
            // flag on every bind.
            if (item.getSelected()) {
                holder.visible(R.id.iv_selected);
                holder.getView(R.id.layout_container).setSelected(true);
            } else {
                holder.gone(R.id.iv_selected);
                holder.getView(R.id.layout_container).setSelected(false);
            }
        }
    }
}
