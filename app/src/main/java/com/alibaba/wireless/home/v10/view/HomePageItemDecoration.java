/*
 * Adds spacing between the cards of a two-column staggered grid. getItemOffsets gives each
 * half-width item an outer margin of interItemSpacing, an inner margin of half that and a bottom
 * gap of lineSpacing, all converted with DXScreenTool.ap2px. Items with empty data, items that are
 * GONE and items that are not staggered-grid children get no offsets; full-span items get the
 * default. updateLineSpacing replaces the spacing values from the page protocol's extraInfo, and
 * offsets computed after that call use the new values.
 */
package com.alibaba.wireless.home.v10.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import logging.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.cyber.view.CyberItemContainerView;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class HomePageItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default spacings, in the units that ap2px converts.
     */
    private float interItemSpacing = 6.0f;

    /**
     * Half the outer spacing, so the two inner margins of adjacent columns add up to one
     * interItemSpacing: 3 + 3 = 6 by default.
     */
    private float interItemSpacingMiddle = 3.0f;
    private float lineSpacing = 7.0f;

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        try {
            // Items without real data get no spacing
            if ((view instanceof CyberItemContainerView) && (((CyberItemContainerView) view).getChildAt(0) instanceof DXRootView)) {
                JSONObject data = ((DXRootView) ((CyberItemContainerView) view).getChildAt(0)).getData();
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Data whose only key is the debug entry counts as empty.
                if (data.size() == 1 && data.containsKey("__debugInfo__")) {
                    return;
                }
            }
        } catch (Exception e) {
            // If reading the data fails, the error is logged and the item gets normal spacing.
            AppLogger.error("", e.toString());
        }
        if (view.getVisibility() == View.GONE) {
            return;
        }
        RecyclerView.ViewHolder containingViewHolder = recyclerView.findContainingViewHolder(view);
        // Only items laid out by a StaggeredGridLayoutManager are spaced.
        if (containingViewHolder == null || !(containingViewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) containingViewHolder.itemView.getLayoutParams();
        if (!layoutParams.isFullSpan()) {
            // Even span indexes are treated as the left column, with the wide margin outside and
            // the half margin inside; odd indexes are mirrored. With the defaults, the left card
            // gets 6 on its left and 3 on its right, and the right card gets 3 and 6, so every
            // gutter is 6.
            if (layoutParams.getSpanIndex() % 2 == 0) {
                rect.right = DXScreenTool.ap2px(view.getContext(), this.interItemSpacingMiddle);
                rect.left = DXScreenTool.ap2px(view.getContext(), this.interItemSpacing);
            } else {
                rect.left = DXScreenTool.ap2px(view.getContext(), this.interItemSpacingMiddle);
                rect.right = DXScreenTool.ap2px(view.getContext(), this.interItemSpacing);
            }
            rect.bottom = DXScreenTool.ap2px(view.getContext(), this.lineSpacing);
            return;
        }
        // Full-span items fall back to the default, which gives them no offsets.
        super.getItemOffsets(rect, view, recyclerView, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, canvas, recyclerView, state});
        } else {
            super.onDraw(canvas, recyclerView, state);
        }
    }

    /**
     * Only String values are parsed, so numeric JSON values are ignored. For example, "10" sets
     * the outer spacing to 10 and the inner spacing to 5. A value that does not parse keeps the
     * previous spacing, and each key is handled independently.
     */
    public void updateLineSpacing(PageProtocol pageProtocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, pageProtocol});
        } else if (pageProtocol == null || pageProtocol.getExtraInfo() == null) {
        } else {
            JSONObject extraInfo = pageProtocol.getExtraInfo();
            if (extraInfo.containsKey("interItemSpacing") && (extraInfo.get("interItemSpacing") instanceof String) && !TextUtils.isEmpty(extraInfo.getString("interItemSpacing"))) {
                String string = extraInfo.getString("interItemSpacing");
                try {
                    float parseFloat = Float.parseFloat(string);
                    this.interItemSpacing = parseFloat;
                    this.interItemSpacingMiddle = parseFloat / 2.0f;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!extraInfo.containsKey("lineSpacing") || !(extraInfo.get("lineSpacing") instanceof String) || TextUtils.isEmpty(extraInfo.getString("lineSpacing"))) {
                return;
            }
            String lineSpacingText = extraInfo.getString("lineSpacing");
            try {
                this.lineSpacing = Float.parseFloat(lineSpacingText);
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }
    }
}
