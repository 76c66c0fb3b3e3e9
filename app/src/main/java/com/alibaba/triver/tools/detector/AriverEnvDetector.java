/*
 * Checks whether the mini-program runtime initialized cleanly by reading the hints collected by
 * the registered printer. No hints gives SUCCESS; otherwise the code is FAIL_RV_INIT and the hints
 * become the message. getResult then labels the result COREENV.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class AriverEnvDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        List<String> list = null;
        try {
            RVProxy.Printer printer = RVProxy.getPrinter();
            // A printer of any other type leaves list null, which counts as success.
            if (printer instanceof InitializerPrinter) {
                list = ( (InitializerPrinter) printer ).getHint();
            }
            if (list == null || list.isEmpty()) {
                result.code = CODE_SUCCESS;
            } else {
                result.code = CODE_FAIL_RV_INIT;
                // Hints are joined with "|", so ["a", "b"] becomes "a|b".
                result.message = TextUtils.join("|", list);
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序初始化";
        result.type = Type.COREENV;
        return result;
    }
}
