/*
 * Binds a list of PropertyValue filter options into popup rows, choosing a row layout from each
 * value's show style string. getItemViewType maps the style to a type constant, getLayoutId maps
 * that constant to a layout, and bindViewHolder fills in the title, image or description.
 * bindViewHolder also puts the value itself on the container as its tag and attaches the one
 * shared click listener, so the listener can tell which option was tapped. A selected option shows
 * in its title color (except image rows) and in the container's selected state. clearSelectState
 * lets a caller unselect every value but one, for single choice.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SNProfessionalPopupWindowAdapter extends BaseNormalAdapter<PropertyValue> {

    public static final int TYPE_TITLE_ITEM = 1;
    public static final int TYPE_TEXT_ITEM = 2;
    public static final int TYPE_IMAGE_TEXT_ITEM = 3;
    public static final int TYPE_DETAIL_DESCRIPTION_ITEM = 4;
    /**
     * Used as a view type like the TYPE_ constants above, for rows whose height depends on whether
     * a description exists.
     */
    public static final int SMALL_DETAIL_DESCRIPTION= 5;
    /**
     * Stored by resetData together with the new data.
     */
    private String mode = "";
    /**
     * Shared by every row's container; each row carries its PropertyValue as the view tag, so one
     * listener serves all rows.
     */
    private View.OnClickListener onClickListener;


    public SNProfessionalPopupWindowAdapter(ArrayList<PropertyValue> data, View.OnClickListener onClickListener) {
        super(data);
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, PropertyValue item, int position) {
        // Recomputed from the same position, so the branch taken matches the style getItemViewType
        // reports for this item.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TEXT_ITEM) {
            holder.setText(R.id.item_title, item.getTitle())
                    .setTag(R.id.layout_container, item)
                    .setClickListener(R.id.layout_container, onClickListener);
            // Selected titles are drawn in #FF4000, others in #222222; the same pair is repeated
            // in the detail and small-detail branches.
            if (item.getSelected()) {
                holder.setTextColor(R.id.item_title, "#FF4000");
            } else {
                holder.setTextColor(R.id.item_title, "#222222");
            }
            // Set explicitly for both true and false, so the selected state never carries over
            // from an earlier bind of the same holder.
            holder.getView(R.id.layout_container).setSelected(item.getSelected());
        } else if (viewType == TYPE_IMAGE_TEXT_ITEM) {
            holder.setText(R.id.item_title, item.getTitle())
                    .setImage(R.id.iv_image, item.getImage())
                    .setTag(R.id.layout_container, item)
                    .setClickListener(R.id.layout_container, onClickListener);
            // Image rows keep the layout's title color; only the container's selected state marks
            // the choice.
            holder.getView(R.id.layout_container).setSelected(item.getSelected());
        } else if (viewType == TYPE_DETAIL_DESCRIPTION_ITEM) {
            holder.setText(R.id.item_title, item.getTitle())
                    .setText(R.id.tv_desc, item.getDesc())
                    .setTag(R.id.layout_container, item)
                    .setClickListener(R.id.layout_container, onClickListener);
            if (item.getSelected()) {
                holder.setTextColor(R.id.item_title, "#FF4000");
            } else {
                holder.setTextColor(R.id.item_title, "#222222");
            }
            holder.getView(R.id.layout_container).setSelected(item.getSelected());
        }else if (viewType == SMALL_DETAIL_DESCRIPTION){
            // The cast requires this layout's layout_container view to be a ConstraintLayout.
            ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.layout_container);
            ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
            holder.setText(R.id.item_title, item.getTitle())
                    .setTag(R.id.layout_container, item)
                    .setClickListener(R.id.layout_container, onClickListener);
            // Row height follows the description: with none, the description view is removed and
            // the row is 33dp tall; otherwise it is shown and the row grows to 48.5dp. The params
            // are set back on the container so the new height is applied.
            if (TextUtils.isEmpty(item.getDesc())){
                holder.gone(R.id.tv_desc);
                layoutParams.height= DisplayUtil.dipToPixel(33f);
            }else {
                holder.visible(R.id.tv_desc).setText(R.id.tv_desc, item.getDesc());
                layoutParams.height= DisplayUtil.dipToPixel(48.5f);
            }
            constraintLayout.setLayoutParams(layoutParams);
            if (item.getSelected()) {
                holder.setTextColor(R.id.item_title, "#FF4000");
            } else {
                holder.setTextColor(R.id.item_title, "#222222");
            }
            holder.getView(R.id.layout_container).setSelected(item.getSelected());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list the base adapter's type is used. Otherwise the style string picks the
        // type, and a null or unknown style falls back to plain text. For example,
        // "DETAIL_DESCRIPTION" gives 4 and "COLOR" gives 2.
        if (!getData().isEmpty()) {
            PropertyValue value = getData().get(position);
            if ("IMAGE_TEXT".equals(value.getPropertyShowStyle())) {
                return TYPE_IMAGE_TEXT_ITEM;
            } else if ("DETAIL_DESCRIPTION".equals(value.getPropertyShowStyle())) {
                return TYPE_DETAIL_DESCRIPTION_ITEM;
            }else if ("SMALL_DETAIL_DESCRIPTION".equals(value.getPropertyShowStyle())){
                return SMALL_DETAIL_DESCRIPTION;
            } else {
                return TYPE_TEXT_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Stores mode, then passes a fresh ArrayList copy of dataList to the base resetData, so later
     * changes to the caller's list do not alter the adapter's data.
     */
    public void resetData(List<PropertyValue> dataList, String mode) {
    this.mode=mode;
        resetData(new ArrayList<>(dataList));

    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_TITLE_ITEM) {
            return R.layout.ak_item_pop_group_title;
        } else if (viewType == TYPE_TEXT_ITEM) {
            return R.layout.ak_item_pop_pro_value_text;
        } else if (viewType == TYPE_IMAGE_TEXT_ITEM) {
            return R.layout.ak_item_pop_pro_value_image;
        } else if (viewType == TYPE_DETAIL_DESCRIPTION_ITEM) {
            return R.layout.ak_item_pop_pro_value_description;
        }else if (viewType == SMALL_DETAIL_DESCRIPTION){
            return R.layout.ak_item_pop_pro_price_value_description;
        }
        // Any other type yields 0, meaning no layout.
        return 0;
    }

    /**
     * Unselects every value except the given one, compared by reference, so an equal but distinct
     * instance is still cleared. The given value's own flag is left as it is, and a null argument
     * clears all values.
     */
    public void clearSelectState(PropertyValue propertyValue) {
        if (getData() == null) {
            return;
        }
        for (PropertyValue item : getData()) {
            if (item != propertyValue) {
                item.setSelected(false);
            }
        }
    }

}
