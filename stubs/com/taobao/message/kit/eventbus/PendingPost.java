// Stand-in for the message SDK class com.taobao.message.kit.eventbus.PendingPost (outside code, not in the tree):
// an event waiting in the event bus's PendingPostQueue for its subscriber, linked to the next one.
package com.taobao.message.kit.eventbus;

final class PendingPost {
    Object event;
    PendingPost next;

    PendingPost(Object event) {
        this.event = event;
    }
}
