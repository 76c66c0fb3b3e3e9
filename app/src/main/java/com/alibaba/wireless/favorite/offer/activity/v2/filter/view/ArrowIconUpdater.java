/*
 * Runnable that sets the arrow image of a FilterGridContainer from its mExpanded flag, showing the
 * contract icon when expanded and the expand icon when collapsed.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

import android.widget.ImageView;

import com.alibaba.wireless.R;

public final class ArrowIconUpdater implements Runnable{
  /**
   * Reached through the listener to get at the container and its package-private mExpanded flag.
   */
  public final ExpandAnimatorListener listener;

  @Override
  public final void run() {
      ExpandAnimatorListener expandListener = listener;
      if (expandListener.container.mExpanded) {
          ((ImageView) expandListener.container.findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_contract);
      } else {
          ((ImageView) expandListener.container.findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_expand);
      }
  }

  public ArrowIconUpdater(ExpandAnimatorListener listener){
      this.listener = listener;
  }
}
