/*
 * Reports SUCCESS if OrangeConfig can be loaded by name and FAIL_EMPTY otherwise, tagged orangeSDK
 * with type CORESDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: OrangeSDKDetector
 * Description: Orange环境检查
 */
public class OrangeSDKDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // Looking the class up by name means an absent library surfaces here as a caught
            // exception.
            Class orangeClass = Class.forName("com.taobao.orange.OrangeConfig");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
