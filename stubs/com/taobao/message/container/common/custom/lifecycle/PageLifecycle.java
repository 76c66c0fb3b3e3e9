// Stand-in for the message SDK class com.taobao.message.container.common.custom.lifecycle.PageLifecycle (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.custom.lifecycle;

public class PageLifecycle {
    public static final String PAGE_DESTORY = "PAGE_DESTORY";
    public static final String PAGE_PAUSE = "PAGE_PAUSE";
    public static final String PAGE_RESUME = "PAGE_RESUME";
    public static final String PAGE_STOP = "PAGE_STOP";
}
