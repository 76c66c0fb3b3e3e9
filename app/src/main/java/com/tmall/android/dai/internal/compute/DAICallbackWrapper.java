/*
 * Wraps a caller's DAICallback so that a compute task reports at most one outcome. Whichever of
 * onSuccess or onError runs first sets the task's finish flag, and any later call is dropped.
 * Errors also feed failure analytics, and exceptions from the wrapped callback are logged rather
 * than rethrown.
 */
package com.tmall.android.dai.internal.compute;

import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

public class DAICallbackWrapper implements DAICallback {

  private ComputeTask computeTask;
  private DAICallback callback;

  public DAICallbackWrapper(ComputeTask computeTask, DAICallback callback) {
    this.computeTask = computeTask;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object... result) {
    try {

      if (!this.computeTask.finish) {
        // Set before the callback runs, so a callback that throws still counts as finished.
        this.computeTask.finish = true;

        if (callback != null) {
          callback.onSuccess(result);
        }
      }
    } catch (Throwable t) {
      LogUtil.logE("DAICallbackWrapper", t.getMessage(), t);
    }
  }

  @Override
  public void onError(DAIError error) {
    try {
      if (!this.computeTask.finish) {
        this.computeTask.finish = true;

        if (callback != null) {
          // Caught separately so the failure metric and debug log below still run when the
          // caller's onError throws.
          try {
            callback.onError(error);
          } catch (Throwable t) {
            LogUtil.logE("DAICallbackWrapper", t.getMessage(), t);
          }
        }

        if (error != null) {
          Analytics.monitorModelFailed(computeTask.modelName, "", "", error.errorCode, "");
        }

        if (LogUtil.isLogDebugEnable()) {
          LogUtil.logModelAndReport(computeTask.modelName, "模型运行失败!", error);
        }
      }
    } catch (Throwable t) {
      LogUtil.logE("DAICallbackWrapper", t.getMessage(), t);
    }
  }
}
