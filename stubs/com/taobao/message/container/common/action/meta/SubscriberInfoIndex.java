// Stand-in for the message SDK interface com.taobao.message.container.common.action.meta.SubscriberInfoIndex (outside code, not in the tree):
// a precompiled index of action subscribers: the subscriber info of a class, or null when the index does not know it.
package com.taobao.message.container.common.action.meta;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
