// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner.Schedules (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner;

public class Schedules {
    public static Object logic(Runnable p0) { return null; }
    public static Object ui(Runnable p0) { return null; }
}
