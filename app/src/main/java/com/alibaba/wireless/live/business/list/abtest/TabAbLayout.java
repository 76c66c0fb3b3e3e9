/*
 * A FrameLayout that, whichever constructor builds it, fills itself with one fixed beta layout.
 */
package com.alibaba.wireless.live.business.list.abtest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;

public class TabAbLayout extends FrameLayout {

  public TabAbLayout(Context context) {
    this(context, null);
  }

  public TabAbLayout(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public TabAbLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context);
  }

  private void init(Context context) {
    int layoutId = R.layout.home_live_fragment_ab_beta;
    // Inflating without attaching and then clearing and adding by hand leaves the inflated root as
    // the only child.
    View view = LayoutInflater.from(context).inflate(layoutId, this, false);
    this.removeAllViews();
    this.addView(view);
  }
}
