package com.alibaba.wireless.search.aksearch.feedback.popview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of {@code space} dp under every row of the feedback causes list.
 */
public class BottomItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BottomItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = (int) (space * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
