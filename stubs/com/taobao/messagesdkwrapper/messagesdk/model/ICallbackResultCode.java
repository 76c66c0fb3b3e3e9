// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode (outside code, not in the tree):
// a callback that gets the result code of a call and its value.
package com.taobao.messagesdkwrapper.messagesdk.model;

public interface ICallbackResultCode<T> {
    void run(ResultCode code, T value);
}
