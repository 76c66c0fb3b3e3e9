/*
 * Reads the private mInit boolean of UTAnalytics by reflection. True gives SUCCESS and false gives
 * FAIL_INIT; a missing class or field, or a non-static field, becomes Exception with the thrown
 * message.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Field;

/**
 * Function: UserTrackEnvDetector
 * Description: UT初始化检测
 */
public class UserTrackEnvDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class utAnalysis = Class.forName("com.ut.mini.UTAnalytics");
            Field mInit = utAnalysis.getDeclaredField("mInit");
            mInit.setAccessible(true);
            // getBoolean also throws if the field is not a boolean, which likewise ends in the
            // Exception branch.
            if (mInit.getBoolean(utAnalysis)){
                result.code = "SUCCESS";
                return;
            }else{
                result.code = "FAIL_INIT";
                result.message = "UT未正常初始化";
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analytics";
        result.type = Type.COREENV;
        return result;
    }
}
