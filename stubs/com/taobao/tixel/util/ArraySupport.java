// Stand-in for the Tixel media SDK class com.taobao.tixel.util.ArraySupport: array helpers.
package com.taobao.tixel.util;

public class ArraySupport {
    private ArraySupport() { }

    /** Maps each element of input into the same index of output (output must be at least as long). */
    public static <T, R> void toArray(T[] input, R[] output, com.taobao.tixel.api.function.Function<? super T, ? extends R> mapper) {
        for (int i = 0; i < input.length; i++) {
            output[i] = mapper.apply(input[i]);
        }
    }
}
