/*
 * Unchecked exception whose stack trace is replaced by the plain StackTraceElement taken from each
 * AnnotatedStackTraceElement, so reports show the supplied trace rather than where the exception
 * was created.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;

import app.landanor.util.CanaryUtils;

public class SelnoRelException extends LandaNorException {

  public SelnoRelException(String detailMessage, AnnotatedStackTraceElement[] elements) {
    super(detailMessage);
    setStackTrace(elements);
  }

  public void setStackTrace(AnnotatedStackTraceElement[] elements) {
    // When CanaryUtils reports the array empty, the trace captured at construction is kept.
    if (CanaryUtils.isArrayEmpty(elements)) {
      return;
    }
    StackTraceElement[] copyElements = new StackTraceElement[elements.length];
    for (int index = 0; index < elements.length; ++index) {
      copyElements[index] = elements[index].getStackTraceElement();
    }
    super.setStackTrace(copyElements);
  }
}
