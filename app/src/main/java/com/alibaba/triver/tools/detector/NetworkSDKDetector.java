/*
 * Reports whether the DegradableNetwork class can be loaded by name, as SUCCESS or FAIL_EMPTY with
 * type CORESDK. It tests presence only, not initialisation.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: NetworkSDKDetector
 * Description: networkSDK的环境检查
 */
public class NetworkSDKDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // Any Throwable counts, so a NoClassDefFoundError from a broken dependency also
            // reports FAIL_EMPTY.
            Class network = Class.forName("anetwork.channel.degrade.DegradableNetwork");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "networkSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
