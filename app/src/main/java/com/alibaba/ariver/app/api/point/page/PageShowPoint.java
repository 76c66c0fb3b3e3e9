/*
 * Declares an extension callback fired with a Page and a JSONObject reason, and registers a
 * matching dispatcher with ExtensionOpt. Once Inner.setupMethodInvokeOptimizer has run,
 * ExtensionOpt holds an object that turns a method name plus an Object[] of arguments into a
 * direct, cast call on the extension.
 */
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public interface PageShowPoint extends Extension {
    /**
     * Marks the callback with the UI executor type, and through the dispatcher args[0] must be a
     * Page and args[1] a JSONObject.
     */
    @ThreadType(ExecutorType.UI)
    void onPageShow(Page page, JSONObject reason);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(PageShowPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // The integer comparison is a cheap pre-filter and equals() decides, so only
                    // the exact name onPageShow dispatches; any other name, even one with the same
                    // hash, reaches the exception below.
                    if ((methodName.hashCode() == -665586389 && methodName.equals("onPageShow") ? 0 : -1) == 0) {
                        ((PageShowPoint) extension).onPageShow((Page) args[0], (JSONObject) args[1]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }
}
