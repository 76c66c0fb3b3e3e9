package com.alibaba.wireless.share.listener;

/**
 * A two-outcome callback: onSuccess takes any number of untyped arguments, and onFail takes none.
 */
public interface ShareCallBack {
    public void onSuccess(Object... args);
    public void onFail();
}
