/*
 * Adds spacing around cards in a two-column staggered grid. Items in even span indexes get the
 * full column gap on the left and half a gap on the right, odd ones the reverse, and each
 * half-width item gets a row gap below. Full-span items use the base decoration's offsets, and
 * cards whose dynamic template has no data or only debug info get nothing from this method.
 * updateLineSpacing can replace the gaps from a layout protocol's extra info. Gaps are kept in ap
 * units and converted to pixels on each offset query, so new values take effect on the next layout
 * pass.
 */
package com.alibaba.wireless.workbench.view;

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
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class WorkbenchItemDecoration extends CTItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Outer gap for each column; half of it sits on each side of the middle, so 9 gives 9 on both
     * outer edges and 4.5 + 4.5 = 9 between the columns.
     */
    private float interItemSpacing = 9f;//列间距 9dp
    private float interItemSpacingMiddle = 9f / 2;//内间距 4.5dp
    private float lineSpacing = 9f;//行间距 9dp

    public WorkbenchItemDecoration(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports this method id, the call and its arguments are forwarded to it
        // and the local body is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, c, parent, state});
            return;
        }
        super.onDraw(c, parent, state);
    }

    /**
     * 瀑布流两列布局：外侧使用列间距，中间使用一半的列间距，底部使用行间距
     * @param outRect 记录测量的结果
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, outRect, view, parent, state});
            return;
        }
        try {
            // The data check applies only when the item wraps a DXRootView as its first child; any
            // exception while reading it is logged and normal spacing follows.
            if (view instanceof DinamicRenderContainer) {
                View g = ((DinamicRenderContainer) view).getChildAt(0);
                if (g instanceof DXRootView) {
                    JSONObject data = ((DXRootView) g).getData();
                    // 没有数据或只有调试信息时不设置间距
                    if (data == null) {
                        return;
                    }
                    // A data map that holds nothing but the debug key counts as empty content, so
                    // the card gets no gap.
                    if (data.size() == 1 && data.containsKey("__debugInfo__")) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hidden items take no space, so they get no offsets.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
        if (null != viewHolder) {
            // Offsets only make sense under a staggered grid; with other layout params outRect is
            // left untouched.
            if (! (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            if (! lp.isFullSpan()) {
                // Span index parity picks the side: index 0 is treated as the left column and
                // index 1 as the right.
                boolean left = lp.getSpanIndex() % 2 == 0;
                if (left) {
                    outRect.right = DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                    outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacing);
                } else {
                    outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                    outRect.right = DXScreenTool.ap2px(view.getContext(), interItemSpacing);
                }
                outRect.bottom = DXScreenTool.ap2px(view.getContext(), lineSpacing);
            } else {
                // Full-span items, such as headers, defer to the base decoration.
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }

    /**
     * Reads the string values "interItemSpacing" and "lineSpacing" from the protocol's extra info.
     * A missing, non-string or empty value keeps the current gap, and an unparsable number is
     * logged and ignored. For example, "12" sets the outer gap to 12 and the middle gap to 6.
     */
    public void updateLineSpacing(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, layoutProtocolDO});
            return;
        }
        if (null != layoutProtocolDO && layoutProtocolDO.getExtraInfo() instanceof JSONObject) {
            JSONObject extraInfo = (JSONObject) layoutProtocolDO.getExtraInfo();
            if (extraInfo.containsKey("interItemSpacing") && extraInfo.get("interItemSpacing") instanceof String && ! TextUtils.isEmpty(extraInfo.getString("interItemSpacing"))) {
                String str = extraInfo.getString("interItemSpacing");
                try {
                    interItemSpacing = Float.parseFloat(str);
                    // The middle gap stays at half the outer one, so the gap between the columns
                    // equals the outer edge gap.
                    interItemSpacingMiddle = interItemSpacing / 2;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (extraInfo.containsKey("lineSpacing") && extraInfo.get("lineSpacing") instanceof String && ! TextUtils.isEmpty(extraInfo.getString("lineSpacing"))) {
                String str = extraInfo.getString("lineSpacing");
                try {
                    lineSpacing = Float.parseFloat(str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
