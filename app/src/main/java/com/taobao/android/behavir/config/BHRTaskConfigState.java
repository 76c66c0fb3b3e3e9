/*
 * Holds a task's hit count, match count and last match time, each starting at zero.
 */
package com.taobao.android.behavir.config;

import com.alibaba.wireless.belrevia.Dog;

public class BHRTaskConfigState {
    // 产生和抑制的次数
    private int hitCount = 0;
    private int matchCount = 0;
    private long lastMatchTime = 0;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }
}
