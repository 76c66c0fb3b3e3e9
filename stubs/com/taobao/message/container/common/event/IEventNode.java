// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventNode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event;

import io.reactivex.Observable;

public interface IEventNode extends IEventDispatcher {
    void addExtensionNode(IEventNode p0, int p1);
    Observable<Boolean> dispatchAsync(Object p0);
    Object getAsyncDispatchParent();
    boolean handleEvent(Object p0);
    Observable<Boolean> handleEventAsync(Object p0);
    boolean intercept(Object p0);
    Observable<Boolean> interceptAsync(Object p0);
    void removeExtensionNode(IEventNode p0);
    void setAsyncDispatchParent(Object p0);
    void setDispatchParent(IEventNode p0);
}
