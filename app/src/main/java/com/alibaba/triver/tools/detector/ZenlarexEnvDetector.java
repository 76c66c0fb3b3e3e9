/*
 * Checks at runtime that WindVaneSDK reports initialised and that WVUCWebView has UC SDK support,
 * giving SUCCESS, FAIL_UNSUPPORT, FAIL_UNINIT or Exception. Both classes are imported, so an
 * absent library surfaces as a thrown error recorded as Exception. getResult labels the result
 * CORESDK under the same tag as ZenlarexDetector.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: ZenlarexEnvDetector
 * Description: 测试windvane是否正常初始化
 */
public class ZenlarexEnvDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // The UC kernel is checked only after ZenlaRex reports initialised; without it the
            // result is FAIL_UNSUPPORT.
            if (WindVaneSDK.isInitialized()) {
                if (WVUCWebView.getUCSDKSupport())
                    result.code = "SUCCESS";
                else {
                    result.code = "FAIL_UNSUPPORT";
                    result.message = "UC内核未加载完成，建议内置";
                }
            } else {
                // FAIL_UNINIT is a different code from the FAIL_INIT the other env detectors use.
                result.code = "FAIL_UNINIT";
                result.message = "windvane未正常初始化";
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "zenlarex";
        result.type = Type.CORESDK;
        return result;
    }
}
