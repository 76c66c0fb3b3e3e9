// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.Result (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// A value handed to a data callback, wrapped: obtain(value) makes one, getData() gives the value back.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class Result<T> {
    private T mData;

    public T getData() { return mData; }

    public static <T> Result<T> obtain(T data) {
        Result<T> result = new Result<>();
        result.mData = data;
        return result;
    }
}
