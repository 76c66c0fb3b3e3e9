/*
 * Computes item spacing for a staggered RecyclerView of DX-rendered cards laid out in two columns.
 * getItemOffsets gives no spacing to items whose DX data is null or holds only a debug key, to
 * gone views, to views without a holder, and to items not laid out by StaggeredGridLayoutManager.
 * Half-span items get the full gap on their outer side, half a gap on their inner side, and a
 * bottom gap. Full-span items defer to CTItemDecoration. updateLineSpacing can replace the gaps
 * from a layout protocol's extra info, and offsets computed afterwards use the new values.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

/**
 * 首页下dx模板列表的专用是ItemDecoration
 */
public class HomeRecItemDecoration extends CTItemDecoration {

    /**
     * Gaps are in ap units, converted to pixels by DXScreenTool on each call. The middle value is
     * half the outer value, so two neighbouring inner edges add up to one full gap: 4.5 + 4.5 = 9.
     */
    private float interItemSpacing = 9;
    private float interItemSpacingMiddle = 4.5f;
    /**
     * Vertical gap applied below each half-span item.
     */
    private float lineSpacing = 9;

    public HomeRecItemDecoration(Context context) {
        super(context);
    }

    /**
     * @param outRect offset
     * @param view    ItemView
     * @param parent  RecyclerView
     * @param state   state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The try covers only the DX data check. An exception there is printed, and the offset
        // calculation then continues as if the check had passed.
        try {
            // 没有数据或只有调试信息的DX视图不计算offset
            if ((view instanceof DinamicRenderContainer && ((DinamicRenderContainer) view).getChildAt(0) instanceof DXRootView)) {

                DXRootView container = (DXRootView) ((DinamicRenderContainer) view).getChildAt(0);
                JSONObject data = container.getData();

                // Returning leaves outRect as RecyclerView passed it, zeroed before each call, so
                // the item gets no spacing.
                if (data == null) {
                    return;
                }

                // Data holding nothing but the debug key counts as empty.
                if (data.size() == 1 && data.containsKey("__debugInfo__")) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // 加上判断，视图消失时，不计算offset
        if (view.getVisibility() == View.GONE) {
            return;
        }

        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
        if (viewHolder == null) {
            return;
        }
        // Items from any other layout manager get no spacing.
        if (!(viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams mLayoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        if (!mLayoutParams.isFullSpan()) {
            // An even span index is treated as the left column and an odd one as the right. The
            // left column gets 9 on its left and 4.5 on its right; the right column is the mirror
            // image.
            int columnPosition = mLayoutParams.getSpanIndex() % 2;
            if (columnPosition == 0) {
                outRect.right = DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacing);
            } else {
                outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                outRect.right = DXScreenTool.ap2px(view.getContext(), interItemSpacing);
            }
            // Only a bottom gap is set; no top offset is added.
            outRect.bottom = DXScreenTool.ap2px(view.getContext(), lineSpacing);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Drawing is left entirely to CTItemDecoration.
        super.onDraw(canvas, parent, state);
    }

    /**
     * Only string values are read, so a numeric JSON value such as 12 is ignored while "12" is
     * accepted. An unparsable string throws before any assignment, so the earlier values stay.
     */
    public void updateLineSpacing(LayoutProtocolDO layoutProtocol) {
        if (layoutProtocol != null && layoutProtocol.getExtraInfo() instanceof JSONObject) {
            final JSONObject extraInfo = (JSONObject) layoutProtocol.getExtraInfo();
            if (extraInfo.containsKey("interItemSpacing")
                    && extraInfo.get("interItemSpacing") instanceof String
                    && !TextUtils.isEmpty(extraInfo.getString("interItemSpacing"))) {
                String temp = extraInfo.getString("interItemSpacing");
                try {
                    interItemSpacing = Float.parseFloat(temp);
                    // The middle gap always follows the outer gap: "12" gives an outer gap of 12
                    // and an inner gap of 6.
                    interItemSpacingMiddle = interItemSpacing / 2;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Line spacing is read on its own, so either key may appear without the other.
            if (extraInfo.containsKey("lineSpacing")
                    && extraInfo.get("lineSpacing") instanceof String
                    && !TextUtils.isEmpty(extraInfo.getString("lineSpacing"))) {
                String temp = extraInfo.getString("lineSpacing");
                try {
                    lineSpacing = Float.parseFloat(temp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
