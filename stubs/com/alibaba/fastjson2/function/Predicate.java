// Stand-in for fastjson2's com.alibaba.fastjson2.function.Predicate (its own java.util.function
// for old Android): a test on one value.
package com.alibaba.fastjson2.function;

public interface Predicate<T> {
    boolean test(T t);
}
