/*
 * A CommonViewStub variant whose only change is answering true to shouldAutoInflateChild; its
 * three constructors pass their arguments straight to the base class.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;

public class AutoInflateCommonViewStub extends CommonViewStub {
  public AutoInflateCommonViewStub(Context context, int defStyleAttr) {
    super(context, defStyleAttr);
  }

  public AutoInflateCommonViewStub(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoInflateCommonViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean shouldAutoInflateChild() {
    return true;
  }
}
