// Stand-in for the IM SDK class PushListenerRegistry (com.alibaba.wukong.auth.PushListenerRegistry): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wukong.auth;

public class PushListenerRegistry {
    public static void addListener(Object p0) {
    }

    public static void removeListener(Object p0) {
    }
}
