// Stand-in for the message SDK interface com.taobao.message.message_open_api.core.ISubscribeCall (outside code, not in
// the tree): an open-API call that keeps handing events to its observer until it is unsubscribed (the tree's
// subscription calls implement it; call is the tree's ICall.call).
// It is under src/main/java, not stubs/, because it extends the tree's ICall.
package com.taobao.message.message_open_api.core;

public interface ISubscribeCall<T> extends ICall<T> {
    void unsubscribe();
}
