// Stand-in for the IM SDK class HandlerInstance (com.alibaba.mobileim.channel.util.HandlerInstance): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.util;

@SuppressWarnings("unchecked")
public class HandlerInstance {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
