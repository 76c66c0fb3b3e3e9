/*
 * Item decoration for a staggered grid that spaces items using three float fields, converted to
 * pixels with DXScreenTool.ap2px. Items whose template root has no data, or only a debug-info
 * entry, get no offsets. Full-span items use the parent's offsets. updateLineSpacing can replace
 * the defaults from the layout protocol's extra info. getItemOffsets reads the fields on every
 * call, so new values apply to any item laid out afterwards.
 */
package app.decoration;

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

public final class StaggeredItemDecoration extends CTItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Gap on a column's outer side. halfSpacing goes on the side facing the other column, so two
     * adjacent items together leave one itemSpacing between them (4.5 + 4.5 = 9), matching the 9
     * on each outer edge.
     */
    public float itemSpacing = 9.0f;
    /**
     * Kept at half of itemSpacing. updateLineSpacing recomputes it only when it successfully
     * parses a new itemSpacing.
     */
    public float halfSpacing = 4.5f;
    /**
     * Bottom gap below each non-full-span item.
     */
    public float lineSpacing = 9.0f;

    public StaggeredItemDecoration(Context context) {
        super(context);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null && InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        // An exception while inspecting the template data is printed and ignored, and the offsets
        // are still computed as if the check had passed.
        try {
            // items that carry no data, or only debug info, get no offsets
            if ((view instanceof DinamicRenderContainer) && (((DinamicRenderContainer) view).getChildAt(0) instanceof DXRootView)) {
                JSONObject data = ((DXRootView) ((DinamicRenderContainer) view).getChildAt(0)).getData();
                if (data == null) {
                    return;
                }
                // A map whose only entry is __debugInfo__ counts as empty. If the map has that key
                // plus any other entry, the item still gets offsets.
                if (data.size() == 1 && data.containsKey("__debugInfo__")) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the view is GONE, has no holder, or uses other layout params, nothing is assigned
        // here and rect is left as it was passed in.
        if (view.getVisibility() != View.GONE) {
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
            if (holder != null) {
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    if (layoutParams.isFullSpan()) {
                        super.getItemOffsets(rect, view, recyclerView, state);
                    } else {
                        // Only the span index's parity matters. Even indexes get the full gap on
                        // the left and the half gap on the right, and odd indexes get the reverse.
                        if (layoutParams.getSpanIndex() % 2 == 0) {
                            rect.right = DXScreenTool.ap2px(view.getContext(), this.halfSpacing);
                            rect.left = DXScreenTool.ap2px(view.getContext(), this.itemSpacing);
                        } else {
                            rect.left = DXScreenTool.ap2px(view.getContext(), this.halfSpacing);
                            rect.right = DXScreenTool.ap2px(view.getContext(), this.itemSpacing);
                        }
                        // The top offset is never set, so vertical space comes only from each
                        // item's bottom gap, and the first row gets none above it.
                        rect.bottom = DXScreenTool.ap2px(view.getContext(), this.lineSpacing);
                    }
                }
            }
        }
    }

    /**
     * Drawing adds nothing of its own: it defers to the parent unless the flag object supports key
     * 1.
     */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon == null) {
            super.onDraw(canvas, recyclerView, state);
        } else if (!InstrumentAPI.support(surgeon, "1")) {
            super.onDraw(canvas, recyclerView, state);
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this, canvas, recyclerView, state});
        }
    }

    /**
     * Reads interItemSpacing and lineSpacing only when the extra info is a JSONObject. A key is
     * applied only when its value is a non-empty String, so JSON numbers are ignored. A value that
     * Float.parseFloat rejects is printed, and the old field value stays.
     */
    public final void updateLineSpacing(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null && InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, layoutProtocolDO});
            return;
        }
        if (layoutProtocolDO != null && (layoutProtocolDO.getExtraInfo() instanceof JSONObject)) {
            JSONObject extraInfo = (JSONObject) layoutProtocolDO.getExtraInfo();
            if (extraInfo.containsKey("interItemSpacing") && (extraInfo.get("interItemSpacing") instanceof String) && !TextUtils.isEmpty(extraInfo.getString("interItemSpacing"))) {
                String itemSpacingValue = extraInfo.getString("interItemSpacing");
                try {
                    this.itemSpacing = Float.parseFloat(itemSpacingValue);
                    // Example: "12" gives itemSpacing 12 and halfSpacing 6. A parse failure throws
                    // before either field is assigned, so both keep their previous values.
                    this.halfSpacing = this.itemSpacing / 2.0f;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (extraInfo.containsKey("lineSpacing") && (extraInfo.get("lineSpacing") instanceof String) && !TextUtils.isEmpty(extraInfo.getString("lineSpacing"))) {
                String lineSpacingValue = extraInfo.getString("lineSpacing");
                try {
                    this.lineSpacing = Float.parseFloat(lineSpacingValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
