/*
 * Reports an asynchronous load's outcome: a typed result, or a failure with no detail.
 */
package com.alibaba.wireless.homebase.data;

public interface DataCallback<T>{

    void onSuccess(T data);

    void onFailed();
}
