// Stand-in for the message SDK class com.taobao.message.datasdk.facade.inter.impl.ConvFilterDataCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter.impl;

public class ConvFilterDataCallback {
    public ConvFilterDataCallback() {
    }
    public ConvFilterDataCallback(String p0, Object p1) {
    }
}
