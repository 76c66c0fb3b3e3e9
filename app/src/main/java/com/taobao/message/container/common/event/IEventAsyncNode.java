// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventAsyncNode (outside code, not in
// the tree; the tree's EventProcessor implements it): the asynchronous side of an event node: it dispatches,
// intercepts and handles bubble events as observables of "consumed", up its asynchronous parent.
// It is under src/main/java, not stubs/, because it names the tree's BubbleEvent.
package com.taobao.message.container.common.event;

import io.reactivex.Observable;

public interface IEventAsyncNode {
    Observable<Boolean> dispatchAsync(BubbleEvent<?> event);

    Observable<Boolean> handleEventAsync(BubbleEvent<?> event);

    Observable<Boolean> interceptAsync(BubbleEvent<?> event);

    void setAsyncDispatchParent(IEventAsyncNode parent);

    IEventAsyncNode getAsyncDispatchParent();
}
