// Stand-in for the Tixel media SDK functional interface com.taobao.tixel.api.function.BiConsumer: an action on two values.
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
