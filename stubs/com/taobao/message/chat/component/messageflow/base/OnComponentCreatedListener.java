// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.OnComponentCreatedListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Told of each list item component that the message flow's adapter makes.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;

public interface OnComponentCreatedListener {
    void onComponentCreated(IComponentizedListItem item);
}
