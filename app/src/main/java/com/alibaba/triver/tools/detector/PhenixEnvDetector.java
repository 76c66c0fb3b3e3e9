/*
 * Asks the Phenix singleton for its application context. A null context gives FAIL_INIT, a thrown
 * error such as an absent library gives FAIL_EMPTY, and anything else gives SUCCESS; getResult
 * tags the result COREENV.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.phenix.intf.Phenix;

/**
 * Class: PhenixEnvDetector
 * Description: phenix环境初始化检查
 */
public class PhenixEnvDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // Phenix is imported directly, so an absent library shows up here as a
            // NoClassDefFoundError, which the Throwable catch turns into FAIL_EMPTY.
            Context phenixContext = Phenix.instance().applicationContext();
            if (phenixContext == null) {
                result.code = "FAIL_INIT";
                result.message = "phenix未初始化";
                return;
            }
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.COREENV;
        return result;
    }
}
