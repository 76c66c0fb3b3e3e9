// Stand-in for the message SDK enum com.taobao.message.kit.eventbus.ThreadMode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.eventbus;

public enum ThreadMode {
    MAIN, BACKGROUND;
}
