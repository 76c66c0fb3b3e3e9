/*
 * Sets item spacing for a staggered grid of list cells. getItemOffsets first gives no offsets to
 * dynamic-template cells whose bound data is null or holds only "__debugInfo__", and to views that
 * are GONE or have no view holder. Full-span cells take the offsets of CTItemDecoration. Other
 * cells get negative left, right and bottom offsets depending on whether their span index is even
 * or odd, so neighbouring cards overlap slightly. onDraw only calls the superclass.
 */
package com.alibaba.wireless.home.findfactory.secondpage.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class FactoryShopSpaceItemDecoration extends CTItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Spacing values are in ap units and are turned into pixels by DXScreenTool.ap2px on every
     * call. Being negative, they pull items together instead of spacing them out.
     */
    private float interItemSpacing = -3.0f;
    private float interItemSpacingMiddle = -1.5f;
    private float lineSpacing = -3.0f;

    public FactoryShopSpaceItemDecoration(Context context) {
        super(context);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        try {
            // no offsets for DX items without data or with debug info only
            if ((view instanceof DinamicRenderContainer) && (((DinamicRenderContainer) view).getChildAt(0) instanceof DXRootView)) {
                JSONObject data_node = ((DXRootView) ((DinamicRenderContainer) view).getChildAt(0)).getData();
                if (data_node == null) {
                    return;
                }
                if (data_node.size() == 1 && data_node.containsKey("__debugInfo__")) {
                    return;
                }
            }
        } catch (Exception e) {
        }
        // For a GONE view, or one with no containing view holder, rect is left as RecyclerView
        // passed it.
        if (view.getVisibility() != View.GONE) {
            RecyclerView.ViewHolder findContainingViewHolder = recyclerView.findContainingViewHolder(view);
            if (findContainingViewHolder != null) {
                // With a layout manager that is not staggered, no offsets are set.
                if (!(findContainingViewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    return;
                }
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) findContainingViewHolder.itemView.getLayoutParams();
                // A full-span cell skips the column rules and uses CTItemDecoration's offsets.
                if (layoutParams.isFullSpan()) {
                    super.getItemOffsets(rect, view, recyclerView, state);
                    return;
                }
                // An even span index is treated as the left column. For example, at index 0: right
                // = ap2px(-1.5) and left = ap2px(-3). At index 1 the two values swap sides, so the
                // pair meets at -1.5 ap from each side.
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    rect.right = DXScreenTool.ap2px(AppUtil.getApplication(), this.interItemSpacingMiddle);
                    rect.left = DXScreenTool.ap2px(AppUtil.getApplication(), this.interItemSpacing);
                } else {
                    rect.left = DXScreenTool.ap2px(AppUtil.getApplication(), this.interItemSpacingMiddle);
                    rect.right = DXScreenTool.ap2px(AppUtil.getApplication(), this.interItemSpacing);
                }
                // Every non-full-span cell gets the same negative bottom offset of -3 ap.
                rect.bottom = DXScreenTool.ap2px(AppUtil.getApplication(), this.lineSpacing);
            }
        }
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
}
