/*
 * Sets spacing for items of a two-column staggered grid. Items that do not span the full width get
 * pixel offsets converted from fixed ap values, and full-span items keep the offsets of the base
 * decoration. Items whose only data is debug info, gone views, and views outside a staggered
 * layout are left unchanged. Both overrides first ask InstrumentAPI whether $surgeonFlag takes the
 * call for their key; if so, they forward all arguments and skip their own body.
 */
package ui.spacing;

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

import logging.AppLog;

public final class ItemSpaceDecoration extends CTItemDecoration {
    /**
     * All three values are negative, so the resulting offsets push the item's edges outward
     * instead of adding a gap.
     */
    public final float outerSpacing = -3f;
    public final float innerSpacing = -1.5f;
    public final float bottomSpacing = -3f;

    public ItemSpaceDecoration(final Context context) {
        super(context);
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final View view,
            final RecyclerView recyclerView, final RecyclerView.State state) {
        // When the flag handles key "2", the arguments go to surgeon$dispatch and no offsets are
        // set here.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, outRect, view, recyclerView, state});
            return;
        }
        // A failure while reading the item's template data is logged, and spacing still applies
        // because the catch falls through.
        try {
            if (view instanceof DinamicRenderContainer &&
                    ((DinamicRenderContainer) view).getChildAt(0) instanceof DXRootView) {
                final DXRootView dxRootView =
                        (DXRootView) ((DinamicRenderContainer) view).getChildAt(0);
                final JSONObject dough = dxRootView.getData();
                // Items with no bound data get no offsets.
                if (dough == null) {
                    return;
                }
                // Items carrying only debug info get no spacing
                if (dough.size() == 1 && dough.containsKey("__debugInfo__")) {
                    return;
                }
            }
        } catch (final Exception e) {
            AppLog.errorThrowable("MorSecondPageSpaceItemDecoration",
                                  "getItemOffsets error",
                                  e);
        }

        if (view.getVisibility() == View.GONE) {
            return;
        }
        // A view that is not an item of this RecyclerView yields null and is skipped.
        final RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
        if (holder == null) {
            return;
        }
        if (!(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder
                .itemView.getLayoutParams();
        if (!layoutParams.isFullSpan()) {
            // An even span index is treated as the left column and an odd one as the right, which
            // assumes two spans. For example, span 2 gets left ap2px(-3) and right ap2px(-1.5),
            // and span 1 gets the mirror.
            if (layoutParams.getSpanIndex() % 2 == 0) {
                // 左侧
                outRect.right =
                        DXScreenTool.ap2px(AppUtil.getApplication(), innerSpacing);
                outRect.left =
                        DXScreenTool.ap2px(AppUtil.getApplication(), outerSpacing);
            } else {
                // 右侧
                outRect.left =
                        DXScreenTool.ap2px(AppUtil.getApplication(), innerSpacing);
                outRect.right =
                        DXScreenTool.ap2px(AppUtil.getApplication(), outerSpacing);
            }
            // The bottom offset is the same for both columns.
            outRect.bottom =
                    DXScreenTool.ap2px(AppUtil.getApplication(), bottomSpacing);
        } else {
            // Full-span items keep whatever the base decoration sets.
            super.getItemOffsets(outRect, view, recyclerView, state);
        }
    }

    @Override
    public final void onDraw(final Canvas c, final RecyclerView parent,
            final RecyclerView.State state) {
        // Same forwarding as in getItemOffsets, under key "1"; otherwise drawing is left to the
        // base class.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, c, parent, state});
            return;
        }
        super.onDraw(c, parent, state);
    }

    private static transient ISurgeon $surgeonFlag;
}
