/*
 * Probes by reflection whether the network SDK's SessionCenter class is loaded and its private
 * mInit flag is true. detect writes the code and message into the one Result; getResult then adds
 * the COREENV type and tag, so its report means something only after detect has run.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Field;

/**
 * Class: NetworkEnvDetector
 * Description: networksdk环境检查
 */
public class NetworkEnvDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class sessionCenter = Class.forName("anet.channel.SessionCenter");
            Field mInitField = sessionCenter.getDeclaredField("mInit");
            mInitField.setAccessible(true);
            // getBoolean ignores its argument only for a static field. Anything that throws here
            // goes to the FAIL_EMPTY branch, including a missing class or field or a non-static
            // field.
            if (!mInitField.getBoolean(sessionCenter)){
                result.code = "FAIL_INIT";
                result.message = "networksdk未正常初始化";
                return;
            }
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.type = Type.COREENV;
        result.tag = "networkSDK";
        return result;
    }
}
