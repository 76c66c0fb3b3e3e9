/*
 * Checks by class name that three security components are on the classpath: a SecurityGuardManager
 * from either of two packages, the body-page-track interface and the AVMP soft-cert interface. The
 * checks run in that order and stop at the first one that fails, whose message names it; if all
 * three are present the result is SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: SecurityGuardDetector
 * Description: 无线保镖的检查
 * 检查是否接入了配置中的jar
 */
public class SecurityGuardDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class securityGuardManager = Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
        } catch (Throwable t) {
            // The sdk package is tried first and the open package is the fallback; FAIL_EMPTY is
            // set only if both fail.
            try{
                Class securityGuardManager = Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            }catch (Throwable t2){
                result.code = "FAIL_EMPTY";
                result.message = "无线保镖未接入";
                return;
            }
        }
        try{
            Class securitybodySDK = Class.forName("com.alibaba.wireless.security.open.securitybodysdk.ISecurityBodyPageTrack");
        } catch (Throwable t){
            result.code = "FAIL_EMPTY";
            result.message = "核身SDK未接入";
            return;
        }
        try{
            Class avmpSDK = Class.forName("com.alibaba.wireless.security.open.avmp.IAVMPSoftCertComponent");
        } catch (Throwable t2){
            result.code = "FAIL_EMPTY";
            result.message = "avmp未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.CORESDK;
        return result;
    }
}
