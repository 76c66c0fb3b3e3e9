/*
 * Sets the spacing around items in a staggered grid, treating even span indexes as the left column
 * and odd ones as the right. The spacing values are converted to pixels by DXScreenTool.ap2px for
 * the view's context. They start at 9 for the outer side, 4.5 for the middle side and 9 below each
 * item. updateLineSpacing can replace them from the layout protocol's extra info JSON.
 * getItemOffsets reads the fields every time offsets are requested, so an update applies from the
 * next layout pass. Full-span items fall back to the parent decoration.
 */
package com.alibaba.wireless.detail_nested.page.recommend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class RecItemDecoration extends CTItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Gap on the outer side of each half-span item, in the unit ap2px converts; default 9.
     */
    private float interItemSpacing;
    /**
     * Gap on the inner side of each item, holding half the configured interItemSpacing so two
     * neighbours together leave the full gap; 9 gives 4.5 per side.
     */
    private float interItemSpacingMiddle;
    /**
     * Gap added below each half-span item; default 9.
     */
    private float lineSpacing;

    public RecItemDecoration(Context context) {
        super(context);
        this.interItemSpacing = 9.0f;
        this.interItemSpacingMiddle = 4.5f;
        this.lineSpacing = 9.0f;
    }

    /**
     * Starts from the defaults and then applies any overrides from the protocol; a null protocol
     * keeps the defaults.
     */
    public RecItemDecoration(Context context, LayoutProtocolDO layoutProtocolDO) {
        super(context);
        this.interItemSpacing = 9.0f;
        this.interItemSpacingMiddle = 4.5f;
        this.lineSpacing = 9.0f;
        updateLineSpacing(layoutProtocolDO);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // When the surgeon hook supports id "1", it receives the arguments and the default drawing
        // is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, canvas, recyclerView, state});
            return;
        }
        super.onDraw(canvas, recyclerView, state);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder findContainingViewHolder;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rect, view, recyclerView, state});
        } else if ((findContainingViewHolder = recyclerView.findContainingViewHolder(view)) != null) {
            if (!(findContainingViewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) findContainingViewHolder.itemView.getLayoutParams();
            // With the defaults, a left item gets 9 left and 4.5 right, a right item gets 4.5 left
            // and 9 right, and each gets 9 below.
            if (!layoutParams.isFullSpan()) {
                // Even span index is the left column, odd the right one
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    rect.right = DXScreenTool.ap2px(view.getContext(), this.interItemSpacingMiddle);
                    rect.left = DXScreenTool.ap2px(view.getContext(), this.interItemSpacing);
                } else {
                    rect.left = DXScreenTool.ap2px(view.getContext(), this.interItemSpacingMiddle);
                    rect.right = DXScreenTool.ap2px(view.getContext(), this.interItemSpacing);
                }
                rect.bottom = DXScreenTool.ap2px(view.getContext(), this.lineSpacing);
                // Returning here keeps the parent decoration from overwriting the half-span
                // offsets.
                return;
            }
            // Full-span items take the parent decoration's offsets instead.
            super.getItemOffsets(rect, view, recyclerView, state);
        }
    }

    public void updateLineSpacing(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, layoutProtocolDO});
        } else if (layoutProtocolDO != null && (layoutProtocolDO.getExtraInfo() instanceof JSONObject)) {
            JSONObject jSONObject = (JSONObject) layoutProtocolDO.getExtraInfo();
            // Each key applies only when its value is a non-empty string; a missing, non-string or
            // empty value resets the field to its default, while an unparsable string is printed
            // and keeps the previous value.
            if (jSONObject.containsKey("itemSpacing") && (jSONObject.get("itemSpacing") instanceof String) && !TextUtils.isEmpty(jSONObject.getString("itemSpacing"))) {
                try {
                    this.interItemSpacing = Float.parseFloat(jSONObject.getString("itemSpacing"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                this.interItemSpacing = 9.0f;
            }
            if (jSONObject.containsKey("interItemSpacing") && (jSONObject.get("interItemSpacing") instanceof String) && !TextUtils.isEmpty(jSONObject.getString("interItemSpacing"))) {
                try {
                    // The configured gap is halved because each neighbour contributes one side, so
                    // "12" gives 6 per item.
                    this.interItemSpacingMiddle = Float.parseFloat(jSONObject.getString("interItemSpacing")) / 2.0f;
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            } else {
                this.interItemSpacingMiddle = 4.5f;
            }
            if (jSONObject.containsKey("lineSpacing") && (jSONObject.get("lineSpacing") instanceof String) && !TextUtils.isEmpty(jSONObject.getString("lineSpacing"))) {
                try {
                    this.lineSpacing = Float.parseFloat(jSONObject.getString("lineSpacing"));
                } catch (NumberFormatException e3) {
                    e3.printStackTrace();
                }
            } else {
                this.lineSpacing = 9.0f;
            }
        }
    }
}
