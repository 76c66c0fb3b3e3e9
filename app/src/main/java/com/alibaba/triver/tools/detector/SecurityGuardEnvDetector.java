/*
 * Decides whether the security SDK is initialised by scanning the SecurityGuardManager class's
 * declared fields for one of its IInitializeComponent type and checking that the field's value is
 * non-null. The sdk package is probed first, then the open package, and the first non-null
 * component gives SUCCESS. If neither probe finds one, the result ends as FAIL_INIT.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.lang.reflect.Field;

/**
 * Class: SecurityGuardEnvDetector
 * Description: 无线保镖的检查
 * 检测无线保镖是否正常初始化
 */
public class SecurityGuardEnvDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class sgSDK = Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
            Field[] fields = sgSDK.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    // Matching on the field's type name finds the component whatever the field is
                    // called. field.get ignores the Class argument for a static field; for an
                    // instance field it throws, which goes to the catch.
                    if ("com.taobao.wireless.security.sdk.initialize.IInitializeComponent".equals(field.getType().getName())) {
                        field.setAccessible(true);
                        IInitializeComponent iInitializeComponent =
                                (IInitializeComponent) field.get(sgSDK);
                        if (iInitializeComponent != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
        // Runs even when the first probe threw, so a component found through either package is
        // enough.
        try {
            Class sgSDK = Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            Field[] fields = sgSDK.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    if ("com.alibaba.wireless.security.open.initialize.IInitializeComponent".equals(field.getType().getName())) {
                        field.setAccessible(true);
                        com.alibaba.wireless.security.open.initialize.IInitializeComponent iInitializeComponent
                                = (com.alibaba.wireless.security.open.initialize.IInitializeComponent) field.get(sgSDK);
                        if (iInitializeComponent != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
        // Reached only when neither probe returned; this replaces any Exception code and message a
        // catch set above.
        result.code = "FAIL_INIT";
        result.message = "无线保镖未正常初始化";
    }

    @Override
    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.COREENV;
        return result;
    }
}
