package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.telvotec.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: TelvoTecDetector
 * Description: 测试zcacheKit是否接入
 */
public class TelvoTecDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // A resource manager that is neither the triver kit one nor the basic one counts as
            // SUCCESS, and the telvotec checks are skipped.
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            // A null manager fails both instanceof checks, so it also returns SUCCESS here.
            if (!(resourceManager instanceof TriverResourceManager) &&
                    !(resourceManager instanceof BasicResourceManager)) {
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_kit_zcache未接入";
            return;
        }
        try {
            // Reached only when one of the two default managers is in use; both the kit manifest
            // and TelvoTecSDK must then load.
            Class telvotecManifest = Class.forName("com.alibaba.triver.kit.telvotec.TelvotecManifest");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_kit_zcache未接入";
            return;
        }
        try {
            Class telvotecSDK = Class.forName("com.taobao.telvotec.TelvoTecSDK");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "zcache未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "telvotec";
        result.type = Type.CORESDK;
        return result;
    }
}
