/*
 * Spaces filter items by giving each child 6dp of offset above and 12dp to its right, converted to
 * pixels on every call.
 */
package com.alibaba.wireless.privatedomain.moments.component.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The default implementation zeroes outRect, so the left and bottom offsets stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = DisplayUtil.dipToPixel(6);
        outRect.right = DisplayUtil.dipToPixel(12);
    }
}
