/*
 * Declares the hook an extension implements when an App gets a leave hint; the interface also
 * extends SimpleSorter, so implementers carry that contract too. Inner.setupMethodInvokeOptimizer
 * registers with ExtensionOpt an invoker for AppLeaveHintPoint.class that matches only
 * "onAppLeaveHint" and passes objects[0] as the App.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.api.extension.SimpleSorter;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

public interface AppLeaveHintPoint extends Extension, SimpleSorter {

    /**
     * Tagged ExecutorType.IO, the only hook in this package with that type.
     */
    @ThreadType(ExecutorType.IO)
    void onAppLeaveHint(App app);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * Registration needs this call; loading Inner is not enough.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppLeaveHintPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Hash compare filters fast, equals confirms; any other name leaves i at -1.
                    if (hashCode == 1043559484 && s.equals("onAppLeaveHint")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // E.g. "onAppPause" on class MyExt gives MismatchMethodException
                        // "onAppPause@MyExt".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppLeaveHintPoint) extension).onAppLeaveHint((App) objects[0]);
                    // Returns null because the hook is void.
                    return null;
                }
            });
        }
    }
}
