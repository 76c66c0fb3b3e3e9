/*
 * Supplies item offsets for a two-column staggered recommendation list. Half-width cells get an
 * outer margin, a middle gap and a bottom gap. Full-span cells fall back to the parent decoration,
 * and views not laid out by StaggeredGridLayoutManager get no offset. The three spacing values
 * start at defaults and can be replaced from a layout protocol's extra info through
 * updateLineSpacing, which the second constructor calls once. getItemOffsets reads them on every
 * layout pass, so a later update shows on the next layout.
 */
package com.alibaba.wireless.detail_ng.components.recommend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class RecItemDecoration extends CTItemDecoration {

    /**
     * Margin on a column's outer edge, before ap2px conversion; it comes from the "itemSpacing"
     * key.
     */
    private float interItemSpacing = 9;
    /**
     * Half of the gap between the two columns, so the two cells together make the full gap; it is
     * the "interItemSpacing" value divided by two.
     */
    private float interItemSpacingMiddle = 4.5F;
    private float lineSpacing = 9;

    public RecItemDecoration(Context context) {
        super(context);
    }

    public RecItemDecoration(Context context, LayoutProtocolDO layoutProtocolDO) {
        super(context);
        updateLineSpacing(layoutProtocolDO);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        if (holder != null) {

            // Only staggered-grid params carry a span index; other views keep whatever outRect
            // already holds.
            if (!(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (!layoutParams.isFullSpan()) {
                // An even span index is treated as the left column: with the defaults it gets 9 on
                // the left and 4.5 on the right. The odd column mirrors this, so the gap between
                // columns is 4.5 + 4.5 = 9.
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    outRect.right = DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                    outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacing);
                } else {
                    outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                    outRect.right = DXScreenTool.ap2px(view.getContext(), interItemSpacing);
                }
                outRect.bottom = DXScreenTool.ap2px(view.getContext(), lineSpacing);
            } else {
                // Full-span cells take their offsets from CTItemDecoration.
                super.getItemOffsets(outRect, view, parent, state);
            }
        }

    }

    public void updateLineSpacing(LayoutProtocolDO layoutProtocolDO) {
        if (layoutProtocolDO == null) {
            return;
        }
        // Extra info that is not a JSONObject leaves all three values as they were.
        if (layoutProtocolDO.getExtraInfo() instanceof JSONObject) {
            JSONObject extraInfo = (JSONObject) layoutProtocolDO.getExtraInfo();
            // A missing, non-String or empty value resets the field to its default, while a String
            // that fails to parse keeps the previous value.
            if (extraInfo.containsKey("itemSpacing") && extraInfo.get("itemSpacing") instanceof String && !TextUtils.isEmpty(extraInfo.getString("itemSpacing"))) {
                String itemSpacing = extraInfo.getString("itemSpacing");
                try {
                    interItemSpacing = Float.parseFloat(itemSpacing);
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            } else {
                interItemSpacing = 9;
            }
            if (extraInfo.containsKey("interItemSpacing") && extraInfo.get("interItemSpacing") instanceof String && !TextUtils.isEmpty(extraInfo.getString("interItemSpacing"))) {
                String interItemSpacingStr = extraInfo.getString("interItemSpacing");
                try {
                    // For example, "12" gives 6 on each side, so the columns end up 12 apart.
                    interItemSpacingMiddle = Float.parseFloat(interItemSpacingStr) / 2;
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            } else {
                interItemSpacingMiddle = 4.5F;
            }
            if (extraInfo.containsKey("lineSpacing") && extraInfo.get("lineSpacing") instanceof String && !TextUtils.isEmpty(extraInfo.getString("lineSpacing"))) {
                String lineSpacingStr = extraInfo.getString("lineSpacing");
                try {
                    lineSpacing = Float.parseFloat(lineSpacingStr);
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            } else {
                lineSpacing = 9;
            }


        }
    }

}
