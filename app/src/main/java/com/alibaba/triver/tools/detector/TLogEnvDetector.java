/*
 * Reads TLog's init state from its initializer singleton. State 2 gives SUCCESS, any other value
 * gives FAIL_INIT with the state appended to the message, and a thrown error is recorded as
 * Exception with its message.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.log.TLogInitializer;

/**
 * Function:tlog环境检查
 */
public class TLogEnvDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            int state = TLogInitializer.getInstance().getInitState();
            // For example, a state of 1 yields FAIL_INIT and a message ending in :1.
            if (state == 2)
                result.code = "SUCCESS";
            else {
                result.code = "FAIL_INIT";
                result.message = "tlog为正常初始化，当前状态:" + state;
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.COREENV;
        return result;
    }
}
