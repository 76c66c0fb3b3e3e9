// Stand-in for the message SDK enum com.taobao.message.container.common.custom.lifecycle.PageLifecycle (outside code,
// not in the tree): the states of a container page that its components observe, in the order the tree's
// PageLifecycleDispatchFragment dispatches them (the callers switch over them).
package com.taobao.message.container.common.custom.lifecycle;

public enum PageLifecycle {
    PAGE_ACTIVITY_CREATED,
    PAGE_CREATE,
    PAGE_START,
    PAGE_RESUME,
    PAGE_READY,
    PAGE_PAUSE,
    PAGE_SAVE_INSTANCE_STATE,
    PAGE_STOP,
    PAGE_DESTORY
}
