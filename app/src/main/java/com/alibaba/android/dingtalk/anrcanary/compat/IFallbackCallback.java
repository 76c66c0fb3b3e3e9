/*
 * Callback that receives a message when a fallback occurs.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface IFallbackCallback {
  void onFallbackOccur(String message);
}
