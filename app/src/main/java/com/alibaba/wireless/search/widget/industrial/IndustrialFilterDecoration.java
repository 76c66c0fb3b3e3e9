/*
 * Adds horizontal spacing around the filter items. The first item gets 6 on its left and the last
 * gets 6 on its right; every other item gets 0 on the left and 4 on the right.
 * SystemUtil.parseSize converts these sizes.
 */
package com.alibaba.wireless.search.widget.industrial;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.ApplicationHolder;

import ui.dimen.SystemUtil;

public class IndustrialFilterDecoration extends RecyclerView.ItemDecoration {
  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    if (parent.getChildAdapterPosition(view) == 0) {
      outRect.left = SystemUtil.parseSize(ApplicationHolder.getApplication(), "6", -1);
    } else {
      outRect.left = 0;
    }
    // With three items, the (left, right) offsets are (6, 4), (0, 4) and (0, 6). A single item is
    // both first and last, so it gets 6 on both sides.
    int itemCount = parent.getAdapter().getItemCount();
    if (parent.getChildAdapterPosition(view) == itemCount - 1) {
      outRect.right = SystemUtil.parseSize(ApplicationHolder.getApplication(), "6", -1);
    } else {
      outRect.right = SystemUtil.parseSize(ApplicationHolder.getApplication(), "4", -1);
    }
  }
}
