// Stand-in for the message SDK class com.taobao.message.container.config.adapter.impl.PageRequestSampling (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.config.adapter.impl;

public class PageRequestSampling {
    public static void samplingStrategy(int p0, Object p1) { }
}
