/*
 * Extends NestedLinearLayoutManager to compute the horizontal scroll offset from measured item
 * widths. After each layout pass, onLayoutCompleted records the width of each attached child,
 * keyed by its position. computeHorizontalScrollOffset then adds up the recorded widths before the
 * first visible item and adds how far that item is shifted left. The map lives as long as the
 * manager, so widths of items scrolled away stay available.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends NestedLinearLayoutManager {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Entries are only overwritten when the same position is laid out again; nothing here removes
     * them.
     */
    private Map<Integer, Integer> mWidthMap;//位置 -> 宽度

    public OffsetLinearLayoutManager(Context context) {
        super(context);
        mWidthMap = new HashMap<Integer, Integer>();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, state});
            return;
        }
        super.onLayoutCompleted(state);
        // Only children currently attached are measured, after the superclass has finished its own
        // completion step.
        int count = getChildCount();
        int width;
        View child;
        for (int i = 0; i < count; i++) {//遍历每个孩子
            child = getChildAt(i);
            width = child.getWidth();
            mWidthMap.put(getPosition(child), width);//存储进集合
        }
    }

    /**
     * 根据布局完成时记录的各位置宽度，计算水平滚动偏移
     */
    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, state});
        }
        if (getChildCount() == 0) {
            return 0;
        }
        try {
            int firstVisiPos = findFirstVisibleItemPosition();
            View firstVisiChildView = findViewByPosition(firstVisiPos);
            // Example: first visible position 3 with left -40 and widths 100 recorded for
            // positions 0 to 2 gives 40 + 300 = 340.
            int offset = -firstVisiChildView.getLeft();//第一个可见的view的偏移距离

            //再加上前面有width的view的总偏移
            for (int i = 0; i < firstVisiPos; i++) {
                // A position never laid out adds 0, and the double lookup avoids unboxing a null.
                offset += mWidthMap.get(i) == null ? 0 : mWidthMap.get(i);
            }
            return offset;
        } catch (Exception e) {
            return 0;
        }
    }
}
