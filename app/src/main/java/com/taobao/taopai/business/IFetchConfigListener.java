/*
 * Callback reporting a config fetch's start, success or failure, each with a T value.
 */
package com.taobao.taopai.business;

public interface IFetchConfigListener<T> {
    void start(T t);

    void success(T t);

    void failure(T t);

}
