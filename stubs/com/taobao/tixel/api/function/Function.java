// Stand-in for the Tixel media SDK functional interface com.taobao.tixel.api.function.Function: a value made from another.
package com.taobao.tixel.api.function;

@FunctionalInterface
public interface Function<T, R> {
    R apply(T t);
}
