/*
 * Reads the private mContext field of the Orange configuration singleton by reflection and treats
 * a null context as not initialised. The outcome is FAIL_INIT for a null context, FAIL_EMPTY for
 * any loading or reflective failure, and SUCCESS otherwise; getResult labels it COREENV.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;

/**
 * Class: OrangeEnvDetector
 * Description: Orange环境检查
 */
public class OrangeEnvDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class orangeClass = Class.forName("com.taobao.orange.OrangeConfigImpl");
            Field mContext = orangeClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            // The field belongs to OrangeConfigImpl but is read from the object
            // OrangeConfig.getInstance returns. If that object is not an OrangeConfigImpl,
            // Field.get throws and the result is FAIL_EMPTY.
            Context mContextObj = (Context) mContext.get(OrangeConfig.getInstance());
            if (mContextObj == null) {
                result.code = "FAIL_INIT";
                result.message = "orange未初始化";
                return;
            }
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
        result.type = Type.COREENV;
        return result;
    }
}
