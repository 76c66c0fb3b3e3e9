/*
 * Packs a case number with a target and an argument, so one Runnable class can carry two different
 * deferred calls. run picks the call from caseId and casts target and arg to the types that call
 * needs.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.app.Activity;

import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.interceptor.ISpanLogCallback;
import com.taobao.tao.log.interceptor.TLogInterceptorManager;

public final class CaseRunnable implements Runnable {

  public final int caseId;
  public final Object target;
  public final Object arg;

  public CaseRunnable(int caseId, Object target, Object arg) {
    this.caseId = caseId;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public final void run() {
    switch (caseId) {
      case 0:
        OpenCameraAbility.startCameraCapture((OpenCameraAbility) target, (Activity) arg);
        break;
      default:
        TLogInterceptorManager.dispatchMiveLia((ISpanLogCallback) target, (Span) arg);
        break;
    }
  }
}
