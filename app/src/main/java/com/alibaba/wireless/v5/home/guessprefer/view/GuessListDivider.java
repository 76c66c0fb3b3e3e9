/*
 * Adds blank space below RecyclerView items without drawing anything. The dp height is converted
 * to pixels once, in the constructor, and getItemOffsets then decides for each item whether it
 * gets that bottom offset.
 */
package com.alibaba.wireless.v5.home.guessprefer.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GuessListDivider extends RecyclerView.ItemDecoration {

    private final Context context;

    private int dividerHeight;

    private int startIndex;

    private boolean hasDrawLast;

    public GuessListDivider(Context context, int heightDp) {
        this(context, heightDp, false);
    }

    public GuessListDivider(Context context, int heightDp, boolean hasDrawLast) {
        this(context, heightDp, 0, hasDrawLast);
    }

    public GuessListDivider(Context context, int heightDp, int startIndex, boolean hasDrawLast) {
        this.context = context;
        this.dividerHeight = dpToPx(heightDp);
        this.startIndex = startIndex;
        this.hasDrawLast = hasDrawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item gets the offset only if its position is above startIndex and it is not the last
        // item, unless hasDrawLast is set. For example, startIndex 0, 5 items and hasDrawLast
        // false give spacing to positions 1 to 3 only.
        int pos = parent.getChildAdapterPosition(view);
        // 如果已经是最后一个了，就别画分割线了
        if ((hasDrawLast || pos != parent.getAdapter().getItemCount() - 1) && pos > startIndex) {
            outRect.bottom = dividerHeight;
        } else {
            outRect.bottom = 0;
        }
    }

    /**
     * Rounds to the nearest pixel, so 8 dp at density 2.75 gives 22 px.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;// 密度
        return Math.round(dp * density);
    }

}
