/*
 * Requires both WXSDKInstance and AliWeex to be loadable by name for SUCCESS; the first one that
 * fails sets FAIL_EMPTY with its own message. The result is typed OPTIONSDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: WeexDetector
 * Description: weex同层渲染能力检测
 */
public class WeexDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class wxsdk = Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }
        try {
            // Tried only once WXSDKInstance has loaded, so the aliweex message means AliWeex alone
            // is absent.
            Class aliweex = Class.forName("com.alibaba.aliweex.AliWeex");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "aliweex未依赖";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "weex同层渲染能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
