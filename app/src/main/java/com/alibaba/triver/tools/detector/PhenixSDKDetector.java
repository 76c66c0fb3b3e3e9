/*
 * Reports whether the Phenix class can be loaded by name, as SUCCESS or FAIL_EMPTY, under the
 * phenixSDK tag with type CORESDK. It does not check initialisation.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: PhenixSDKDetector
 * Description: 标准phenix检查
 */
public class PhenixSDKDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class phenixClass = Class.forName("com.taobao.phenix.intf.Phenix");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
            return;
        }
        // Reached only when the lookup above did not throw.
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
