/*
 * Declares an extension callback taking one boolean flag, and registers with ExtensionOpt a
 * dispatcher that unboxes that flag and calls the extension directly. The dispatcher is registered
 * only when Inner.setupMethodInvokeOptimizer runs.
 */
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

public interface TitleBarShowClosePoint extends Extension {
    /**
     * Marks this callback with the UI executor type.
     */
    @ThreadType(ExecutorType.UI)
    void showClose(boolean show);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(TitleBarShowClosePoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // args[0] must be a boxed Boolean, and booleanValue() unboxes it, so a null
                    // element throws NullPointerException rather than becoming false.
                    if ((methodName.hashCode() == -1929418501 && methodName.equals("showClose") ? 0 : -1) == 0) {
                        ((TitleBarShowClosePoint) extension).showClose(((Boolean) args[0]).booleanValue());
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }
}
