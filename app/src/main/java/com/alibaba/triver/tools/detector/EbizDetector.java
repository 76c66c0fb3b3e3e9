/*
 * Checks the optional e-commerce component in two steps. First a class lookup confirms triver_ebiz
 * is present, then it asks the extension system for an IEBizProxy implementation. Only when both
 * succeed is the result SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.wireless.belrevia.Dog;

public class EbizDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.ebiz.EbizManifest");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "triver_ebiz未依赖";
            return;
        }
        try {
            // nullable() lets create return null instead of failing, and a null proxy is reported
            // as FAIL_UNIMPL. Any other Throwable becomes CODE_EXCEPTION.
            IEBizProxy iEBizProxy = ExtensionPoint.as(IEBizProxy.class).nullable().create();
            if (iEBizProxy == null) {
                result.code = CODE_FAIL_UNIMPL;
                result.message = "IEBizProxy未实现";
            } else {
                result.code = CODE_SUCCESS;
            }
        } catch (Throwable t) {
            result.code = CODE_EXCEPTION;
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "电商组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
