/*
 * Reports, as a CORESDK check for the getLocation API, whether the location library is present by
 * loading its AMapLocation class. The result is FAIL_EMPTY when the class is missing and SUCCESS
 * otherwise.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class LocationDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.amap.api.location.AMapLocation");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "amap location未接入";
            return;
        }
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "getLocation API";
        result.type = Type.CORESDK;
        return result;
    }
}
