/*
 * Holds one smart filter group chip: a title area with an icon, text and a red point, plus a
 * SearchSmartFilterView of child values that can be expanded. The constructor looks up these views
 * once. updateDataView lays out the title and, from the group and its flags, chooses between a
 * collapsed text chip and visible children. A title tap computes the wanted expand state, stores
 * it as the tapped view's tag and passes the tap on to the listener from setOnClickListener. That
 * listener should be set before updateDataView, because it is handed to the children view there.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSmartFilterView;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.event.OnAIFilterChildrenViewListener;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;
import com.alibaba.wireless.util.DisplayUtil;

public class SmartFilterViewHolder extends ViewHolder {
    /**
     * Used for both the children view and title taps; while null, title taps are not forwarded.
     */
    private View.OnClickListener onClickListener;
    private LinearLayout filterTitlerl;
    private ImageView rightArrow;
    private TextView tvSmartContent;
    private View viewRedPoint;
    private SearchSmartFilterView filterChildren;

    /**
     * Forwards the listener to the children view, and does nothing if that view is absent.
     */
    public void setOnItemViewVisiableListener(OnAIFilterChildrenViewListener onDynamicLogicListView) {

        if (filterChildren != null) {
            filterChildren.setOnItemViewVisiableListener(onDynamicLogicListView);
        }
    }

    public SmartFilterViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        filterTitlerl = (LinearLayout) getView(R.id.item_smart_filter_title_ll);
        rightArrow = (ImageView) getView(R.id.item_smart_filter_right_arrow);
        tvSmartContent = (TextView) getView(R.id.tv_smart_content);
        viewRedPoint = getView(R.id.item_smart_filter_redpoint);
        filterChildren = (SearchSmartFilterView) getView(R.id.item_smart_children_ll);
    }

    public void updateDataView(PropertyGroup item, int position, boolean isOnlyOneAIFilterProperty, SNFilterConfig snFilterConfig, boolean showTitleIcon) {
        // The cast requires the title layout's parent to be a FrameLayout. The first chip gets a
        // 6dp left margin and the rest get 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterTitlerl.getLayoutParams();
        if (position == 0) {
            params.leftMargin = DisplayUtil.dipToPixel(6);
        } else {
            params.leftMargin = DisplayUtil.dipToPixel(0);
        }
        // The icon is set and shown only when showTitleIcon is false; when it is true, nothing
        // here touches the icon.
        if (!showTitleIcon){
            setImage(R.id.iv_smart_icon,item.getTitleIcon())
                    .visible(R.id.iv_smart_icon);
        }
        tvSmartContent.setText(item.getTitle());
        // The red point marks a selected group; INVISIBLE keeps its space so the title does not
        // shift.
        if (item.getSelected()) {
            viewRedPoint.setVisibility(View.VISIBLE);
        } else {
            viewRedPoint.setVisibility(View.INVISIBLE);
        }
        // A group with no values gets no children data, no visibility change and no title click
        // handler.
        if (item.getPropertyValues().size() > 0) {
            filterChildren.setOnClickListener(onClickListener);
            filterChildren.setData(item, snFilterConfig);
            // Collapsed chip: when there are several AI filter properties and this one is not
            // expanded, only the title text shows, with 6dp side padding. Otherwise the text is
            // hidden, the padding is 7dp, and the children and arrow follow isExpand.
            if (!isOnlyOneAIFilterProperty && !item.isExpand()) {
                tvSmartContent.setVisibility(View.VISIBLE);
                filterTitlerl.setPadding(DisplayUtil.dipToPixel(6), 0, DisplayUtil.dipToPixel(6), 0);
                filterChildren.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else {
                tvSmartContent.setVisibility(View.GONE);
                filterTitlerl.setPadding(DisplayUtil.dipToPixel(7), 0, DisplayUtil.dipToPixel(7), 0);
                if (item.isExpand()) {
                    filterChildren.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                } else {
                    filterChildren.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                }
            }
            filterTitlerl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any children state other than VISIBLE (GONE or INVISIBLE) requests
                    // expansion, and a visible one requests collapse. The Boolean goes on the
                    // clicked view's tag for the listener to read.
                    boolean isExpand = false;
                    if (filterChildren.getVisibility() == View.GONE
                            || filterChildren.getVisibility() != View.VISIBLE) {
                        isExpand = true;
                    } else {
                        isExpand = false;
                    }
                    v.setTag(isExpand);
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

     /**
      * Asks the children view to recompute which of its items are visible; skipped when that view
      * is absent.
      */
     public void logicItemViewVisiable() {
        if(filterChildren==null)
            return;
        filterChildren.logicVisibleView();
    }
}
