// Stand-in for the message SDK interface com.taobao.message.container.common.action.meta.SubscriberInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.action.meta;

public interface SubscriberInfo {
    Class getSubscriberClass();
    Object getSubscriberMethods();
}
