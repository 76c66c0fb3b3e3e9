/*
 * Declares a generic interface whose single method returns a value of type T when called.
 */
package com.alibaba.wireless.search.v6search.card;

public interface Supplier<T> {
    T get();
}
