// Stand-in for the message SDK interface com.taobao.message.container.common.custom.lifecycle.OnPageLifecycleEventListener
// (outside code, not in the tree): a plain listener that PageLifecycleDispatcher hands each page lifecycle event to.
package com.taobao.message.container.common.custom.lifecycle;

public interface OnPageLifecycleEventListener {

    void onLifecycleEvent(PageLifecycle lifecycle);
}
