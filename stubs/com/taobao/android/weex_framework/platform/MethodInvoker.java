// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.platform.MethodInvoker: one annotated
// component method that SimpleComponentHolder found, with whether it must run on the main thread. The engine itself is not here.
package com.taobao.android.weex_framework.platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
    private final Method mMethod;
    private final boolean mRunOnUIThread;

    public MethodInvoker(Method method, boolean runOnUIThread) {
        mMethod = method;
        mRunOnUIThread = runOnUIThread;
    }

    public Object invoke(Object receiver, Object... params) throws InvocationTargetException, IllegalAccessException {
        return mMethod.invoke(receiver, params);
    }

    public boolean isRunOnUIThread() {
        return mRunOnUIThread;
    }
}
