/*
 * Callback handed a single value of type T through observe.
 */
package com.taobao.gpuviewx.base.operate;

public interface IObserver<T> {
    void observe(T t);
}
