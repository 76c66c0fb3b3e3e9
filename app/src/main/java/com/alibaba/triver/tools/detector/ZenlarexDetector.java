/*
 * Reports SUCCESS when WindVane's WVPerformance class in the performance2 package can be loaded by
 * name, and FAIL_EMPTY otherwise. A single message covers both an absent library and one without
 * that class.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: ZenlarexDetector
 * Description: 测试windvane版本
 */
public class ZenlarexDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class wvPerformance = Class.forName("android.taobao.windvane.extra.performance2.WVPerformance");
            // Set inside the try, so it is written only when forName returned.
            result.code = "SUCCESS";
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "windvane未接入或windvane版本过旧";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "zenlarex";
        result.type = Type.CORESDK;
        return result;
    }
}
