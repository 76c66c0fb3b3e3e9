/*
 * Plain frame layout subclass with only the context constructor.
 */
package com.alibaba.aliweex.adapter.view;

import android.content.Context;

import com.taobao.weex.ui.view.WXFrameLayout;

public class WXMaskView extends WXFrameLayout {
  public WXMaskView(Context context) {
    super(context);
  }
}
