/*
 * Routes ConnectivityManager.getActiveNetworkInfo() through the AOP bridge so the lookup of the
 * active network can be watched, replaced or blocked. It follows the same steps as the other
 * wrappers: a direct call when the config switch is off, a bridge-controlled result when the
 * before hook intercepts, and otherwise a direct call with optional timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net;

import android.net.NetworkInfo;
import android.taobao.zenlarex.extra.uc.MarqueeAdapter2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ConnectivityManager {

  /**
   * The return value may come from resultBridge instead of the real method, so callers cannot
   * assume it is what the system reported.
   */
  public static android.net.NetworkInfo getActiveNetworkInfo(android.net.ConnectivityManager target) throws java.lang.Throwable {
    if (!ConfigManager.getInstance().isEnabled()) {
      return target.getActiveNetworkInfo();
    }

    Invocation invocation =
        new Invocation("android.net.ConnectivityManager.getActiveNetworkInfo()", target);

    AopBridge bridge = AopManager.getInstance().getBridge();
    long t1;

    if (bridge.callBeforeBridge(invocation)) {
      // When blocked, the real method is never called; the invocation then has no result or
      // throwable of its own before the after hook runs.
      if (!invocation.shouldBlock()) {
        try {
          t1 = bridge.getTp() ? System.nanoTime() : 0;
          android.net.NetworkInfo result = target.getActiveNetworkInfo();
          if (bridge.getTp()) {
            invocation.invokeTimeCost = (System.nanoTime() - t1) / 1000;
          }

          invocation.setResult(result);
        } catch (Throwable throwable) {
          invocation.setThrowable(throwable);
        }
      }

      bridge.callAfterBridge(invocation);

      if (bridge.getTp()) {
        bridge.reportTimeCost(invocation);
      }

      return (android.net.NetworkInfo) bridge.resultBridge(invocation);
    }

    t1 = bridge.getTp() ? System.nanoTime() : 0;

    android.net.NetworkInfo obj;

    try {
      obj = target.getActiveNetworkInfo();
    } catch (Throwable throwable) {
      try {
        // Rethrown as is; the finally block reports the time spent first.
        throw throwable;
      } finally {
        if (bridge.getTp()) {
          invocation.invokeTimeCost = MarqueeAdapter2.costSince(t1, 1000L);
          bridge.reportTimeCost(invocation);
        }
      }
    }
    if (bridge.getTp()) {
      invocation.invokeTimeCost = MarqueeAdapter2.costSince(t1, 1000L);
      bridge.reportTimeCost(invocation);
    }

    return obj;
  }

}
