/*
 * Computes per-item spacing for a column grid whose rows can be interrupted by full-span
 * components. getItemOffsets reads the component list from a RocBaseAdapter and finds the nearest
 * full-span item before the current one. It derives the item's column from its distance to that
 * item, so column counting restarts after every full-width row. The column then splits the spacing
 * into left and right insets, and full-span items get no insets. Spacing and column count can be
 * changed through setters, so a holder can retune one instance instead of adding another.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

/**
 * 自定义Item，为了实现自定义交错间隔
 */
public class RocItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static hook read at the start of each method: when InstrumentAPI.support accepts the
     * method's key, the arguments go to surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private int spanCount; //列数
    private int spacing;//每个item间隔

    private boolean includeEdge; //是否包含边缘


    /**
     * 初始化
     *
     * @param spanCount   每行个数
     * @param spacing     间隔
     * @param includeEdge 是否包含边缘
     */
    public RocItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount; //列数
        this.spacing = spacing;//每个item间隔
        this.includeEdge = includeEdge;//是否包含边缘
    }

    //回调item偏移
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }

        // Only an unwrapped RocBaseAdapter is handled; for any other adapter outRect keeps the
        // zeros RecyclerView sets before calling here.
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof RocBaseAdapter)) {
            return;
        }
        RocBaseAdapter adapter = (RocBaseAdapter) parent.getAdapter();
        List<RocUIComponent> components = adapter.getComponents();
        //当前item所处的item下标
        int position = parent.getChildAdapterPosition(view);

        if (components == null || position < 0 || position >= components.size()) {
            return;
        }

        RocUIComponent component = components.get(position);
        if (component.isFullSpan()) {
            return;
        }
        //表示前面最近的一个全屏组件的位置
        int lastHeaderIndex = -1;
        // Every earlier item is scanned on each call, so the cost grows with position.
        for (int i = 0; i < position; i++) {
            RocUIComponent roc = components.get(i);
            if (roc != null && roc.isFullSpan()) {
                lastHeaderIndex = i;
            }
        }
        //当前item在上一个全屏布局组件后第几个位置
        int column = (position - lastHeaderIndex - 1) % spanCount;
        if (includeEdge) {
            // Example with spacing 12 and spanCount 3: column 0 gets left 12 and right 4, column 1
            // gets 8 and 8, and column 2 gets 4 and 12. The outer edges keep full spacing and each
            // inner gap sums to 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = spacing;
        } else {
            // Without edge spacing the outer columns get no margin. Example: spacing 12, spanCount
            // 3, column 0 gives left 0, right 8, and column 2 gives left 8, right 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = spacing;
        }
    }

    public int getSpacing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return spacing;
    }

    public int getSpanCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return spanCount;
    }

    public void setSpacing(int margin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, margin});
            return;
        }
        this.spacing = margin;
    }

    public void setSpanCount(int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, count});
            return;
        }
        this.spanCount = count;
    }
}
