/*
 * Generic no-argument producer whose get() returns a value of type T.
 */
package com.alibaba.wireless.proxy;

public interface Supplier<T> {

    T get();
}
