// Stand-in for the outside class XC_MethodHook (com.taobao.android.dexposed, not served): a hook run before and
// after a hooked method, with the call's parameters (MethodHookParam). No method is ever hooked here, so no hook runs.
package com.taobao.android.dexposed;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** One call of a hooked method: the method, its object and arguments, and its result. */
    public static class MethodHookParam {
        public java.lang.reflect.Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;

        public Object getResult() {
            return result;
        }
    }

    public static class Unhook {
        public Unhook() {
        }

        public java.lang.reflect.Member getHookedMethod() {
            return null;
        }

        public void unhook() {
        }
    }
}
