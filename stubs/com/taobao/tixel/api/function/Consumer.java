// Stand-in for the Tixel media SDK functional interface com.taobao.tixel.api.function.Consumer: an action on one value.
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T t);
}
