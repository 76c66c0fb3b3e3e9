/*
 * Callbacks for a streamed request: onReceiveData delivers each data result, while onError and
 * onFinish receive an event plus a string.
 */
package com.alibaba.wireless.net.stream;

public interface NetStreamDataListener {
    void onError(NetStreamErrorEvent netStreamErrorEvent, String str);

    void onFinish(NetStreamFinishEvent netStreamFinishEvent, String str);

    void onReceiveData(NetStreamDataResult netStreamDataResult);
}
