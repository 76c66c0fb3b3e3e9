/*
 * Asks the TLog adapter whether it is valid. True gives SUCCESS and false gives FAIL_INVALID; any
 * thrown error, such as the adapter class being absent, gives FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Function:tlog sdk 检查
 */
public class TLogSDKDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // AdapterForTLog is imported directly, so if it is absent this call throws an error
            // instead of returning false.
            boolean isValid = AdapterForTLog.isValid();
            if (isValid)
                result.code = "SUCCESS";
            else {
                result.code = "FAIL_INVALID";
                result.message = "未接入tlog";
            }
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "tlogadapter未接入:" ;
        }

    }

    @Override
    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
