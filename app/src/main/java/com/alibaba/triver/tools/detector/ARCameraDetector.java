/*
 * Reports whether the optional AR camera component can be used. A class lookup first confirms
 * triver_aicamera is on the classpath, then a version comparison chooses between SUCCESS and
 * FAIL_OLD. detect fills the shared Result and getResult stamps the tag and type, so call detect
 * first.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;
import com.alibaba.wireless.belrevia.Dog;

public class ARCameraDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // Class.forName also initializes the class, so a failing static initializer lands in
            // this catch and is reported as FAIL_EMPTY.
            Class.forName("com.alibaba.triver.embed.aicamera.AICameraInitPoint");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "triver_aicamera未依赖";
            return;
        }
        try {
            // A positive comparison selects FAIL_OLD; any Throwable from the comparison is
            // reported as FAIL_EMPTY instead.
            if (ReportUtils.compareVersion("2.0.2.16-android", "2.0.2.23-android") > 0) {
                result.code = CODE_FAIL_OLD;
                result.message = "请升级alinn版本，当前版本: 2.0.2.23-android";
            } else {
                result.code = CODE_SUCCESS;
            }
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "alinn未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ar-camera组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
