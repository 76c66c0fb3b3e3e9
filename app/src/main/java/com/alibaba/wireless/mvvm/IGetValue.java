/*
 * Declares a no-argument supplier that returns an untyped Object.
 */
package com.alibaba.wireless.mvvm;

public interface IGetValue {
    Object get();
}
