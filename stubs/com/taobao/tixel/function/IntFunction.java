// Stand-in for the Tixel media SDK functional interface com.taobao.tixel.function.IntFunction: a value made from an int.
package com.taobao.tixel.function;

@FunctionalInterface
public interface IntFunction<T> {
    T apply(int value);
}
