/*
 * Routes WifiInfo.getMacAddress() through the AOP bridge so reads of the Wi-Fi MAC address can be
 * seen, altered or blocked. Unless the config switch is off, every call creates an Invocation.
 * When the bridge intercepts, the after hook and resultBridge decide the returned string.
 * Otherwise the real value is returned, with timing reported only when getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

import android.taobao.zenlarex.extra.uc.MarqueeAdapter2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class WifiInfo {

  /**
   * Returns the MAC address string, or the value resultBridge supplies when the before hook
   * intercepts.
   */
  public static java.lang.String getMacAddress(android.net.wifi.WifiInfo target) throws java.lang.Throwable {
    if (!ConfigManager.getInstance().isEnabled()) {
      return target.getMacAddress();
    }

    Invocation invocation =
        new Invocation("android.net.wifi.WifiInfo.getMacAddress()", target);

    AopBridge bridge = AopManager.getInstance().getBridge();
    long t1;

    if (bridge.callBeforeBridge(invocation)) {
      if (!invocation.shouldBlock()) {
        try {
          // The real read happens only here when intercepted and not blocked; the cost is recorded
          // in microseconds.
          t1 = bridge.getTp() ? System.nanoTime() : 0;
          java.lang.String result = target.getMacAddress();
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

      return (java.lang.String) bridge.resultBridge(invocation);
    }

    t1 = bridge.getTp() ? System.nanoTime() : 0;

    java.lang.String obj;

    try {
      obj = target.getMacAddress();
    } catch (Throwable throwable) {
      try {
        // Rethrowing inside try/finally keeps the thrown exception while the timing is still
        // reported.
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
