package com.alibaba.wireless.divine_imagesearch.capture.util;

/**
 * Callback that takes one value and returns nothing.
 */
public interface AliFunction<T> {
    /**
     * Do something with the parameters.
     *
     * @param t The parameter
     */
    void apply(T t);
}
