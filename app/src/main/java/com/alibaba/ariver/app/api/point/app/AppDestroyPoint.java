/*
 * Declares the hook an extension implements to act when an App is destroyed, with an Inner helper
 * for name-based calls. After Inner.setupMethodInvokeOptimizer runs, ExtensionOpt holds an invoker
 * for AppDestroyPoint.class that checks the name is "onAppDestroy", casts objects[0] to App and
 * calls the hook.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

/** 
 * ExtensionPoint of App.onDestroy
 *
 */
public interface AppDestroyPoint extends Extension {
    /**
     * Unlike the create, start and pause hooks, this one is tagged ExecutorType.UI rather than
     * SYNC.
     */
    @ThreadType(ExecutorType.UI)
    void onAppDestroy(App app);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * Must be called for the invoker to exist; the static block above does not register it.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppDestroyPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Hash first, then equals to rule out a colliding string; the name must not be
                    // null.
                    if (hashCode == 1735501272 && s.equals("onAppDestroy")) {
                        i = 0;
                    }
                    // i stays -1 for any other name, so e.g. "onAppExit" throws
                    // MismatchMethodException naming the name and the extension's class.
                    if (i != 0) {
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppDestroyPoint) extension).onAppDestroy((App) objects[0]);
                    // Nothing to return from a void hook, so null goes back.
                    return null;
                }
            });
        }
    }
}
