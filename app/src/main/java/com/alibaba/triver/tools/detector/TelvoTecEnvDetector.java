package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.telvotec.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.zcache.global.ZCacheGlobal;

/**
 * 检测zcache是否正确初始化
 */
public class TelvoTecEnvDetector implements Detector{

    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    /**
     * Reports SUCCESS when the resource manager is neither a TriverResourceManager nor a
     * BasicResourceManager, or when looking it up throws, so TelvoTec is checked only where one of
     * those managers is installed.
     */
    @Override
    public void detect(Context context) {
        try {
            RVResourceManager manager = RVProxy.get(RVResourceManager.class);
            if(!(manager instanceof TriverResourceManager) && !(manager instanceof BasicResourceManager)){
                result.code = "SUCCESS";
                return;
            }
        }catch (Throwable t) {
            result.code = "SUCCESS";
            return;
        }

        try {
            String key = ZCacheGlobal.instance().appKey();
            Context contxt = ZCacheGlobal.instance().context();
            if(TextUtils.isEmpty(key) || contxt == null){
                // A missing appKey or context counts as a failure only in the main process; every
                // other process reports SUCCESS.
                if(ProcessUtils.isMainProcess()){
                    result.code = "FAIL_INIT";
                    result.message = "zcache初始化异常，appkey:" + key + " context:" + (contxt != null);
                }else {
                    result.code = "SUCCESS";
                }
            }else{
                result.code = "SUCCESS";
            }
        }catch (Throwable t){
            // Any Throwable from the TelvoTec query gives code "Exception", which callers treat as
            // not successful.
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "telvotec";
        result.type = Type.COREENV;
        return result;
    }
}
