// Stand-in for the message SDK interface com.taobao.message.container.common.action.meta.SubscriberInfo (outside code, not in the tree):
// an action subscriber class and its handler methods.
package com.taobao.message.container.common.action.meta;

import com.taobao.message.container.common.action.support.SubscriberMethod;

public interface SubscriberInfo {
    Class getSubscriberClass();
    SubscriberMethod[] getSubscriberMethods();
}
