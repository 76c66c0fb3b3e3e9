// Stand-in for fastjson2's com.alibaba.fastjson2.function.Function (its own java.util.function
// for old Android): turns one value into another.
package com.alibaba.fastjson2.function;

public interface Function<T, R> {
    R apply(T t);
}
