/*
 * Adds horizontal spacing to RecyclerView items while leaving header and footer positions without
 * offsets. The constructor converts both spacings from dp to pixels once. getItemOffsets then
 * works out the decorated range for each child, using the adapter's header and footer counts when
 * it can, and sets the left and right offsets.
 */
package com.alibaba.wireless.workbench.component.performance;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class ProductPerformanceItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    private int rightSpacing;
    private int leftSpacing;
    private int start;
    private int end;

    public ProductPerformanceItemDecoration(int rightSpacing, int leftSpacing, int start, int end) {
        this.rightSpacing = DisplayUtil.dipToPixel(rightSpacing);
        this.leftSpacing = DisplayUtil.dipToPixel(leftSpacing);
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When InstrumentAPI reports support for key "1", the call goes to $surgeonFlag with all
        // arguments and the body below is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, outRect,
                    view, parent, state});
            return;
        }
        int column = parent.getAdapter().getItemCount();
        // For a header adapter, start and end are overwritten with its header and footer counts,
        // which replaces the constructor values for this and every later call.
        if (parent.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            TRecyclerView.HeaderViewAdapter adapter = (TRecyclerView.HeaderViewAdapter) parent.getAdapter();
            start = adapter.getHeadersCount();
            end = adapter.getFootersCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // Example: 10 items with 1 header and 1 footer give start 1 and a cutoff of 10 - 1 - 1 =
        // 8, so only positions 1 to 7 get offsets. Other positions return with outRect unchanged.
        if (position < start || position >= column - end - 1) {
            return;
        }
        outRect.left = position == 0 ? leftSpacing : 0;
        outRect.right = rightSpacing == 0 ? 0 : rightSpacing;
    }
}
