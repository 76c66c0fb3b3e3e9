// Stand-in for the message SDK class com.taobao.message.tree.facade.DelayInitCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.facade;

public class DelayInitCallback {
    public void onInit() { }
}
