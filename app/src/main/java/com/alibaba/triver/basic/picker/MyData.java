/*
 * Plain mutable pair of an integer index and a string, with public fields.
 */
package com.alibaba.triver.basic.picker;

import com.alibaba.wireless.belrevia.Dog;

public class MyData {
    public int index;
    public String data;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }
}
