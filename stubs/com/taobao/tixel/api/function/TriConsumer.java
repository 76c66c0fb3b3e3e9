// Stand-in for the Tixel media SDK functional interface com.taobao.tixel.api.function.TriConsumer: an action on three values.
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface TriConsumer<T, U, V> {
    void accept(T t, U u, V v);
}
