/*
 * Receives the outcome of an offers request: parsed data, or failure without detail.
 */
package com.alibaba.wireless.v5.v6search.net;

public interface SearchNetCallback {

    public void onSuccess(Object... data);

    public void onFailed();
}
