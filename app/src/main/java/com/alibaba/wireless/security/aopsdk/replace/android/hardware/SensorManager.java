/*
 * Routes both getDefaultSensor overloads of android.hardware.SensorManager through the AOP bridge
 * so each sensor lookup can be observed, altered or blocked. Each Invocation carries a signature
 * string that includes the parameter types, which keeps the two overloads apart, along with the
 * target and its arguments. An intercepted call reads its arguments back from the invocation
 * before calling the real method, then lets the after hook and resultBridge decide what is
 * returned. A call that isn't intercepted goes straight to the real method. Timing is reported
 * only when getTp() is true, and it is reported even if the call throws.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.hardware;

import android.hardware.Sensor;
import android.taobao.zenlarex.extra.uc.MarqueeAdapter2;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class SensorManager {

  /**
   * Looks up the default sensor of the given type, unless the bridge intercepts and returns a
   * different Sensor, possibly null, through resultBridge.
   */
  public static android.hardware.Sensor getDefaultSensor(android.hardware.SensorManager target, int type) throws java.lang.Throwable {
    if (!ConfigManager.getInstance().isEnabled()) {
      return target.getDefaultSensor(type);
    }

    Invocation invocation =
        new Invocation("android.hardware.SensorManager.getDefaultSensor(int)", target, type);

    AopBridge bridge = AopManager.getInstance().getBridge();
    long t1;

    if (bridge.callBeforeBridge(invocation)) {
      if (!invocation.shouldBlock()) {
        try {
          // The argument is read from the invocation rather than the parameter, so whatever value
          // the invocation holds at this point is what the real lookup receives. Index 0 is the
          // first method argument; the target is not counted.
          int tmp$type = invocation.getArgI(0);
          t1 = bridge.getTp() ? System.nanoTime() : 0;
          android.hardware.Sensor result = target.getDefaultSensor(tmp$type);
          if (bridge.getTp()) {
            invocation.invokeTimeCost = (System.nanoTime() - t1) / 1000;
          }

          invocation.setResult(result);
        } catch (Throwable throwable) {
          // Stored, not thrown, so callAfterBridge and resultBridge still see the failure.
          invocation.setThrowable(throwable);
        }
      }

      bridge.callAfterBridge(invocation);

      if (bridge.getTp()) {
        bridge.reportTimeCost(invocation);
      }

      return (android.hardware.Sensor) bridge.resultBridge(invocation);
    }

    // The bridge declined to intercept: call through directly, and only measure time when getTp()
    // is on.
    t1 = bridge.getTp() ? System.nanoTime() : 0;

    android.hardware.Sensor obj;

    try {
      obj = target.getDefaultSensor(type);
    } catch (Throwable throwable) {
      try {
        // The try/finally rethrows the original exception unchanged after the time spent has been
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

  /**
   * Two-argument overload; same flow, with wakeUp carried as the second argument of the
   * invocation.
   */
  public static android.hardware.Sensor getDefaultSensor(android.hardware.SensorManager target, int type, boolean wakeUp) throws java.lang.Throwable {
    if (!ConfigManager.getInstance().isEnabled()) {
      return target.getDefaultSensor(type, wakeUp);
    }

    Invocation invocation =
        new Invocation("android.hardware.SensorManager.getDefaultSensor(int,boolean)", target, type, wakeUp);

    AopBridge bridge = AopManager.getInstance().getBridge();
    long t1;

    if (bridge.callBeforeBridge(invocation)) {
      if (!invocation.shouldBlock()) {
        try {
          int tmp$type = invocation.getArgI(0);
          // Index 1 holds wakeUp, read back as a boolean in the same order the arguments were
          // passed to the Invocation constructor.
          boolean tmp$wakeUp = invocation.getArgZ(1);
          t1 = bridge.getTp() ? System.nanoTime() : 0;
          android.hardware.Sensor result = target.getDefaultSensor(tmp$type, tmp$wakeUp);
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

      return (android.hardware.Sensor) bridge.resultBridge(invocation);
    }

    t1 = bridge.getTp() ? System.nanoTime() : 0;

    android.hardware.Sensor obj;

    try {
      obj = target.getDefaultSensor(type, wakeUp);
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
