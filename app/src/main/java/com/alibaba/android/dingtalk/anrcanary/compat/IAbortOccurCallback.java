/*
 * Callback told of an abort, with its message and an SDK flag.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface IAbortOccurCallback {
  void onAbortOccur(String abortMessage, boolean isNewSdk);
}
