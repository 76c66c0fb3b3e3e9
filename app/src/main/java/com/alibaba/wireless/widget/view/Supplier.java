package com.alibaba.wireless.widget.view;

/**
 * Lazily provides a value of type T.
 */
public interface Supplier<T> {

    T get();
}
