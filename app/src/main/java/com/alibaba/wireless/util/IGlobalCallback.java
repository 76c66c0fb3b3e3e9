/*
 * Generic callback that passes one value of type T to executeCallback.
 */
package com.alibaba.wireless.util;

public interface IGlobalCallback<T> {
    void executeCallback(T paramT);
}
