/*
 * Routes reads of the x and y fields of an android.graphics.Point through the AOP bridge. When the
 * config switch is off, each method just reads the field. Otherwise it builds an Invocation named
 * after the member and asks the bridge whether to intercept. If the bridge intercepts, the field
 * is read only when the invocation isn't blocked, the outcome is stored on the invocation, and the
 * after hook runs; the bridge then supplies the return value. If it doesn't, the field is read
 * directly, and the time taken is reported whenever getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

import android.taobao.zenlarex.extra.uc.MarqueeAdapter2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class Point {

  /**
   * Returns target.x, or, when the before hook intercepts, whatever resultBridge yields for the
   * invocation, unboxed to int through the Integer cast.
   */
  public static int getx(android.graphics.Point target) throws java.lang.Throwable {
    if (!ConfigManager.getInstance().isEnabled()) {
      return target.x;
    }

    Invocation invocation =
        new Invocation("android.graphics.Point.getx", target);

    AopBridge bridge = AopManager.getInstance().getBridge();
    long t1;

    // A true result hands control to the bridge: the field may still be read, but the value
    // returned comes from resultBridge rather than straight from the field.
    if (bridge.callBeforeBridge(invocation)) {
      if (!invocation.shouldBlock()) {
        try {
          // Time is measured only when getTp() is on; otherwise t1 stays 0 and is not used.
          // Dividing the nanosecond gap by 1000 gives microseconds, e.g. 2,500,000 ns becomes
          // 2500.
          t1 = bridge.getTp() ? System.nanoTime() : 0;
          int result = target.x;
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

      return (Integer) bridge.resultBridge(invocation);
    }

    t1 = bridge.getTp() ? System.nanoTime() : 0;

    int obj;

    try {
      obj = target.x;
    } catch (Throwable throwable) {
      try {
        // Rethrowing inside try/finally keeps the original exception while the elapsed time is
        // still reported before it propagates.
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

  /**
   * Same flow as getx, applied to the y field.
   */
  public static int gety(android.graphics.Point target) throws java.lang.Throwable {
    if (!ConfigManager.getInstance().isEnabled()) {
      return target.y;
    }

    Invocation invocation =
        new Invocation("android.graphics.Point.gety", target);

    AopBridge bridge = AopManager.getInstance().getBridge();
    long t1;

    if (bridge.callBeforeBridge(invocation)) {
      if (!invocation.shouldBlock()) {
        try {
          t1 = bridge.getTp() ? System.nanoTime() : 0;
          int result = target.y;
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

      return (Integer) bridge.resultBridge(invocation);
    }

    t1 = bridge.getTp() ? System.nanoTime() : 0;

    int obj;

    try {
      obj = target.y;
    } catch (Throwable throwable) {
      try {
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
