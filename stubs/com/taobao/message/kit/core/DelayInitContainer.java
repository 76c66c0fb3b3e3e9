// Stand-in for the message SDK interface com.taobao.message.kit.core.DelayInitContainer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.core;

public interface DelayInitContainer {
    public static DelayInitContainer getInstance() { return null; }
    public interface InitMethodCallback {
        void doInitMethod(Class p0);
        void doInitMethod(Class p0, String p1, String p2);
    }
}
