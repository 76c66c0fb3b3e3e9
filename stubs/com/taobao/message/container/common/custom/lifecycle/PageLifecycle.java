// Stand-in for the message SDK enum com.taobao.message.container.common.custom.lifecycle.PageLifecycle (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.custom.lifecycle;

public enum PageLifecycle {
    PAGE_DESTORY, PAGE_RESUME, PAGE_PAUSE, PAGE_STOP;
    public static final String PAGE_CREATE = "PAGE_CREATE";
    public static final String PAGE_START = "PAGE_START";
}
