/*
 * A callable target that reports its parameter types, runs against a component with arguments, and
 * says whether it must run on the UI thread.
 */
package com.alibaba.wireless.dynamic.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

public interface Invoker {
    public Type[] getParameterTypes();

    public Object invoke(Object component, Object... args) throws InvocationTargetException, IllegalAccessException;

    public boolean isRunOnUIThread();
}
