/*
 * Shows feedback child options as items in a pop-up list and passes taps to one listener. bindItem
 * tags each item's root LinearLayout with its FeedbackChildItem and makes the adapter its click
 * handler. onClick reads that tag back and hands it to childItemListener, which
 * setChildItemListener stores. Margins depend on the position, the item count and the layoutType
 * given at construction, and the background shows whether the item is selected. Each method first
 * asks InstrumentAPI whether $surgeonFlag supports its key; if so, it passes the call and its
 * arguments to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.search.aksearch.feedback.popview.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;
import com.alibaba.wireless.util.DisplayUtil;

import org.jetbrains.annotations.NotNull;


import feedbackmodel.FeedbackChildItem;

import listadapter.BaseItemAdapter;

public final class FeedBackPopChildItemAdapter extends BaseItemAdapter implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public FeedBackChildItemOnClick childItemListener;
    /**
     * Compared with "grid" in bindItem; any other value, null included, falls through to the
     * count-based margin rules.
     */
    public final String layoutType;

    public FeedBackPopChildItemAdapter(String layoutType){
        this.layoutType = layoutType;
    }


    @Override
    public final int getLayoutId(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, i});
        }
        return R.layout.feedback_item_pop_cover;
    }

    @Override
    public final void bindItem(@NotNull ViewHolder viewHolder, Object data, int position) {
        // The cast runs before the dispatch check, so data of another type throws
        // ClassCastException even when the call would be dispatched; null passes the cast and is
        // then skipped below.
        FeedbackChildItem item = (FeedbackChildItem) data;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, viewHolder, item, position});
            return;
        }
        if (item == null){
            return;
        }
        LinearLayout itemLayout = (LinearLayout) viewHolder.getView(R.id.ll_feedback_first_item);
        itemLayout.setTag(item);
        itemLayout.setOnClickListener(this);
        // The root must sit directly in a RecyclerView, because its params are cast to
        // RecyclerView.LayoutParams; the margins below are in dp.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
        int topMargin = 0;
        int leftMargin = 0;
        // The first item keeps zero top and left margins in every layout.
        if(position != 0) {
            ISurgeon gridSurgeon = $surgeonFlag;
            boolean isGrid = InstrumentAPI.support(gridSurgeon, "5")
                    ? ((Boolean) gridSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue()
                    : TextUtils.equals(layoutType, "grid");
            // grid样式分隔更宽
            if (isGrid || getItemCount() < 3) {
                topMargin = 12;
            }
            // 两列排列：右列左侧留间距，首行以外留上边距
            else if (getItemCount() != 3) {
                // With four or more items, position 1 shares the first row with position 0 and
                // gets no top margin, while position 2 gets 4dp.
                if (position != 1) {
                    topMargin = 4;
                }
                // Odd positions form the right column: position 3 gives (3+1)%2 == 0, so 2dp, and
                // position 2 gives 0.
                leftMargin = (position + 1) % 2 == 0 ? 2 : 0;
            }
            // 数量等于3时纵向排列
            else {
                topMargin = 4;
            }
        }
        // Every margin is written on each bind, even when it is zero, so a recycled view never
        // keeps the spacing from its previous position.
        layoutParams.topMargin = DisplayUtil.dpToPx(topMargin);
        layoutParams.leftMargin = DisplayUtil.dpToPx(leftMargin);
        layoutParams.rightMargin = 0;
        itemLayout.setLayoutParams(layoutParams);
        viewHolder.setText(R.id.tv_feedback_first_content, item.getContent());
        if (item.isSelected()) {
            itemLayout.setBackgroundResource(R.drawable.feedback_pop_btn_primary);
        } else {
            itemLayout.setBackgroundResource(R.drawable.feedback_pop_btn);
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, v});
            return;
        }
        // Taps are ignored until a listener is set; the tag is the item stored in bindItem.
        if (childItemListener != null){
            childItemListener.onChildItemClick((FeedbackChildItem) v.getTag());
        }
    }

    public interface FeedBackChildItemOnClick{
        void onChildItemClick(FeedbackChildItem item);
    }

    public final void setChildItemListener(FeedBackChildItemOnClick childItemListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, childItemListener});
            return;
        }
        this.childItemListener = childItemListener;
    }
}
