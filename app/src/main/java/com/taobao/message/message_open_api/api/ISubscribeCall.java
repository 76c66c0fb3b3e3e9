// Stand-in for the message SDK interface com.taobao.message.message_open_api.api.ISubscribeCall (outside code, not in
// the tree): the same subscription call as core.ISubscribeCall, under the name that the api package's calls import.
// It is under src/main/java, not stubs/, because it extends the tree's ICall.
package com.taobao.message.message_open_api.api;

import com.taobao.message.message_open_api.core.ICall;

public interface ISubscribeCall<T> extends ICall<T> {
    void unsubscribe();
}
