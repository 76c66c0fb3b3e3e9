/*
 * Callback with a typed success result or a code-and-message failure.
 */
package com.alibaba.wireless.sharelibrary;

/**
 * 跨bundle调用回掉
 */
public abstract class CommonCallBack<E> {
    public abstract void onSuccess(E result);

    public abstract void onFail(int code, String msg);
}
