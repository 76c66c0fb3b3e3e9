/*
 * Generic single-method callback that receives one value of type T.
 */
package com.alibaba.wireless.video.base;

public interface Callback<T> {
    void onCall(T value);
}
