// Stand-in for the Tixel media SDK functional interface com.taobao.tixel.function.ObjectLongConsumer: an action on a value and a long.
package com.taobao.tixel.function;

@FunctionalInterface
public interface ObjectLongConsumer<T> {
    void accept(T t, long value);
}
