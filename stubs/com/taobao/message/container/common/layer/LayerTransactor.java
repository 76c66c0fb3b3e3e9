// Stand-in for the message SDK class com.taobao.message.container.common.layer.LayerTransactor (outside code, not in the tree):
// only the members that the app's files use. No remote layer is reachable here: the transactor stream completes without one.
package com.taobao.message.container.common.layer;

import io.reactivex.Observable;

public class LayerTransactor {
    public static Observable<LayerTransactor> createRemoteTransactor(String p0, Object p1) { return Observable.empty(); }
    // createRemoteTransactor answers no transactor, so nothing ever arrives to send the event to.
    public void call(com.taobao.message.container.common.event.Event<?> event,
                     com.taobao.message.container.common.custom.protocol.IRemoteTransactor.IResponse response) { }
    public <T> T getRemoteInterface(Class<T> p0) { return null; }
    public static Object transformComponent(String p0, Object p1) { return null; }
}
