/*
 * Returns the context id when the context implements IBasicContext, and null otherwise, including
 * for a null context.
 */
package com.taobao.windmill.analyzer;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.windmill.basic.IBasicContext;

public class AnalyzerUtils {
  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }

  public static String getLogId(Context context) {
    if (context instanceof IBasicContext) {
      return ((IBasicContext)context).getContextId();
    }
    return null;
  }
}
