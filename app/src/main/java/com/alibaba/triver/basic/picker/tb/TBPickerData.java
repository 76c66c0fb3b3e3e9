/*
 * Holds one picker row: its array position as id and its label as text.
 */
package com.alibaba.triver.basic.picker.tb;

import com.alibaba.wireless.belrevia.Dog;

public class TBPickerData {
    public int id;
    public String text;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }
}
