/*
 * Item spacing for the filter chip row: every chip gets 8dp of space on its right, and the first
 * chip also gets a 9dp inset on its left.
 */
package com.alibaba.wireless.categoryplus.component.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag
                    .surgeon$dispatch("1",new Object[]{this,outRect,view,parent,state});
            return;
        }
        // The base call zeroes outRect, so top and bottom stay 0 and only the offsets set below
        // apply.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.right = DisplayUtil.dipToPixel(8);

        // A view being removed can report NO_POSITION (-1) here, and then gets no left inset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = DisplayUtil.dipToPixel(9);
        }
    }
}
