/*
 * Reports, as a CORESDK check, whether ariver-integration is present by loading its BuildConfig
 * class. detect sets SUCCESS or FAIL_EMPTY, and getResult adds the tag and type.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class AriverSDKDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.ariver.integration.BuildConfig");
            result.code = CODE_SUCCESS;
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "ariver-integration未依赖";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序依赖";
        result.type = Type.CORESDK;
        return result;
    }
}
