/*
 * Supplies item spacing for a two-column staggered grid list. The spacing values start at defaults
 * of 9, 4.5 and 9 and can be overridden from a layout protocol's extra info. getItemOffsets
 * converts them with DXScreenTool.ap2px and applies them per column, while full-span items get the
 * base decoration's offsets. updateLineSpacing may be called again at any time, and the next
 * layout pass uses the new values.
 */
package com.alibaba.wireless.guess.tab;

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
import logging.AppLog;

public final class GuessItemDecoration extends CTItemDecoration {
    /**
     * Half of the configured gap between the two columns; each column adds it on its inner side,
     * so the visible gap equals the full configured value.
     */
    public float interItemSpacing;
    public float itemSpacing;
    public float lineSpacing;

    public GuessItemDecoration(Context context) {
        super(context);
        this.itemSpacing = 9.0f;
        this.interItemSpacing = 4.5f;
        this.lineSpacing = 9.0f;
    }

    public GuessItemDecoration(Context context, LayoutProtocolDO layoutProtocolDO) {
        super(context);
        this.itemSpacing = 9.0f;
        this.interItemSpacing = 4.5f;
        this.lineSpacing = 9.0f;
        updateLineSpacing(layoutProtocolDO);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder findContainingViewHolder = recyclerView.findContainingViewHolder(view);
        // Views without a holder, or not laid out by a StaggeredGridLayoutManager, get no offsets
        // from this decoration.
        if (findContainingViewHolder == null || !(findContainingViewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) findContainingViewHolder.itemView.getLayoutParams();
        if (layoutParams.isFullSpan()) {
            super.getItemOffsets(rect, view, recyclerView, state);
        } else if (layoutParams.getSpanIndex() % 2 == 0) {
            rect.right = DXScreenTool.ap2px(view.getContext(), this.interItemSpacing);
            rect.left = DXScreenTool.ap2px(view.getContext(), this.itemSpacing);
            rect.bottom = DXScreenTool.ap2px(view.getContext(), this.lineSpacing);
        } else {
            rect.left = DXScreenTool.ap2px(view.getContext(), this.interItemSpacing);
            rect.right = DXScreenTool.ap2px(view.getContext(), this.itemSpacing);
            rect.bottom = DXScreenTool.ap2px(view.getContext(), this.lineSpacing);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
    }

    public final void updateLineSpacing(LayoutProtocolDO layoutProtocolDO) {
        if (layoutProtocolDO == null || !(layoutProtocolDO.getExtraInfo() instanceof JSONObject)) {
            return;
        }
        JSONObject jSONObject = (JSONObject) layoutProtocolDO.getExtraInfo();
        // A key that is absent, not a string or empty resets the field to its default. A string
        // that fails to parse is logged and leaves the previous value in place. Example:
        // {"itemSpacing":"12","interItemSpacing":"10"} gives itemSpacing 12, interItemSpacing 5
        // and lineSpacing 9.
        if (jSONObject.containsKey("itemSpacing") && (jSONObject.get("itemSpacing") instanceof String) && !TextUtils.isEmpty(jSONObject.getString("itemSpacing"))) {
            String string = jSONObject.getString("itemSpacing");
            try {
                this.itemSpacing = Float.parseFloat(string);
            } catch (NumberFormatException e) {
                AppLog.errorThrowable("RecItemDecoration", "updateLineSpacing error ", e);
            }
        } else {
            this.itemSpacing = 9.0f;
        }
        if (jSONObject.containsKey("interItemSpacing") && (jSONObject.get("interItemSpacing") instanceof String) && !TextUtils.isEmpty(jSONObject.getString("interItemSpacing"))) {
            String string2 = jSONObject.getString("interItemSpacing");
            try {
                // Halved because each of the two neighbouring items contributes this amount to the
                // shared gap.
                this.interItemSpacing = Float.parseFloat(string2) / 2.0f;
            } catch (NumberFormatException e2) {
                AppLog.errorThrowable("RecItemDecoration", "updateLineSpacing error ", e2);
            }
        } else {
            this.interItemSpacing = 4.5f;
        }
        if (jSONObject.containsKey("lineSpacing") && (jSONObject.get("lineSpacing") instanceof String) && !TextUtils.isEmpty(jSONObject.getString("lineSpacing"))) {
            String string3 = jSONObject.getString("lineSpacing");
            try {
                this.lineSpacing = Float.parseFloat(string3);
            } catch (NumberFormatException e3) {
                AppLog.errorThrowable("RecItemDecoration", "updateLineSpacing error ", e3);
            }
        } else {
            this.lineSpacing = 9.0f;
        }
    }
}
