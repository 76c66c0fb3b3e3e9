/*
 * Callback pair in which success and error both deliver a T.
 */
package com.alibaba.wireless.anchor.mtop;

public interface ILiveNetworkListener<T> {
    void onSuccess(T data);
    void onError(T error);
}
