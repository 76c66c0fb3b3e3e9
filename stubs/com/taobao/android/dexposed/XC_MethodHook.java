// Stand-in for the outside interface XC_MethodHook (com.taobao.android.dexposed, not served): the members that the app calls, with plain default answers.
package com.taobao.android.dexposed;

public interface XC_MethodHook {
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
