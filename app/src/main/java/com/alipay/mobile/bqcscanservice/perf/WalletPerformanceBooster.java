/*
 * Invokes a named static method on the MTK booster class through reflection, so callers can reach
 * it without a compile-time link to that class. The lookup and the invocation both happen on every
 * call, and nothing is cached.
 */
package com.alipay.mobile.bqcscanservice.perf;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.bqcscanservice.MPaasLogger;

import java.lang.reflect.InvocationTargetException;

public class WalletPerformanceBooster {

  public static final String TAG = "WalletPerformanceBooster";

  static {
    Dog.watch(235, "com.alipay.android.phone.scancode:scansdk");
  }

  public static void execute(final String methodName,
                             final Class[] methodParameter,
                             final Object[] methodRealParameter)
  {
    try {
      // Looks up the MTK booster class by name and invokes the given static method on it.
      Class clazz = Class.forName("com.alipay.mobile.bqcscanservice.perf.mtk.MtkPpsBooster");
      // A null receiver means the target must be static, and getMethod finds it only when the
      // parameter types match exactly.
      clazz.getMethod(methodName, methodParameter)
          .invoke(null, methodRealParameter);
    } catch (IllegalAccessException e) {
      MPaasLogger.e(TAG, e.getMessage());
    } catch (InvocationTargetException e) {
      MPaasLogger.e(TAG, e.getMessage());
    } catch (ClassNotFoundException e) {
      MPaasLogger.e(TAG, e.getMessage());
    } catch (NoSuchMethodException e) {
      MPaasLogger.e(TAG, e.getMessage());
    }
  }
}
