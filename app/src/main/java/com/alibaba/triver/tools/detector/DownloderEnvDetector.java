/*
 * Checks whether the downloader has been initialized by testing its static Configuration.sContext.
 * A null context gives FAIL_UNINIT; otherwise the result is SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.downloader.Configuration;

public class DownloderEnvDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try{
            if(Configuration.sContext == null){
                result.code = CODE_FAIL_UNINIT;
                result.message = "downloader未初始化";
            }else{
                result.code = CODE_SUCCESS;
            }
        }catch(Throwable t){
            result.code = CODE_EXCEPTION;
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "downloderSDK";
        result.type = Type.COREENV;
        return result;
    }
}
