/*
 * Checks the login SDK version with a single comparison through ReportUtils.compareVersion. A
 * positive result gives FAIL_UCC_ENVIROMENT; otherwise the result is SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;
import com.alibaba.wireless.belrevia.Dog;

public class LoginSDKDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try{
            if(ReportUtils.compareVersion("4.5.6.28", "4.5.7.24") > 0){
                result.code = CODE_FAIL_UCC_ENVIROMENT;
                result.message = "统一登录SDK版本过旧， 当前版本：4.5.7.24";
            }else{
                result.code = CODE_SUCCESS;
            }
        }catch(Throwable t){
            // Any Throwable from the comparison is reported as FAIL_EMPTY, meaning the SDK is
            // treated as not integrated.
            result.code = CODE_FAIL_EMPTY;
            result.message = "统一登录SDK未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.CORESDK;
        return result;
    }
}
