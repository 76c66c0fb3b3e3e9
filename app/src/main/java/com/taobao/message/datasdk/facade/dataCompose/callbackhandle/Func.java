package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

/**
 * Two-way conversion between a callback's own data type T and the list R that the data
 * composition works on: map before composing, reverseMap to hand the result back.
 */
public interface Func<T, R> {

    R map(T data);

    T reverseMap(R data);
}
