/*
 * Item decoration that gives the first adapter position a 12dp left inset and every other item
 * 6dp, converted with the screen density.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ShopOfferDivider extends RecyclerView.ItemDecoration {

  private final Context context;

  public ShopOfferDivider(Context context) {
    this.context = context;
  }

  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int pos = parent.getChildAdapterPosition(view);
    if (pos == 0) {
      outRect.left = dpToPx(12);
    } else {
      outRect.left = dpToPx(6);
    }
  }

  private int dpToPx(int dp) {
    // Rounds density times dp; at density 3, 12dp gives 36 px and 6dp gives 18 px.
    return Math.round(context.getResources().getDisplayMetrics().density * dp);
  }
}
