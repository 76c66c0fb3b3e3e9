// Stand-in for the LWP (long-link IM protocol) SDK interface Callback: hands on a result.
package com.selrovel.protocol.lang;

public interface Callback<T> {
    void apply(T value);
}
