/*
 * Declares the callback an extension implements to run when an App is created, and an Inner helper
 * that lets ExtensionOpt call it from a method name and an argument array. Calling
 * Inner.setupMethodInvokeOptimizer registers, for AppCreatePoint.class, an invoker that accepts
 * only the name "onAppCreate" and passes objects[0] on as the App.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

/**
 * ExtensionPoint of App.onCreate
 *
 */
public interface AppCreatePoint extends Extension {
    /**
     * ThreadType tags this callback with ExecutorType.SYNC.
     */
    @ThreadType(ExecutorType.SYNC)
    void onAppCreate(App app);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }


        /**
         * Registration happens only when this runs; loading Inner alone runs just its Dog.watch
         * block.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppCreatePoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // The int compare is a cheap first test, and equals confirms the match, since
                    // two different strings can share a hash; a null name fails here with
                    // NullPointerException.
                    if (hashCode == 1008756574 && s.equals("onAppCreate")) {
                        i = 0;
                    }
                    // Any other name ends here, e.g. "onAppStart" on an extension of class MyExt
                    // throws MismatchMethodException with message "onAppStart@MyExt".
                    if (i != 0) {
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppCreatePoint) extension).onAppCreate((App) objects[0]);
                    // onAppCreate is void, so the invoker always answers null.
                    return null;
                }
            });
        }
    }
}
