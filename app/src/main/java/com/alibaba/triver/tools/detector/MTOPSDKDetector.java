/*
 * Checks that the network SDK is present and new enough. A class lookup confirms it is on the
 * classpath, and a method lookup on MtopBusiness confirms the setOpenBiz(String) method exists. A
 * missing class gives FAIL_EMPTY, and a missing method gives FAIL_OLD.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.MtopBusiness;

public class MTOPSDKDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try{
            Class.forName("mtopsdk.mtop.intf.Mtop");
        }catch(Throwable t){
            result.code = CODE_FAIL_EMPTY;
            result.message = "mtop未接入";
            return;
        }
        try{
            // getMethod finds only public methods, including inherited ones, and throws
            // NoSuchMethodException when none matches. A linkage error raised because MtopBusiness
            // itself is absent is caught here as well.
            MtopBusiness.class.getMethod("setOpenBiz", String.class);
            result.code = CODE_SUCCESS;
        }catch (Throwable t){
            result.code = CODE_FAIL_OLD;
            result.message = "mtop版本过旧，请升级到3.1.1.12以上";
            return;
        }
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
