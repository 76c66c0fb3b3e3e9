/*
 * Wraps an object in a java.lang.reflect.Proxy whose handler forwards every call to it, so
 * subclasses of InterceptionHandler can override invoke to catch chosen methods. The public proxy
 * also adds the private Intercepted marker, so passing it an already wrapped instance returns that
 * instance instead of wrapping it twice. The package-level variant skips any object that is
 * already a proxy class.
 */
package com.alibaba.mobileim.extra.xblink.hack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Interception {
  private interface Intercepted {
    
  }

  public static abstract class InterceptionHandler<T> implements
      InvocationHandler {
    /**
     * Set by proxy just before the proxy is built; a handler holds one target, so reusing it for a
     * second instance retargets the first proxy too.
     */
    private T mDelegatee;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable {
      // Exceptions thrown by the target come back wrapped in InvocationTargetException.
      return method.invoke(delegatee(), args);
    }

    protected T delegatee() {
      return mDelegatee;
    }

    void setDelegatee(T delegatee) {
      mDelegatee = delegatee;
    }
  }

  public static <T> T proxy(Object instance, Class<T> class_,
      InterceptionHandler<T> interceptionHandler)
      throws IllegalArgumentException {
    if (!(instance instanceof Intercepted)) {
      // The cast is unchecked: an instance that does not implement class_ fails only when a method
      // is called.
      interceptionHandler.setDelegatee((T) instance);
      // class_ must be an interface visible from Interception's class loader, otherwise
      // newProxyInstance throws IllegalArgumentException.
      instance = Proxy
          .newProxyInstance(
              Interception.class.getClassLoader(),
              new Class[] {
                  class_,
                  Intercepted.class
              },
              interceptionHandler);
    }
    return (T) instance;
  }

  static <T> T proxy(Object instance,
      InterceptionHandler<T> interceptionHandler, Class<?>... class_)
      throws IllegalArgumentException {
    if (!Proxy.isProxyClass(instance.getClass())) {
      interceptionHandler.setDelegatee((T) instance);
      instance = Proxy.newProxyInstance(Interception.class.getClassLoader(),
          class_, interceptionHandler);
    }
    return (T) instance;
  }

  private Interception() {

  }

}
