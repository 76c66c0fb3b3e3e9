// Stand-in for the Tixel media SDK functional interface com.taobao.tixel.api.function.Supplier: gives a value.
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface Supplier<T> {
    T get();
}
