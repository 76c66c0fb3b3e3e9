// Stand-in for the message SDK class com.taobao.messagesdkwrapper.syncsdk.internal.CallbackThreadPools (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.internal;

public class CallbackThreadPools {
    private static final CallbackThreadPools INSTANCE = new CallbackThreadPools();
    public static CallbackThreadPools getInstance() { return INSTANCE; }
    public void init(Object p0) { }
}
