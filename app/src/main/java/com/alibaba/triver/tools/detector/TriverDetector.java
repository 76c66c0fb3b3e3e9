/*
 * Checks that the share, feedback and router proxies registered with RVProxy are not the kit's
 * default implementations. They are checked in that order, and the first default found yields
 * FAIL_INIT with a message naming the interface to implement. An exception gives Exception, and
 * passing all three gives SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.impl.DefaultFeedbackProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultRouterProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultShareProxyImpl;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Class: TriverDetector
 * Description: triver基础环境检查
 */
public class TriverDetector implements Detector {

    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            IShareProxy iShareProxy = RVProxy.get(IShareProxy.class);
            // instanceof is false for null, so a null proxy passes this check just like a custom
            // one.
            if (iShareProxy instanceof DefaultShareProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IShareProxy";
                return;
            }
            IFeedbackProxy iFeedbackProxy = RVProxy.get(IFeedbackProxy.class);
            if (iFeedbackProxy instanceof DefaultFeedbackProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IFeedbackProxy";
                return;
            }
            IRouterProxy iRouterProxy = RVProxy.get(IRouterProxy.class);
            if (iRouterProxy instanceof DefaultRouterProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IRouterProxy";
                return;
            }
        } catch (Throwable t) {
            // getMessage may return null, in which case the message field becomes null.
            result.code = "Exception";
            result.message = t.getMessage();
            return;
        }

        // Reached only when none of the three proxies is a default implementation.
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "小程序环境";
        result.type = Type.CORESDK;
        return result;
    }

}
