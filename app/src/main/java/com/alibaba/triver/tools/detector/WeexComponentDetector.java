/*
 * Checks by class name that both the triver_weex WeexManifest and Weex's WXSDKInstance can be
 * loaded, reporting the first absent one as FAIL_EMPTY. getResult marks the outcome OPTIONSDK
 * instead of a core type.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: WeexComponentDetector
 * Description: 嵌入WXComponent能力
 */
public class WeexComponentDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // The triver_weex module is checked before Weex itself, so when both are absent the
            // message names triver_weex.
            Class triverWeexManifest = Class.forName("com.alibaba.triver.triver_weex.WeexManifest");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_weex未依赖";
            return;
        }
        try {
            Class wxsdk = Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "嵌入WXComponent能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
