/*
 * Callback for an async fetch: onSucess receives the data, and onFail carries no reason.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

public interface DataFetchCallBack <T> {
    public void onSucess(T data);
    public void onFail();
}
